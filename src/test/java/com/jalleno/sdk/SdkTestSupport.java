package com.jalleno.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.config.SdkConfig;
import com.jalleno.sdk.event.EventReporter;
import com.jalleno.sdk.event.lifecycle.ActivityTracker;
import com.jalleno.sdk.event.lifecycle.SessionTracker;
import com.jalleno.sdk.event.upload.EventUploader;
import com.jalleno.sdk.eventcache.EventBuffer;
import com.jalleno.sdk.eventcache.EventSender;
import com.jalleno.sdk.install.InstallTracker;
import com.jalleno.sdk.network.ConnectivityMonitor;
import com.jalleno.sdk.onelink.OneLinkManager;
import com.jalleno.sdk.stub.EventServerStub;
import com.jalleno.sdk.utils.DeviceInfo;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Starts the event server stand-in in-process and the SDK against it. Robolectric's paused
 * clock drives the SDK's handlers, while the SDK reads real time, so waiting alternates both.
 */
public abstract class SdkTestSupport {
    /**
     * The stub server is always built with this key, whatever key the SDK is started with.
     */
    public static final String APP_KEY = "test-app-key";
    protected static final Predicate<EventServerStub.Request> LAUNCH =
            withParam(StringCache.PARAM_ADSET, StringCache.ADSET_LAUNCH);

    protected EventServerStub server;
    protected Application app;

    protected void startSdk() throws Exception {
        startSdk(APP_KEY);
    }

    protected void startSdk(String appKey) throws Exception {
        // One server per test; a restart reuses it, so requests from both runs stay in its list.
        if (server == null) {
            server = new EventServerStub(0, APP_KEY);
            server.start();
        }
        app = RuntimeEnvironment.getApplication();
        JallenoSdk.init(app, new SdkConfig("test-app-id", appKey, server.address()));
    }

    @After
    public void stopServer() throws Exception {
        // Stops the SDK first, so its senders and timers are halted before the server goes away.
        stopSdk();
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the SDK again on the same app and files, as the app's next run would. */
    protected void restartSdk(String appKey) throws Exception {
        // Only the singletons are dropped, so the same files and preferences carry over to the new
        // start.
        stopSdk();
        startSdk(appKey);
    }

    /**
     * The SDK keeps its parts in static singletons: this stops their senders and timers and
     * drops them, so the next start builds new ones.
     */
    private void stopSdk() throws Exception {
        // Private fields and methods are reached by name; renaming one in the SDK makes this throw
        // NoSuchFieldException or NoSuchMethodException. Each part is null-checked because a test
        // may end before the SDK started.
        Object reporter = staticField(EventReporter.class, "instance");
        if (reporter != null) {
            ((EventBuffer<?>) field(reporter, "eventStore")).release();
            ((EventSender<?>) field(reporter, "eventQueue")).stop();
        }
        Object uploader = staticField(EventUploader.class, "instance");
        if (uploader != null) {
            ((EventBuffer<?>) field(uploader, "store")).release();
            ((EventSender<?>) field(uploader, "channel")).stop();
        }
        Object sessions = staticField(SessionTracker.class, "instance");
        if (sessions != null) {
            call(sessions, "stopHeartbeat");
        }
        Object install = staticField(InstallTracker.class, "instance");
        if (install != null) {
            call(install, "reset");
        }
        // Unregistered so the next init does not add a second callback and receiver to the same
        // Application.
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
            Object receiver = field(ConnectivityMonitor.getInstance(), "receiver");
            if (receiver != null) {
                app.unregisterReceiver((BroadcastReceiver) receiver);
            }
        }
        // Clearing instance makes the next getInstance build a fresh part; a singleton left off
        // this list keeps its state into the next test.
        for (Class<?> type : new Class<?>[] {EventReporter.class, EventUploader.class, SessionTracker.class,
                InstallTracker.class, OneLinkManager.class, DeviceInfo.class, ActivityTracker.class,
                ConnectivityMonitor.class}) {
            setStatic(type, "instance", null);
        }
        // ActivityTracker's static counts are reset too, or the next start would count Activities
        // from the last test as still started.
        setStatic(ActivityTracker.class, "started", false);
        setStatic(ActivityTracker.class, "activityCount", 0);
    }

    private static Object staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses.
     */
    protected static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Calls a method that takes no arguments.
     */
    private static void call(Object target, String name) throws Exception {
        Method method = target.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(target);
    }

    /** Lets queued work run for about the given time, on Robolectric's clock and in real time. */
    protected static void run(long millis) throws InterruptedException {
        // Alternates 50 ms of the paused clock with 50 ms of real time; millis rounds up to a
        // multiple of 50, and 0 runs nothing.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Runs queued work until the server has got count requests that match, or fails. */
    protected List<EventServerStub.Request> await(Predicate<EventServerStub.Request> match, int count)
            throws InterruptedException {
        // Up to 300 rounds of about 50 ms, some 15 s, before failing; more matches than count also
        // pass. The heartbeat test counts on this budget after its own wait.
        for (int i = 0; i < 300; i++) {
            List<EventServerStub.Request> got = received(match);
            if (got.size() >= count) {
                return got;
            }
            run(50);
        }
        // The message lists the matches and every request, to show what arrived instead.
        throw new AssertionError("got " + received(match) + " of " + server.requests());
    }

    protected List<EventServerStub.Request> received(Predicate<EventServerStub.Request> match) {
        List<EventServerStub.Request> got = new ArrayList<>();
        for (EventServerStub.Request request : server.requests()) {
            if (match.test(request)) {
                got.add(request);
            }
        }
        return got;
    }

    protected static Predicate<EventServerStub.Request> onPath(String path) {
        return r -> r.path.equals(path);
    }

    protected static Predicate<EventServerStub.Request> withParam(String key, String value) {
        return r -> value.equals(r.params.get(key));
    }

    /** The SDK's own preferences, where its counters and stored times live. */
    protected static SharedPreferences prefs(String name) {
        // The SDK's preferences are private to the app, as in the SDK.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

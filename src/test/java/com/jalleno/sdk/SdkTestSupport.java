package com.jalleno.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalleno.sdk.config.SdkConfig;
import com.jalleno.sdk.stub.EventServerStub;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Starts the event server stand-in in-process and the SDK against it. Robolectric's paused
 * clock drives the SDK's handlers, while the SDK reads real time, so waiting alternates both.
 */
public abstract class SdkTestSupport {
    public static final String APP_KEY = "test-app-key";

    protected EventServerStub server;
    protected Application app;

    protected void startSdk() throws Exception {
        startSdk(APP_KEY);
    }

    protected void startSdk(String appKey) throws Exception {
        if (server == null) {
            server = new EventServerStub(0, APP_KEY);
            server.start();
        }
        app = RuntimeEnvironment.getApplication();
        JallenoSdk.init(app, new SdkConfig("test-app-id", appKey, server.address()));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Lets queued work run for about the given time, on Robolectric's clock and in real time. */
    protected static void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Runs queued work until the server has got count requests that match, or fails. */
    protected List<EventServerStub.Request> await(Predicate<EventServerStub.Request> match, int count)
            throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            List<EventServerStub.Request> got = received(match);
            if (got.size() >= count) {
                return got;
            }
            run(50);
        }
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
}

package com.jalleno.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalleno.sdk.JallenoEventParameter;
import com.jalleno.sdk.JallenoEventType;
import com.jalleno.sdk.event.upload.EventUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

/**
 * Boots ExampleApplication on Robolectric, opens and closes one Activity and tracks a purchase,
 * then waits until the SDK has sent everything it cached. Run with `mvn -Pexample test`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {

    @Test
    public void runTheApp() throws Exception {
        // setup() takes the Activity through create, start and resume, so the SDK's lifecycle
        // callbacks see the app in the foreground.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        HashMap<String, String> purchase = new HashMap<>();
        purchase.put(JallenoEventParameter.REVENUE, "4.99");
        purchase.put(JallenoEventParameter.CURRENCY, "USD");
        EventUploader.trackMap(JallenoEventType.PURCHASE, purchase);

        // Lets the SDK's handlers and background threads act on the launch and the purchase before
        // the Activity stops.
        idle(1000);
        // Stopping the only Activity takes the app out of the foreground.
        activity.stop();
        // After this, up to 200 waits of 100 ms, about 20 s, drain the cache; the run ends then
        // even if files remain.
        idle(1000);
        // The SDK caches every event in files until the server accepts it.
        for (int i = 0; i < 200 && hasCachedEvents(RuntimeEnvironment.getApplication().getFilesDir()); i++) {
            idle(100);
        }
    }

    /**
     * Advances Robolectric's paused main-looper clock and real time together in 50 ms steps; a
     * millis that is not a multiple of 50 rounds up.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * True when dir or any folder below it holds a file ending in ".evt". A null from listFiles,
     * for a missing or unreadable folder, counts as empty.
     */
    private static boolean hasCachedEvents(File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".evt") || file.isDirectory() && hasCachedEvents(file)) {
                return true;
            }
        }
        return false;
    }
}

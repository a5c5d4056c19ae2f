package com.jalleno.sdk.event.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.jalleno.sdk.SdkTestSupport;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.stub.EventServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Collections;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest extends SdkTestSupport {
    private static final Predicate<EventServerStub.Request> SESSION_START =
            withParam(StringCache.PARAM_ADSET, StringCache.ADSET_SESSION_START);
    private static final Predicate<EventServerStub.Request> HEARTBEAT =
            withParam(StringCache.PARAM_ADSET, StringCache.ADSET_HEARTBEAT);
    private static final Predicate<EventServerStub.Request> SESSION_END =
            withParam(StringCache.PARAM_ADSET, StringCache.ADSET_SESSION_END);

    @Test
    public void foregroundStartsAndBackgroundEndsASession() throws Exception {
        startSdk();
        // before and started bracket the Activity's start; stopping and after bracket its stop, so
        // each duration sent can be bounded from both sides.
        long before = System.currentTimeMillis();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        long started = System.currentTimeMillis();

        assertEquals("1", await(SESSION_START, 1).get(0).params.get(StringCache.PARAM_ADSET_STATUS));
        run(1000);
        long stopping = System.currentTimeMillis();
        activity.stop();
        long after = System.currentTimeMillis();

        EventServerStub.Request end = await(SESSION_END, 1).get(0);
        for (String duration : new String[] {StringCache.PARAM_INSTALL_TIME, StringCache.PARAM_CLICK_TIME}) {
            long millis = Long.parseLong(end.params.get(duration));
            // Example: before 0, started 50, stopping 1050, after 1060 means each duration must
            // lie between 1000 and 1060 ms.
            assertTrue(duration + "=" + millis, millis >= stopping - started && millis <= after - before);
        }

        // Back in the foreground within 10 s of the last session start: no new session.
        activity.restart();
        run(1000);
        assertEquals(1, received(SESSION_START).size());

        // Once the 10 s have passed, the next foreground starts session 2.
        activity.stop();
        // Setting the stored heartbeat time 11 s back puts the gap past 10 s without waiting;
        // commit() writes it before the restart.
        prefs(StringCache.PREFS_NAME).edit()
                .putLong(StringCache.PREF_LAST_HEARTBEAT_TIME, System.currentTimeMillis() - 11_000).commit();
        activity.restart();
        // The second session start carries count 2.
        assertEquals("2", await(SESSION_START, 2).get(1).params.get(StringCache.PARAM_ADSET_STATUS));
    }

    @Test
    public void aFirstActivityStartedAfterAStartInTheBackgroundEndsItsSession() throws Exception {
        // Marks this process as cached, so the SDK finds the app in the background and sends no
        // session start.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        // Set up before startSdk so the SDK sees the background state from the start.
        startSdk();
        // 2.5 s with no session start confirms that a start in the background opens no session.
        run(2500);
        assertTrue(received(SESSION_START).isEmpty());

        // The first Activity then opens the session, and its stop ends it.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        await(SESSION_START, 1);
        activity.stop();
        await(SESSION_END, 1);
    }

    @Test
    public void heartbeatArrivesEvery120sInTheForeground() throws Exception {
        startSdk();
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(Activity.class).setup();
        await(SESSION_START, 1);

        // Runs in 1 s steps until 115 s of real time have passed; no heartbeat may have arrived by
        // then.
        while (System.currentTimeMillis() - before < 115_000) {
            run(1000);
        }
        assertTrue(received(HEARTBEAT).isEmpty());
        // await's 15 s then reaches past the 120 s mark.
        EventServerStub.Request heartbeat = await(HEARTBEAT, 1).get(0);
        assertTrue(System.currentTimeMillis() - before >= 120_000);
        // The heartbeat reports about 120 s of session; 119_000 leaves 1 s for timing slack.
        assertTrue(Long.parseLong(heartbeat.params.get(StringCache.PARAM_INSTALL_TIME)) >= 119_000);
    }

    @Test
    public void countsResetOnANewDayOnly() throws Exception {
        Calendar cal = Calendar.getInstance();
        // Day key is year times 1000 plus the day of year, so each day has its own number and
        // 2000001 below is never today.
        int today = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
        prefs(StringCache.PREFS_NAME).edit()
                .putInt(StringCache.PREF_LAUNCH_COUNT, 3).putInt(StringCache.PREF_LAUNCH_DAY, today)
                .putInt(StringCache.PREF_SESSION_COUNT, 5).putInt(StringCache.PREF_SESSION_DAY, 2000001)
                .commit();
        startSdk();
        Robolectric.buildActivity(Activity.class).setup();

        EventServerStub.Request launch = await(LAUNCH, 1).get(0);
        // The launch count stored for today goes from 3 to 4, while the session count stored for
        // an old day restarts at 1.
        assertEquals("4", launch.params.get(StringCache.PARAM_ADSET_STATUS));
        assertEquals("1", await(SESSION_START, 1).get(0).params.get(StringCache.PARAM_ADSET_STATUS));
    }

    @Test
    public void sessionIdIsRenewedAfter30MinutesWithoutEvents() throws Exception {
        // 29 minutes since the last event is within 30, so the stored session id is kept.
        prefs(StringCache.PREFS_NAME).edit()
                .putString(StringCache.KEY_SESSION_ID, "old-session")
                .putLong(StringCache.KEY_LAST_EVENT_TIME, System.currentTimeMillis() - 29 * 60_000).commit();
        startSdk();
        EventServerStub.Request launch = await(LAUNCH, 1).get(0);
        assertEquals("old-session", launch.params.get(StringCache.PARAM_CAMPAIGN));

        // 31 minutes is past 30, so the next session start carries a new 36-character UUID.
        prefs(StringCache.PREFS_NAME).edit()
                .putLong(StringCache.KEY_LAST_EVENT_TIME, System.currentTimeMillis() - 31 * 60_000).commit();
        Robolectric.buildActivity(Activity.class).setup();
        String renewed = await(SESSION_START, 1).get(0).params.get(StringCache.PARAM_CAMPAIGN);
        assertNotEquals("old-session", renewed);
        assertEquals(36, renewed.length());
    }

    @Test
    public void aDayLongGapIsNotCountedInDurations() throws Exception {
        startSdk();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        await(SESSION_START, 1);
        // The tracker's last tick, a day and a minute ago, as after the clock moved.
        java.lang.reflect.Field lastTick = SessionTracker.class.getDeclaredField("lastTick");
        lastTick.setAccessible(true);
        // Reads the private field by name; renaming lastTick breaks this test.
        lastTick.setLong(SessionTracker.getInstance(), System.currentTimeMillis() - 24 * 3_600_000L - 60_000);
        activity.stop();

        EventServerStub.Request end = await(SESSION_END, 1).get(0);
        // Both durations stay under a minute, so the day-long gap was not added to them.
        assertTrue(Long.parseLong(end.params.get(StringCache.PARAM_INSTALL_TIME)) < 60_000);
        assertTrue(Long.parseLong(end.params.get(StringCache.PARAM_CLICK_TIME)) < 60_000);
    }
}

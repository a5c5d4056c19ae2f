/*
 * Turns foreground and background changes reported by ActivityTracker into session events (a
 * launch, session starts, session ends and periodic heartbeats) and hands each to EventReporter.
 * Counters, day stamps, timestamps and durations live in SharedPrefs, are loaded into fields by
 * init, and are written back after each change, so they carry across process restarts.
 * onForeground, onBackground and reportHeartbeat all go through persistDurations, which advances
 * the in-memory durations from lastTick before saving them. A single-thread executor fires
 * heartbeats every 120 seconds while in the foreground and is shut down and discarded on each
 * background.
 */
package com.jalleno.sdk.event.lifecycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalleno.sdk.JallenoSdk;
import com.jalleno.sdk.cache.StringCache;
import com.jalleno.sdk.event.Attribution;
import com.jalleno.sdk.event.EventReporter;
import com.jalleno.sdk.storage.SharedPrefs;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SessionTracker {

    /**
     * Set only on the first init, so later calls keep the first application context.
     */
    private Context appContext;
    private static SessionTracker instance;

    private EventReporter reporter;

    /**
     * Launches and session starts counted for the current day; loaded from prefs in init and reset
     * to 0 on the first launch or start of a new day.
     */
    private int launchCount = 0;
    private int sessionIndex = 0;

    /**
     * Wall-clock time in ms of the last duration update; 0 means no baseline yet, so the next
     * accumulateDuration adds nothing.
     */
    private long lastTick = 0;

    /**
     * Both in milliseconds, and always saved to prefs together by saveDurations.
     */
    private long sessionDuration;
    private long totalDuration;

    /**
     * initSent lets reportLaunch run once per instance; sessionOpen is true from a reported
     * session start until the next onBackground.
     */
    private boolean initSent = false;
    private boolean sessionOpen = false;

    /**
     * Set to null by stopHeartbeat and rebuilt by startHeartbeat.
     */
    private ScheduledThreadPoolExecutor executor;

    private SharedPrefs prefs;

    ///////////////////////////////////////////////////////////////////////////
    // Single Instance
    ///////////////////////////////////////////////////////////////////////////

    public static SessionTracker getInstance() {
        // Lazy double-checked creation; init runs inside the lock with the SDK context, so the
        // first caller also triggers the launch event.
        if (instance == null) {
            synchronized (SessionTracker.class) {
                if (instance == null) {
                    instance = new SessionTracker();
                    instance.init(JallenoSdk.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * May run more than once: reporter and context are kept from the first call, but prefs,
     * counters and durations are reloaded each time.
     */
    public void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        if (reporter == null) {
            reporter = EventReporter.getInstance();
            reporter.init(context.getApplicationContext());
        }

        // prefs comes from the reporter, so the reporter must be set before this line.
        prefs = reporter.getStorage();

        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }

        // Counters and durations must be loaded before reportLaunch, which increments and saves
        // them.
        loadCounters();
        loadDurations();

        reportLaunch();

        // 延迟 2000ms 后检查是否遗漏前台事件
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread; ensureStarted has no effect once any onActivityStarted
                // has run, and otherwise counts one start only if the process is in the
                // foreground.
                ActivityTracker.getInstance().ensureStarted();
            }
        }, 2000);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Shared Preferences Helper Methods
    ///////////////////////////////////////////////////////////////////////////

    private long readSessionDuration() {
        return prefs.getLong(appContext, StringCache.PREF_SESSION_DURATION);
    }

    private long readTotalDuration() {
        return prefs.getLong(appContext, StringCache.PREF_TOTAL_DURATION);
    }

    private int readLaunchCount() {
        return prefs.getInt(appContext, StringCache.PREF_LAUNCH_COUNT);
    }

    private int readSessionCount() {
        return prefs.getInt(appContext, StringCache.PREF_SESSION_COUNT);
    }

    private long elapsedSinceLastSession() {
        long ts = prefs.getLong(appContext, StringCache.PREF_LAST_SESSION_TIME);
        // A stored time of at most 360,000,000, including 0 when nothing was ever saved, gives 0
        // rather than the whole time since the epoch; otherwise the result is now minus the stored
        // time.
        return (ts > 360_000_000) ? System.currentTimeMillis() - ts : 0;
    }

    private long elapsedSinceLastActive() {
        long ts = prefs.getLong(appContext, StringCache.PREF_LAST_ACTIVE_TIME);
        return (ts > 360_000_000) ? System.currentTimeMillis() - ts : 0;
    }

    private void saveDurations(long session, long total) {
        prefs.putLong(appContext, StringCache.PREF_SESSION_DURATION, session);
        prefs.putLong(appContext, StringCache.PREF_TOTAL_DURATION, total);
    }

    private void saveLaunchCount(int cnt) {
        prefs.putInt(appContext, StringCache.PREF_LAUNCH_COUNT, cnt);
        // Saving the launch count also stamps the last session time, which the next launch reads
        // through elapsedSinceLastSession.
        prefs.putLong(appContext, StringCache.PREF_LAST_SESSION_TIME, System.currentTimeMillis());
    }

    private void saveSessionCount(int cnt) {
        prefs.putInt(appContext, StringCache.PREF_SESSION_COUNT, cnt);
        // Saving the session count also stamps the last active time, read by the next session
        // start through elapsedSinceLastActive.
        prefs.putLong(appContext, StringCache.PREF_LAST_ACTIVE_TIME, System.currentTimeMillis());
    }

    /**
     * Called after every background and heartbeat, so the gaps measured at the next launch or
     * session start run from the latest of these.
     */
    private void saveTimestamps() {
        prefs.putLong(appContext, StringCache.PREF_LAST_ACTIVE_TIME, System.currentTimeMillis());
        prefs.putLong(appContext, StringCache.PREF_LAST_SESSION_TIME, System.currentTimeMillis());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Date Helper
    ///////////////////////////////////////////////////////////////////////////

    private boolean isNewDayFor(String key) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // Year times 1000 plus day of year gives one number per calendar day; day of year never
        // exceeds 366, so days never collide, e.g. day 45 of year Y gives Y*1000+45.
        int today = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
        int stored = prefs.getInt(appContext, key);

        // Three cases: nothing stored (0) stores today and returns false, so a first day never
        // counts as new; a different stored day stores today and returns true once; the same day
        // returns false.
        boolean isDiff = stored > 0 && stored != today;

        if (isDiff) {
            prefs.putInt(appContext, key, today);
            return true;
        }

        if (stored == 0) {
            prefs.putInt(appContext, key, today);
            return false;
        }
        return false;
    }

    /**
     * Each daily check has its own key, so a true from one does not use up the day change for the
     * others.
     */
    private boolean checkDailyOpen() {
        return isNewDayFor(StringCache.PREF_OPEN_DAY);
    }

    private boolean checkDailyLaunch() {
        return isNewDayFor(StringCache.PREF_LAUNCH_DAY);
    }

    private boolean checkDailySession() {
        return isNewDayFor(StringCache.PREF_SESSION_DAY);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Tracking
    ///////////////////////////////////////////////////////////////////////////

    private boolean shouldReportHeartbeat() {
        long lastHb = prefs.getLong(appContext, StringCache.PREF_LAST_HEARTBEAT_TIME);
        long diff = System.currentTimeMillis() - lastHb;
        // True only if more than 10,000 ms passed since the stored time, and then the stored time
        // moves to now; with nothing stored the difference is the full epoch time, so the first
        // call is true. Only onForeground calls this, so foregrounds within 10 seconds of a
        // session start open no new session.
        if (diff > 10_000L) {
            prefs.putLong(appContext, StringCache.PREF_LAST_HEARTBEAT_TIME, System.currentTimeMillis());
            return true;
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Counters & Sessions
    ///////////////////////////////////////////////////////////////////////////

    private void loadCounters() {
        launchCount = readLaunchCount();
        sessionIndex = readSessionCount();
    }

    private void loadDurations() {
        sessionDuration = readSessionDuration();
        totalDuration = readTotalDuration();
    }

    private void resetSessionDuration() {
        sessionDuration = 0L;
    }

    private void resetTotalDuration() {
        totalDuration = 0L;
    }

    private void accumulateDuration() {
        // 会话内的时间统计：累加增量，超过一天的增量忽略
        long delta = 0;
        // Example: lastTick 1,000 and now 61,000 give delta 60,000, added to both durations.
        // lastTick moves to now even when the delta is dropped, so an ignored gap is not counted
        // later either.
        if (lastTick > 0) {
            delta = System.currentTimeMillis() - lastTick;
        }
        lastTick = System.currentTimeMillis();

        if (delta >= 24 * 60 * 60 * 1000L) {
            delta = 0;
        }

        if (delta > 0) {
            totalDuration += delta;
            sessionDuration += delta;
        }
    }

    private void persistDurations() {
        // 累加时长并保存，按日期变化情况重置
        if (reporter.isSessionExpired()) {
            if (checkDailyOpen()) {
                resetSessionDuration();
            }
            accumulateDuration();
            resetTotalDuration();
        } else {
            accumulateDuration();
        }
        saveDurations(sessionDuration, totalDuration);
    }

    private void reportLaunch() {
        if (initSent) {
            return;
        }

        Attribution entity = new Attribution();
        entity.setMediaSource(StringCache.EVENT_TYPE_SESSION);
        entity.setAdset(StringCache.ADSET_LAUNCH);
        entity.setTimestamp(System.currentTimeMillis());

        // 重置启动计数器
        if (checkDailyLaunch()) {
            launchCount = 0;
        }

        launchCount += 1;
        entity.setRetryCount(launchCount);
        // Reads the previous last-session time, so it must come before saveLaunchCount, which
        // overwrites it with now.
        entity.setExpireTime(elapsedSinceLastSession());

        saveLaunchCount(launchCount);
        // lastTick is still 0 during the launch, so no time is added here; only the expiry rule in
        // persistDurations can change the saved durations.
        persistDurations();

        reporter.addEvent(entity);
        initSent = true;
    }

    /**
     * Called by ActivityTracker when its visible count goes from 0 to 1. Setting lastTick to now
     * first keeps background time out of the persistDurations below and out of later heartbeats.
     */
    protected synchronized void onForeground() {
        lastTick = System.currentTimeMillis();

        // A session start needs no open session and more than 10 seconds since the last start; the
        // heartbeat is started in every case.
        if (!sessionOpen && shouldReportHeartbeat()) {
            sessionOpen = true;

            Attribution entity = new Attribution();
            entity.setMediaSource(StringCache.EVENT_TYPE_SESSION);
            entity.setAdset(StringCache.ADSET_SESSION_START);
            entity.setTimestamp(System.currentTimeMillis());

            if (checkDailySession()) {
                sessionIndex = 0;
            }

            sessionIndex += 1;
            entity.setRetryCount(sessionIndex);
            // Read before saveSessionCount overwrites the last active time with now.
            entity.setExpireTime(elapsedSinceLastActive());

            saveSessionCount(sessionIndex);
            persistDurations();

            reporter.addEvent(entity);
        }

        startHeartbeat();
    }

    /**
     * Called by ActivityTracker when its visible count drops to 0.
     */
    protected synchronized void onBackground() {
        if (sessionOpen) {
            sessionOpen = false;

            Attribution entity = new Attribution();
            entity.setMediaSource(StringCache.EVENT_TYPE_SESSION);
            entity.setAdset(StringCache.ADSET_SESSION_END);
            entity.setTimestamp(System.currentTimeMillis());

            // Durations are brought up to now before being copied into the end event: session
            // duration into install time, total into click time.
            persistDurations();
            entity.setInstallTime(sessionDuration);
            entity.setClickTime(totalDuration);

            reporter.addEvent(entity);
        } else {
            // Without an open session the elapsed time is still added and saved, but no event is
            // sent.
            accumulateDuration();
            saveDurations(sessionDuration, totalDuration);
        }

        saveTimestamps();
        // shutdownNow drops the pending heartbeat task; nulling the executor makes the next
        // startHeartbeat build a fresh one.
        stopHeartbeat();
    }

    /**
     * Runs on the executor thread; being synchronized with onForeground and onBackground keeps the
     * duration fields and lastTick from being updated from two threads at once.
     */
    private synchronized void reportHeartbeat() {
        Attribution entity = new Attribution();
        entity.setMediaSource(StringCache.EVENT_TYPE_SESSION);
        entity.setAdset(StringCache.ADSET_HEARTBEAT);
        entity.setTimestamp(System.currentTimeMillis());

        persistDurations();
        entity.setInstallTime(sessionDuration);
        entity.setClickTime(totalDuration);

        reporter.addEvent(entity);
        saveTimestamps();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Heartbeat Scheduling
    ///////////////////////////////////////////////////////////////////////////

    private void startHeartbeat() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }

        // A scheduling failure such as RejectedExecutionException is ignored, leaving no heartbeat
        // until the next foreground.
        try {
            // First run 120 seconds after scheduling, then every 120 seconds; a run is skipped if
            // no activity is visible at that moment.
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (isAppInForeground()) {
                        reportHeartbeat();
                    }
                }
            }, 120, 120, TimeUnit.SECONDS);
        } catch (Throwable ignored) {
        }
    }

    private void stopHeartbeat() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private boolean isAppInForeground() {
        // ActivityTracker's count is positive only between an activity start and its matching
        // stop.
        return ActivityTracker.getInstance().isForeground();
    }
}

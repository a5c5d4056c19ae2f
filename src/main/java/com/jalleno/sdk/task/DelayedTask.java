package com.jalleno.sdk.task;

/**
 * A Runnable around a Runnable that tells whether it is idle, scheduled, running or stopped. It
 * can be scheduled and run again after it has stopped.
 */
public class DelayedTask implements Runnable {
    private static final int IDLE = 0;
    private static final int SCHEDULED = 1;
    private static final int RUNNING = 2;
    private static final int STOPPED = 3;

    private final Runnable runnable;
    /**
     * Volatile, so a state written by the running thread is seen by the threads that ask.
     */
    private volatile int state = IDLE;

    public DelayedTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // The finally sets STOPPED even when the wrapped Runnable throws; the exception still
        // reaches the caller.
        state = RUNNING;
        try {
            runnable.run();
        } finally {
            state = STOPPED;
        }
    }

    public void markScheduled() {
        // A call while running is ignored: the state stays RUNNING and then ends as STOPPED.
        if (state != RUNNING) {
            state = SCHEDULED;
        }
    }

    public boolean isIdle() {
        return state == IDLE;
    }

    public boolean isScheduled() {
        return state == SCHEDULED;
    }

    public boolean isRunning() {
        return state == RUNNING;
    }

    public boolean isStopped() {
        return state == STOPPED;
    }
}

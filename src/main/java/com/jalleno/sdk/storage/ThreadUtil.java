/*
 * Gives the SDK places to run work: a single named HandlerThread for ordered and delayed posts, a
 * main-looper Handler, and a thread pool for background tasks. The static initializer creates both
 * handlers, and each worker method repeats initWorkerHandler as a null guard first.
 */
package com.jalleno.sdk.storage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    private static Handler mainHandler;
    private static Handler workerHandler;
    /**
     * Tasks beyond the busy core threads wait in an unbounded FIFO queue.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(2, 3, 60L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        initMainHandler();
        initWorkerHandler();
    }

    private static void initWorkerHandler(){
        if (workerHandler == null) {
            HandlerThread thread= new HandlerThread("jalleno_sdk");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
    }
    
    private static void initMainHandler(){
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void post(Runnable runnable) {
        initWorkerHandler();
        workerHandler.post(runnable);
    }

    /**
     * delay is in milliseconds from now, as with Handler.postDelayed.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        initWorkerHandler();
        workerHandler.postDelayed(runnable, delay);
    }

    /**
     * Removes only pending posts of this same Runnable from the worker thread; tasks given to
     * runInBackground are not affected.
     */
    public static void removeCallbacks(Runnable runnable) {
        initWorkerHandler();
        workerHandler.removeCallbacks(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }
}

/*
 * Turns the system connectivity broadcast into calls on registered ConnectivityListener objects.
 * register installs one BroadcastReceiver for CONNECTIVITY_ACTION, and each broadcast reads
 * availability and network type through DeviceUtils and passes both to a snapshot of the
 * listeners. addListener and removeListener guard the list with its own lock and keep each
 * listener at most once. Listeners hear nothing until register has succeeded with a Context.
 */
package com.jalleno.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jalleno.sdk.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络连接监控器，用于监听和管理网络连接状态的变化。
 * 该类是一个单例模式的实现，通过BroadcastReceiver监听系统网络连接状态变化，
 * 并向已注册的监听器通知网络状态变化情况。
 *
 */
public class ConnectivityMonitor {
    // 单例实例
    private static ConnectivityMonitor instance;
    // 广播接收器，用于接收网络连接状态变化广播
    private BroadcastReceiver receiver;
    // 网络连接状态变化监听器列表
    private final List<ConnectivityListener> listeners = new ArrayList<ConnectivityListener>();
    // 标识是否已注册广播接收器
    private boolean registered;

    /**
     * 获取ConnectivityMonitor的单例实例。
     * 使用双重检查锁定机制确保线程安全。
     *
     * @return ConnectivityMonitor的单例实例
     */
    public static ConnectivityMonitor getInstance() {
        // The unlocked first check avoids locking once the instance exists; the second check,
        // under the class lock, keeps two threads from each creating one.
        if (instance == null) {
            synchronized (ConnectivityMonitor.class) {
                if (instance == null) {
                    instance = new ConnectivityMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 注册广播接收器
     * 使用Context注册一个广播接收器来监听网络状态变化
     *
     * @param context 上下文对象，用于注册广播接收器
     */
    public void register(final Context context) {
        // Once a registration has succeeded, later calls are ignored even with another Context; a
        // failed registration leaves registered false, so register can be tried again.
        if (registered) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                try {
                    // 获取当前网络连接状态
                    boolean networkAvailable = DeviceUtils.isNetworkAvailable(receiverContext);
                    int networkType = DeviceUtils.getNetworkType(receiverContext);
                    // Only TYPE_WIFI is treated as Wi-Fi; any other value, including failure
                    // codes, reports false.
                    boolean isWifi = networkType == ConnectivityManager.TYPE_WIFI;
                    // 通知所有监听器网络状态变化
                    // Listeners are copied under the lock and called outside it, so a callback
                    // may add or remove listeners without deadlock or concurrent modification.
                    ArrayList<ConnectivityListener> snapshot = new ArrayList<ConnectivityListener>();
                    // 同步获取监听器列表的副本，避免并发修改异常
                    synchronized (ConnectivityMonitor.this.listeners) {
                        snapshot.addAll(ConnectivityMonitor.this.listeners);
                    }
                    // 遍历监听器并通知网络状态变化
                    for (ConnectivityListener listener : snapshot) {
                        // Each listener has its own catch, so one that throws does not stop the
                        // rest from being notified.
                        try {
                            listener.onConnectivityChanged(networkAvailable, isWifi);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    // 捕获并打印事件分发过程中可能出现的异常
                    e.printStackTrace();
                }
            }
        };
        // 创建用于监听网络连接变化的广播过滤器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            // 注册广播接收器
            context.registerReceiver(receiver, filter);
            // Set only after registerReceiver returns without throwing.
            registered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加网络连接监听器
     * <p>
     * 该方法用于添加一个网络连接监听器到当前类的监听器列表中。为了保证线程安全，
     * 在操作监听器列表时使用了同步块。
     *
     * @param listener 需要添加的网络连接监听器对象
     */
    public void addListener(ConnectivityListener listener) {
        // 同步添加监听器，避免并发问题
        synchronized (listeners) {
            // 避免重复添加同一个监听器
            if (!listeners.contains(listener)) {
                // contains compares with equals, so an equal listener is not added a second time.
                listeners.add(listener);
            }
        }
    }

    /**
     * 从监听器列表中移除指定的连接监听器
     *
     * @param listener 要移除的连接监听器实例
     */
    public void removeListener(ConnectivityListener listener) {
        // 使用同步块确保线程安全
        synchronized (listeners) {
            // 检查监听器是否存在于列表中
            if (listeners.contains(listener)) {
                // Removes one matching entry; a listener that was never added is ignored.
                listeners.remove(listener);
            }
        }
    }
}

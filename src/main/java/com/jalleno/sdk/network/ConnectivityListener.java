package com.jalleno.sdk.network;

/**
 * 网络连接监听器接口
 * <p>
 * 用于监听设备网络连接状态的变化，当网络连接状态发生变化时会触发相应的回调方法。
 * 实现此接口的类可以获取网络是否连接以及连接类型（是否为WiFi）的信息。
 *
 */
public interface ConnectivityListener {
    /**
     * 当网络连接状态发生变化时调用此方法
     *
     * @param isConnected 当前设备是否已连接到互联网
     * @param isWifi 当前连接是否为WiFi网络，true表示WiFi连接，false表示其他类型连接（如移动数据）
     */
    void onConnectivityChanged(boolean isConnected, boolean isWifi);
}

/*
 * Holds the settings EventBuffer reads when it is built: event file directory, items per file,
 * flush delay and the buffered count that forces an immediate write.
 */
package com.jalleno.sdk.eventcache;

/**
 * 缓存配置类，存放应用中缓存相关的配置信息。
 * 该类包含了目录路径、每个文件的最大条目数、刷新间隔时间以及最大待处理数量等配置项。
 */
public final class CacheConfig {
    /**
     * 目录路径字段，用于存储配置相关的目录路径信息。
     */
    public String directory;

    /**
     * 每个文件的最大条目数，用于限制文件中可以包含的最大条目数量。
     * 默认值为20，表示每个文件中最多可以包含20个条目。
     */
    public int maxItemsPerFile = 20;

    /**
     * 事件文件读写间隔毫秒时间
     */
    public int flushIntervalMs = 100;

    /**
     * 最大项目数阈值
     */
    public int maxPending = 8;

    /**
     * 创建并初始化一个新的CacheConfig实例。
     *
     * @return 返回一个新的CacheConfig对象实例
     */
    public static CacheConfig create() {
        // Gives defaults only; directory stays null until it is assigned.
        return new CacheConfig();
    }
}

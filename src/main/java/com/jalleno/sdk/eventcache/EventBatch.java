package com.jalleno.sdk.eventcache;

import java.util.List;

/**
 * 事件批次类，用于表示一组事件的集合及其关联的事件文件对象。
 *
 * @param <T> 事件的数据类型，代表事件批次中的单个事件类型。
 */
public final class EventBatch<T> {

    /**
     * 事件项列表，用于存储多个事件项。
     */
    public List<T> items;

    /**
     * 事件文件对象。
     */
    public EventFile<T> file;

    /**
     * 构造函数
     *
     * @param items 项目列表，包含在该批次中的所有项目
     * @param file  事件文件对象，表示当前批次所关联的文件。
     */
    EventBatch(List<T> items, EventFile<T> file) {
        // The list is stored as given, so callers that remove items from it change the batch seen
        // by every holder.
        this.items = items;
        this.file = file;
    }
}

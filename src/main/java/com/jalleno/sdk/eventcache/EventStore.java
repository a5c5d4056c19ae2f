package com.jalleno.sdk.eventcache;

import com.jalleno.sdk.network.callback.ResponseCallback;

import java.util.List;

/**
 * 事件存储接口，用于定义事件数据的加载、删除和保存操作。
 *
 * @param <T> 泛型类型，表示事件对象的数据类型
 */
public interface EventStore<T> {

    /**
     * 加载一批事件数据
     *
     * @param callback 回调接口，用于处理加载结果。当加载操作完成时会调用此回调方法。
     */
    void loadBatch(ResponseCallback<EventBatch<T>> callback);

    /**
     * 从事件文件中移除指定的事件项
     *
     * @param item 要移除的事件项
     * @param file 事件文件对象，表示包含事件数据的文件
     */
    void removeItem(T item, EventFile<T> file);

    /**
     * 从事件文件中批量移除指定的事件项列表。
     *
     * @param items 要移除的事件项列表，包含需要从文件中删除的事件对象。
     * @param file  事件文件对象，表示需要从中删除事件项的目标文件。
     */
    void removeItems(List<T> items, EventFile<T> file);

    /**
     * 保存事件文件的状态到存储介质中。
     *
     * @param file 需要保存的事件文件对象
     */
    void saveFile(EventFile<T> file);
}

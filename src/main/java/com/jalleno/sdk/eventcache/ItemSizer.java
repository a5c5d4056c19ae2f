package com.jalleno.sdk.eventcache;

/**
 * ItemSizer接口用于获取指定类型元素占用的存储空间大小（以字节为单位）。
 * 该接口提供了一个泛型方法，用于计算不同类型元素的字节数。
 *
 * @param <T> 要计算大小的元素类型
 */
public interface ItemSizer<T> {
    /**
     * 获取指定元素占用的存储空间大小（以字节为单位）
     *
     * @param item 要计算大小的元素
     * @return 元素占用的字节数
     */
    int sizeOf(T item);
}

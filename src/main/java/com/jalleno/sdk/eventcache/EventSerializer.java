package com.jalleno.sdk.eventcache;

/**
 * 事件序列化器接口，用于定义事件对象的序列化和反序列化规则。
 *
 * @param <T> 事件对象的类型参数
 */
public interface EventSerializer<T> {
    /**
     * 将事件对象序列化为字符串表示。
     *
     * @param event 需要序列化的事件对象
     * @return 序列化后的字符串表示
     */
    String serialize(T event);

    /**
     * 将字符串数据反序列化为泛型类型T的对象
     *
     * @param data 需要反序列化的字符串数据
     * @return 反序列化后的泛型对象
     */
    T deserialize(String data);
}

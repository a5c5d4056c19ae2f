package com.jalleno.sdk.eventcache;

/**
 * 事项上传器接口，定义了上传事项的方法和重试逻辑。
 *
 * @param <T> 事项类型参数，代表可以上传的事项对象类型。
 */
public interface ItemUploader<T> {
    /**
     * 发送单个事项
     *
     * @param e        需要发送的事件对象
     * @param count    发送次数，用于标识重试次数或发送序号
     * @param callback 发送结果回调接口，用于接收发送成功或失败的通知
     */
    void sendItem(T e, int count, SendCallback<T> callback);

    /**
     * 判断是否应该重试操作
     *
     * @param count 当前重试次数
     * @return 如果应该重试返回true，否则返回false
     */
    boolean isRetryable(int count);
}

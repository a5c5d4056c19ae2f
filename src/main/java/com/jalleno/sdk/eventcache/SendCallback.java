package com.jalleno.sdk.eventcache;

/**
 * 发送事件项的回调接口，用于接收发送操作的结果通知。
 *
 * @param <T> 发送对象的类型参数
 */
public interface SendCallback<T> {

    /**
     * 当发送项目成功时调用此方法
     *
     * @param e 成功发送的项目
     */
    void onSendSuccess(T e);

    /**
     * 当发送事件失败时调用此方法
     *
     * @param e         发送失败的事件对象
     * @param retry     是否应该重试发送操作的标志
     * @param failReason 发送失败的原因描述
     */
    void onSendFailure(T e, boolean retry, String failReason);
}

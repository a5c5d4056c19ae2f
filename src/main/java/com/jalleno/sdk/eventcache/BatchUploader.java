package com.jalleno.sdk.eventcache;

import java.util.List;

/**
 * 批量数据上传接口，用于定义批量数据上传的核心操作。
 * 该接口提供了上传批量数据的方法和重试策略的判断方法。
 *
 * @param <T> 需要上传的数据类型
 */
public interface BatchUploader<T> {
    /**
     * 上传数据批次到服务器
     *
     * @param items          要上传的数据项列表
     * @param batch          批次信息对象，包含批次的相关元数据
     * @param failCount      本次上传之前失败的次数，用于重试逻辑判断
     * @param uploadCallback 上传过程的回调接口，用于接收上传结果通知
     */
    void uploadBatch(List<T> items, EventBatch<T> batch, int failCount, BatchCallback<T> uploadCallback);

    /**
     * 判断当前失败次数是否适合进行重试上传
     *
     * @param failCount 当前的失败次数
     * @return 如果应该重试返回true，否则返回false
     */
    boolean shouldRetry(int failCount);
}

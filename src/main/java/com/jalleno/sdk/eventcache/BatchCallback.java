package com.jalleno.sdk.eventcache;

import java.util.List;

/**
 * 批量数据上传回调接口，用于处理批量上传的结果回调。
 *
 * @param <T> 上传数据的类型
 */
public interface BatchCallback<T> {
    /**
     * 当批量数据上传成功时调用此方法
     *
     * @param items    上传的数据项列表
     * @param batch    批量数据项的容器对象
     */
    void onUploadSuccess(List<T> items, EventBatch<T> batch);

    /**
     * 当批量上传失败时被调用，用于处理上传过程中的错误情况。
     *
     * @param items       上传过程中处理的数据列表。
     * @param shouldRetry 是否应该重试上传操作。
     * @param batch       当前处理的数据批次对象。
     * @param reason      导致上传失败的原因描述。
     */
    void onUploadFailure(List<T> items, boolean shouldRetry, EventBatch<T> batch, String reason);
}

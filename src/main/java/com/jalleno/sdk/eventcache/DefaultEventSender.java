/*
 * Uploads the batch held by EventSender through a pluggable BatchUploader and reacts to the
 * result. send takes up to 20 leading non-null items, stopping early once an ItemSizer reports
 * that the byte budget would be exceeded, and passes them with the running failure count. The
 * shared callback then removes uploaded items from the batch and the store, or on failure counts
 * consecutive failures until the uploader stops allowing retries. At that point the slice is
 * dropped from the in-memory batch only. Both paths end by calling reset to load the next batch or
 * trySend to continue with the current one.
 */
package com.jalleno.sdk.eventcache;

import com.jalleno.sdk.JallenoSdk;
import com.jalleno.sdk.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultEventSender<T> extends EventSender<T> {

    private BatchUploader<T> uploader;
    private ItemSizer<T> sizer;
    /**
     * Reset to 0 on every success and when a failure report belongs to a batch other than the
     * current one; passed to uploadBatch as the attempt count.
     */
    private int failCount = 0; // 连续失败次数
    /**
     * Byte budget per upload, starting at 16 KiB and halved after an OutOfMemoryError while it is
     * at least 4 KiB, so it can only go 16→8→4→2 KiB.
     */
    private int maxBatchBytes = 16 * 1024;

    public DefaultEventSender(String name) {
        super(name);
    }

    /**
     * 发送事件批次到上传器。
     *
     * @param batch 要发送的事件批次，包含需要上传的数据项。
     */
    @Override
    protected void send(EventBatch<T> batch) {
        // At most 20 items go into one upload, whatever CacheConfig.maxItemsPerFile is.
        int size = Math.min(batch.items.size(), 20);
        if (size > 0) {
            List<T> items = new ArrayList<T>(size);
            int sum = 0;
            for (int i = 0; i < size && i < batch.items.size(); i++) {
                T item = batch.items.get(i);
                if (item != null) {
                    if (sizer != null) {
                        int itemSize = sizer.sizeOf(item);
                        // The item at index 0 is taken even if it alone exceeds the budget; e.g.
                        // with 16384 bytes and sizes 10000 then 7000, the sum 17000 stops the loop
                        // and one item is sent.
                        if (i == 0 || sum + itemSize <= maxBatchBytes) {
                            sum += itemSize;
                            items.add(item);
                        } else {
                            break;
                        }
                    } else {
                        // Without a sizer only the 20-item cap applies.
                        items.add(item);
                    }
                }
            }
            try {
                // Results arrive only through batchCallback; send itself changes neither failCount
                // nor the batch.
                uploader.uploadBatch(items, batch, failCount, batchCallback);
            } catch (OutOfMemoryError e) {
                // Nothing is retried here; the smaller budget only affects a later send.
                if (maxBatchBytes >= 4 * 1024) {
                    maxBatchBytes /= 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置事件大小计算器。
     *
     * @param sizer 用于计算单个事件的字节大小，以限制每批上传的总大小。
     */
    public void setSizer(ItemSizer<T> sizer) {
        this.sizer = sizer;
    }

    /**
     * 检查系统是否已准备好执行操作。
     *
     * @return 如果 uploader 不为 null，则返回 true；否则返回 false。
     */
    @Override
    protected boolean isReady() {
        // EventSender.trySend posts nothing until an uploader has been set.
        return uploader != null;
    }

    /**
     * 设置上传器
     *
     * @param uploader 批量数据上传器
     */
    public void setUploader(BatchUploader<T> uploader) {
        this.uploader = uploader;
    }
    /**
     * 批量数据上传回调处理器，用于处理批量上传操作的成功和失败事件。
     */
    private BatchCallback<T> batchCallback = new BatchCallback<T>() {
        /**
         * 当批量上传成功时调用此方法
         *
         * @param items 上传成功的项目列表
         * @param batch 上传的批量对象，包含相关批量信息
         */
        @Override
        public void onUploadSuccess(List<T> items, EventBatch<T> batch) {
            // Items are matched by equals, removed from the batch list, and then queued for
            // removal from the backing file, so a reload of that file does not return them again.
            failCount = 0;
            if (batch != null && items != null && items.size() > 0) {
                for (T item : items) {
                    if (batch.items.contains(item)) {
                        batch.items.remove(item);
                    }
                }
                if (store != null) {
                    store.removeItems(items, batch.file);
                }
            }
            if (currentBatch == null || currentBatch.items == null || currentBatch.items.size() <= 0) {
                reset();
            } else {
                // If items remain they are sent again at once when online; otherwise
                // waitingForNetwork lets the connectivity listener resume this batch.
                if (DeviceUtils.isNetworkAvailable(JallenoSdk.getContext())) {
                    trySend();
                } else {
                    waitingForNetwork = true;
                }
            }
        }

        /**
         * 当批量上传失败时调用的处理方法
         *
         * @param items        上传过程中处理的项目列表
         * @param shouldRetry  是否应该重试上传
         * @param batch        当前处理的批量数据批次
         * @param failReason   失败原因描述
         */
        @Override
        public void onUploadFailure(List<T> items, boolean shouldRetry, EventBatch<T> batch, String failReason) {
            // For a retryable failure the batch's file is rewritten from its in-memory items, so
            // they stay on disk.
            if (shouldRetry) {
                if (batch != null && items != null && items.size() > 0) {
                    if (store != null) {
                        store.saveFile(batch.file);
                    }
                }
            }
            // A report for a stale batch restarts the count, so it is not charged to the current
            // one.
            if (currentBatch != null && batch != currentBatch) {
                failCount = 0;
            }
            if (currentBatch == null || currentBatch.items == null || currentBatch.items.size() <= 0) {
                reset();
            } else {
                if (uploader != null) {
                    failCount++;
                    // E.g. if shouldRetry returned false at 3, the third straight failure trims
                    // the sent items from currentBatch and moves on to the remaining ones.
                    if (uploader.shouldRetry(failCount)) {
                        trySend();
                    } else {
                        // 达到失败次数，放弃上传
                        if (currentBatch == batch) {
                            // Only the in-memory list is trimmed; the items stay in the file and
                            // failCount keeps its value.
                            for (T item : items) {
                                if (currentBatch.items.contains(item)) {
                                    currentBatch.items.remove(item);
                                }
                            }
                        }
                        trySend();
                    }
                }
            }
        }
    };
}

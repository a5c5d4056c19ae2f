/*
 * Sends a batch of cached events one item at a time through a settable ItemUploader, and one
 * shared callback handles every result. send always hands over the batch's head item with the
 * current retryCount. On success the item leaves both the batch and the store; on failure the
 * batch file is saved again when the failure is retriable, and the item is retried until
 * isRetryable refuses. isReady stays false until setSender is called.
 */
package com.jalleno.sdk.eventcache;

import com.jalleno.sdk.JallenoSdk;
import com.jalleno.sdk.utils.DeviceUtils;

public class EventUploader<T> extends EventSender<T> {
    private ItemUploader<T> sender;
    /**
     * Counts the failed attempts for the current head item. It is passed to sendItem, checked by
     * isRetryable, and set back to zero on a success or when an item is dropped.
     */
    private int retryCount = 0;

    private SendCallback<T> sendCallback = new SendCallback<T>() {
        @Override
        public void onSendSuccess(T item) {
            if (currentBatch == null || currentBatch.items == null || currentBatch.items.size() <= 0) {
                reset();
                return;
            }
            if (item == null) {
                return;
            }

            // A success ends this item's retry run, so the next item starts counting from zero.
            retryCount = 0;
            if (currentBatch.items.contains(item)) {
                currentBatch.items.remove(item);
            }

            if (store != null) {
                store.removeItem(item, currentBatch.file);
            }

            // Sending goes on only while a network is reachable; otherwise the inherited
            // waitingForNetwork flag is set.
            if (DeviceUtils.isNetworkAvailable(JallenoSdk.getContext())) {
                trySend();
            } else {
                waitingForNetwork = true;
            }
        }

        @Override
        public void onSendFailure(T item, boolean retriable, String reason) {
            if (currentBatch == null || currentBatch.items == null || currentBatch.items.size() <= 0) {
                reset();
                return;
            }
            if (item != null && currentBatch.items.indexOf(item) != 0) {
                // 失败的不是队首事件时重置重试次数
                retryCount = 0;
            }
            // Only a retriable failure with a known item writes the current batch file back
            // through the store.
            if (retriable && item != null) {
                if (currentBatch != null && currentBatch.file != null) {
                    if (store != null) {
                        store.saveFile(currentBatch.file);
                    }
                }
            }

            if (sender != null) {
                // The count rises before the check, so the first failure asks isRetryable(1).
                retryCount++;
                // After the retry limit is reached the head item is dropped from the in-memory
                // batch only, so sending moves on to the next item with a count of its own.
                if (sender.isRetryable(retryCount)) {
                    trySend();
                } else {
                    retryCount = 0;
                    currentBatch.items.remove(item);
                    trySend();
                }
            }
        }
    };

    public EventUploader(String name) {
        super(name);
    }

    @Override
    public void send(EventBatch<T> batch) {
        // Precondition: the batch holds at least one item, since get(0) throws on an empty list.
        T item = batch.items.get(0);
        sender.sendItem(item, retryCount, sendCallback);
    }

    @Override
    protected boolean isReady() {
        return sender != null;
    }

    public void setSender(ItemUploader<T> sender) {
        this.sender = sender;
    }
}

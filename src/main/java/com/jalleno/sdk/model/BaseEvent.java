package com.jalleno.sdk.model;

/**
 * The fields every stored event shares; getMediaSource() is the event's type.
 */
public abstract class BaseEvent {
    /**
     * Plain holder with no checks: setters take any value, and fields start as 0, false and null
     * until set.
     */
    protected long timestamp;
    protected int version;
    protected boolean enabled;
    protected String payload;
    protected String randomId;
    protected int sendCount;
    protected boolean sent;

    /**
     * The event's type, which EventApi.getCategory and getEndpoint match to decide whether and
     * where it is sent.
     */
    public abstract String getMediaSource();

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}

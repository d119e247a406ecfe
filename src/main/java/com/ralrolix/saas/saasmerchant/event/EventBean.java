/*
 * Immutable event for the event bus, carrying an integer type, an optional message and optional
 * data. Two events are equal when all three fields are equal, with null matching only null, and
 * hashCode combines the same fields.
 */
package com.ralrolix.saas.saasmerchant.event;

public final class EventBean {
    private final int type;
    private final String message;
    private final Object data;

    public EventBean(int type, String message, Object data) {
        this.type = type;
        this.message = message;
        this.data = data;
    }

    public final int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventBean)) {
            return false;
        }
        EventBean other = (EventBean) o;
        return type == other.type
                && (message == null ? other.message == null : message.equals(other.message))
                && (data == null ? other.data == null : data.equals(other.data));
    }

    @Override
    public int hashCode() {
        // Example: type 2 with a null message and null data gives (2*31 + 0)*31 + 0 = 1922.
        int result = type * 31;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EventBean(type=" + type + ", message=" + message + ", data=" + data + ")";
    }
}

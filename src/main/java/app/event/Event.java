/*
 * Pairs a payload with its Class token in final fields; toString prints both as Event{type: ...,
 * payload: ...}.
 */
package app.event;

import androidx.core.util.Preconditions;

public class Event<T> {

    public final T payload;
    public final Class<T> type;

    public Event(Class<T> type, T payload) {
        // checkNotNull throws NullPointerException on a null type or payload, so no Event is ever
        // built with either missing.
        this.type = Preconditions.checkNotNull(type);
        this.payload = Preconditions.checkNotNull(payload);
    }

    public T getPayload() {
        return payload;
    }

    public Class<T> getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }
}

/*
 * Checks that Event keeps its type and payload, prints both in toString, and rejects a null
 * payload at construction with NullPointerException.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class EventTest {

    @Test
    public void keepsTypeAndPayload() {
        Event<String> event = new Event<>(String.class, "ready");

        assertEquals(String.class, event.getType());
        assertEquals("ready", event.getPayload());
        assertEquals("Event{type: class java.lang.String, payload: ready}", event.toString());
    }

    @Test
    public void refusesNullPayload() {
        assertThrows(NullPointerException.class, () -> new Event<>(String.class, null));
    }
}

/*
 * Immutable once built; the one-argument constructor leaves value null.
 */
package model;

/**
 * An event on the event bus: its name and an optional value.
 */
public class EventMessage {
    public final String name;
    public final Object value;

    public EventMessage(String name) {
        this(name, null);
    }

    public EventMessage(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}

package events;

/** Told of one picked item (the icon picker hands on the chosen icon pack's entry). */
public interface EventCallback {
    void event(Object o);
}

package app.concurrent;

import java.util.ArrayList;

/** Base type with a shared static list and a per-instance value. */
public abstract class Registry {
    /**
     * Static, so every subclass instance shares this one list.
     */
    public static final ArrayList entries = new ArrayList();

    public Object value;
}

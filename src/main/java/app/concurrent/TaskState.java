package app.concurrent;

import java.util.ArrayList;

/** Mutable holder for a flag, a payload and a list of items. */
public final class TaskState {
    /**
     * Callers share this mutable state and coordinate access themselves.
     */
    public boolean active;
    public Object payload;
    /**
     * The list reference never changes, but its contents stay mutable.
     */
    public final ArrayList items = new ArrayList();
}

package com.aries.launcher.util;

/** A step that waits for the launcher to show again; a newer step with the same id replaces it. */
public abstract class RunnableWithId implements Runnable {
    public final int id;

    public RunnableWithId(int id) {
        this.id = id;
    }
}

package com.aries.launcher.util;

import android.os.Trace;

/**
 * Marks a method's run in the system trace (systrace / Perfetto): traceMethodStart opens a section
 * named after the calling method, traceMethodEnd closes it.
 */
public final class Slog {
    private static final int MAX_SECTION_NAME = 127;

    private Slog() {
    }

    public static void traceMethodStart() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // [0] getStackTrace, [1] this method, [2] the caller
        String name = stack.length > 2 ? stack[2].getClassName() + "." + stack[2].getMethodName() : "Slog";
        Trace.beginSection(name.length() > MAX_SECTION_NAME ? name.substring(name.length() - MAX_SECTION_NAME) : name);
    }

    public static void traceMethodEnd() {
        Trace.endSection();
    }
}

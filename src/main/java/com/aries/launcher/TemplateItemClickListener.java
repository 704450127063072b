package com.aries.launcher;

/** Tells the template grid which edit screen its taps act on (target holds that screen). */
final class TemplateItemClickListener {
    public final Object target;
    final int kind;

    TemplateItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}

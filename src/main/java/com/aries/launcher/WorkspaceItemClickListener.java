package com.aries.launcher;

/** Tells the template grid which edit screen its taps act on (caseId holds that screen). */
final class WorkspaceItemClickListener {
    public final Object caseId;
    final int kind;

    WorkspaceItemClickListener(Object target, int kind) {
        this.caseId = target;
        this.kind = kind;
    }
}

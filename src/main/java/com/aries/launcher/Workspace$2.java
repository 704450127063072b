/*
 * Runnable that snaps its workspace to nextPage, passing a Launcher$23 built over itself with id 4
 * as the snap completion listener.
 */
package com.aries.launcher;

final class Workspace$2 implements Runnable {
    final Workspace owner;
    final int nextPage;
    final int current;

    public Workspace$2(Workspace workspace, int page, int currentPage) {
        owner = workspace;
        nextPage = page;
        current = currentPage;
    }

    @Override
    public final void run() {
        Launcher$23 listener = new Launcher$23(this, 4);
        owner.snapToPage(nextPage, listener);
    }
}

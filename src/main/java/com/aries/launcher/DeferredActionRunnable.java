/*
 * Runs one of four deferred tasks on target, chosen by kind: 0 makes the launcher's clickable view
 * clickable again, 1 scrolls the workspace one pixel left, 2 runs a pending container update, and
 * any other kind commits a SharedPreferences editor.
 */
package com.aries.launcher;

import android.content.SharedPreferences;

public final class DeferredActionRunnable implements Runnable {
	public final int kind;
	public final Object target;

	public DeferredActionRunnable(Object obj, int kind) {
		this.kind = kind;
		this.target = obj;
	}

	@Override
	public final void run() {
		Object target = this.target;
		switch (this.kind) {
			case 0:
				LauncherStateAnimatorListener stateListener = (LauncherStateAnimatorListener) target;
				stateListener.getClass();
				try {
					Launcher.getClickableView((Launcher) stateListener.this$0).setClickable(true);
				} catch (Exception ignored) {
				}
				break;
			case 1:
				((WorkspaceStateTransitionAnimation$1) target).this$0.mWorkspace.scrollBy(-1, 0);
				break;
			case 2:
				BaseContainerView.runPendingUpdate((BaseContainerView) target);
				break;
			default:
				SharedPreferences.Editor editor = (SharedPreferences.Editor) target;
				try {
					// commit() writes synchronously on the calling thread, and any exception is
					// dropped.
					editor.commit();
				} catch (Exception ignored) {
				}
				break;
		}
	}
}

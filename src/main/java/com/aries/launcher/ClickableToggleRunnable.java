/*
 * Runs one of three tasks on target, chosen by kind: turning off clicks on the launcher's
 * clickable view, a pending container reset, or a second theme filter reload in the icon cache.
 */
package com.aries.launcher;

public final class ClickableToggleRunnable implements Runnable {
	public final int kind;
	public final Object target;

	public ClickableToggleRunnable(Object obj, int kind) {
		this.kind = kind;
		this.target = obj;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				IconLaunchAnimatorListener launchListener = (IconLaunchAnimatorListener) this.target;
				launchListener.getClass();
				try {
					// Any exception is dropped, which leaves the view's clickable state as it was.
					Launcher.getClickableView((Launcher) launchListener.this$0).setClickable(false);
				} catch (Exception ignored) {
				}
				break;
			case 1:
				BaseContainerView.runPendingReset((BaseContainerView) this.target);
				break;
			default:
				IconCache.reloadThemeFilterAgain((IconCache) this.target);
				break;
		}
	}
}

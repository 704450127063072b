/*
 * Initializes a GalaxyPage for a page id on whichever thread runs this runnable. It then posts a
 * second runnable to the UI thread that inserts the page at child index 1 of the layout, filling
 * the layout in both directions. Kind 0 expects owner to be a Workspace and posts through that
 * workspace's launcher; any other kind expects owner to be the Launcher itself.
 */
package com.aries.launcher;

import android.view.ViewGroup;

import com.aries.launcher.galaxy.GalaxyPage;

public final class PageInitRunnable implements Runnable {
	public final int kind;
	public final Object owner;
	public final GalaxyPage page;
	public final long pageId;
	public final ViewGroup layout;

	public PageInitRunnable(Object owner, GalaxyPage page, long pageId, CellLayout layout, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.page = page;
		this.pageId = pageId;
		this.layout = layout;
	}

	@Override
	public final void run() {
		ViewGroup layout = this.layout;
		long pageId = this.pageId;
		GalaxyPage page = this.page;
		Object owner = this.owner;
		switch (this.kind) {
			default:
				Launcher mLauncher = (Launcher)owner;
				// getClass() forces a NullPointerException for a null owner before the page is
				// initialized.
				mLauncher.getClass();
				page.initPage(pageId);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mLauncher.runOnUiThread(new StickerPathRunnable(layout, 1, page, lp));
				break;
			case 0:
				Workspace mWorkspace = (Workspace) owner;
				mWorkspace.getClass();
				page.initPage(pageId);
				ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// Kind 1 sends ToolboxUpdateRunnable down its default branch, which is the addView
				// call.
				ToolboxUpdateRunnable runnable = new ToolboxUpdateRunnable((CellLayout)layout, page, lp2, 1);
				mWorkspace.mLauncher.runOnUiThread(runnable);
				break;
		}
	}
}

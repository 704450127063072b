/*
 * Runs one of two UI updates, chosen by kind. Any kind but 0 adds a GalaxyPage to a CellLayout at
 * child index 1 with the given layout params. Kind 0 appends loaded entries to a ToolboxActivity's
 * list and refreshes its adapter.
 */
package com.aries.launcher;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.aries.launcher.galaxy.GalaxyPage;

import java.util.ArrayList;

public final class ToolboxUpdateRunnable implements Runnable {
	public final int kind;
	public final KeyEvent.Callback callback;
	public final Object data;
	public final Object extra;

	public ToolboxUpdateRunnable(KeyEvent.Callback callback, Object data, Object extra, int kind) {
		this.kind = kind;
		this.callback = callback;
		this.data = data;
		this.extra = extra;
	}

	@Override
	public final void run() {
		Object data = this.data;
		Object extra = this.extra;
		KeyEvent.Callback callback = this.callback;
		switch (this.kind) {
			default:
				((CellLayout)callback).addView((GalaxyPage)data, 1, (ViewGroup.LayoutParams)extra);
				break;
			case 0:
				ToolboxActivity mActivity = (ToolboxActivity) callback;
				// The update is skipped once the activity is destroyed, so results that arrive
				// late do not touch a dead list or adapter.
				if (!mActivity.isDestroyed()) {
					mActivity.mToolboxList.addAll((ArrayList) data);
					((ToolboxActivity.ToolboxAdapter) extra).notifyDataSetChanged();
				}
				break;
		}
	}
}

/*
 * Wraps one of two calls in a Runnable, and the constructor's argument order fixes the kind: (hm,
 * long) selects kind 1 and (long, ItemInfo) selects kind 0.
 */
package com.aries.launcher;

import com.ironsource.hm;

public final class ItemInfoRunnable implements Runnable {
	public final int kind;
	public final long itemId;
	public final Object item;

	public ItemInfoRunnable(hm obj, long number2) {
		this.kind = 1;
		this.item = obj;
		this.itemId = number2;
	}

	public ItemInfoRunnable(long number, ItemInfo obj) {
		this.kind = 0;
		this.itemId = number;
		this.item = obj;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				long number = this.itemId;
				ItemInfo item = (ItemInfo) this.item;
				// The sBgDataModel monitor is held for the whole check, so the check cannot
				// interleave with other code that synchronizes on that model.
				synchronized (LauncherModel.sBgDataModel) {
					LauncherModel.checkItemInfoLocked(number, item);
				}
				break;
			default:
				hm.t((hm) this.item, this.itemId);
				break;
		}
	}
}

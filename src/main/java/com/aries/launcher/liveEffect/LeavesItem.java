/*
 * Leaves effect entry: passes icon, label and key "leaves" to the base item.
 */
package com.aries.launcher.liveEffect;

import aries.horoscope.launcher.R;

public final class LeavesItem extends JalraRoItem 
{

	public LeavesItem()
	{
		super(R.drawable.ic_leaves, R.string.live_effect_leaves, "leaves");
	}
}

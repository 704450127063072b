/*
 * Walk effect entry: passes the foot icon, label and key "footprint" to the base item.
 */
package com.aries.launcher.liveEffect;

import aries.horoscope.launcher.R;

public final class FootItem extends JalraRoItem 
{

	public FootItem()
	{
		super(R.drawable.ic_foot, R.string.live_effect_walk, "footprint");
	}
}

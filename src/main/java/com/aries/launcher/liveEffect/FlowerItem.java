/*
 * Flower effect entry: passes icon, label and key "flower" to the base item.
 */
package com.aries.launcher.liveEffect;

import aries.horoscope.launcher.R;

public final class FlowerItem extends JalraRoItem
{

	public FlowerItem()
	{
		super(R.drawable.ic_flower, R.string.live_effect_flowers, "flower");
	}
}

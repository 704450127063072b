/*
 * Animals effect entry: passes the firefly icon, the animals label and the key "animals" to the
 * base item.
 */
package com.aries.launcher.liveEffect;

import aries.horoscope.launcher.R;

public final class AnimalsItem extends JalraRoItem 
{

	public AnimalsItem()
	{
		super(R.drawable.ic_firefly, R.string.live_effect_animals, "animals");
	}
}

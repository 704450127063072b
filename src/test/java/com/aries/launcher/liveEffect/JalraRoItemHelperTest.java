package com.aries.launcher.liveEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.aries.launcher.jalraro.particle.ParticleItem;
import com.aries.launcher.jalraro.rgbLight.BreathLightItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The effect lists the chooser shows and the lookups of a stored effect name in them. */
@RunWith(RobolectricTestRunner.class)
public class JalraRoItemHelperTest {

    @Test
    public void storedNamesFindTheirEffectAndUnknownNamesFallBackToNone() {
        JalraRoItem lotus = JalraRoItemHelper.getItemByName("lotus_lamp", JalraRoItemHelper.getFlowerItems());
        assertEquals("lotus_lamp", lotus.getName());
        assertTrue(lotus instanceof ParticleItem);
        assertTrue(JalraRoItemHelper.getItemByName("lamb1", JalraRoItemHelper.getNeonLightItems()) instanceof BreathLightItem);
        // A name missing from a family list gives the live list's "none", first of all effects.
        JalraRoItem none = JalraRoItemHelper.getItemByName("no such effect", JalraRoItemHelper.getWeatherItems());
        assertEquals("none", none.getName());
        assertSame(none, JalraRoItemHelper.getItemByName(null));
        // Lists are built once: the chooser and the effect views hand round the same items.
        assertSame(JalraRoItemHelper.getLiveItems(), JalraRoItemHelper.getLiveItems());
    }
}

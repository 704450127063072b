/*
 * Calls each adapter's onClick directly with a bare View. The view carries the tile's id and has
 * its position as the tag, and the test records the position the listener receives. The border
 * type adapter is reached through an fl_item view and the preset style adapter through an item
 * view.
 */
package com.aries.launcher.jalraro.rgbLight;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;

import aries.horoscope.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A tap on a border type or a preset reaches the setting screen's listener with its position. */
@RunWith(RobolectricTestRunner.class)
public class RGBLightAdaptersTest {

    /**
     * The id selects which clickable part of a tile was hit, and the Integer tag is the position
     * the adapter is expected to pass on.
     */
    private static View tile(int id, int position) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setId(id);
        view.setTag(position);
        return view;
    }

    @Test
    public void tappedTilesReachTheListener() {
        // Slot 0 records the border tap and slot 1 the preset tap, with -1 until a listener fires.
        int[] clicked = {-1, -1};
        BorderTypeAdapter borders = new BorderTypeAdapter(new ArrayList<>(Arrays.asList(
                new BorderType(R.drawable.border_type_none, 0), new BorderType(R.drawable.border_type_dot, 1),
                new BorderType(R.drawable.border_type_heart, 2))), 0);
        borders.setOnItemClickListener((view, position) -> clicked[0] = position);
        borders.onClick(tile(R.id.fl_item, 2));
        assertEquals(2, clicked[0]);

        PresetStyleAdapter presets = new PresetStyleAdapter("Marquee1", new ArrayList<>(Arrays.asList(
                new RGBLightItem(R.drawable.ic_marquee1, R.string.live_effect_marquee1, "Marquee1", new int[]{Color.RED, Color.RED}, 2500, 0, 10),
                new RGBLightItem(R.drawable.ic_marquee2, R.string.live_effect_marquee2, "Marquee2", new int[]{Color.RED, Color.RED}, 2500, 1, 20))));
        presets.setOnItemClickListener((view, position) -> clicked[1] = position);
        presets.onClick(tile(R.id.item, 1));
        assertEquals(1, clicked[1]);
    }
}

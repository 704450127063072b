/*
 * Builds and caches, in one static list, the catalogue of finger-slide effects that the picker
 * shows and that lookups search. The list is filled on the first getItems call and returned as is
 * afterwards, so callers share the same objects and order. getCalteZaItemByName matches saved
 * names against it. getRandomAnimResource hands back the fixed item used when the "none" entry is
 * picked.
 */
package com.aries.launcher.fingerslideanim;

import android.text.TextUtils;

import androidx.appcompat.view.EffectHelpers;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.lib.jalraro.fingerslideanim.CalteZaItem;

import java.util.ArrayList;
import java.util.Random;

public final class CalteZaItemHelper {
    /**
     * Shared by every caller, including the picker adapter. The non-empty check in getItems is
     * what keeps it from being filled twice.
     */
    private static final ArrayList<CalteZaItem> sItems = new ArrayList<>();

    public static final int DEFAULT_INDEX = 0;

    public static ArrayList<CalteZaItem> getItems() {
        // Any content means the list was already built, so it is returned without rebuilding.
        if (sItems.size() > 0) {
            return sItems;
        }
        // The "none" entry goes in first, so it sits at DEFAULT_INDEX and is the fallback for
        // unknown names.
        CalteZaItem none = new CalteZaItem(R.drawable.ic_none, null);
        none.setName("none");
        sItems.add(none);
        // Each addItem call passes a preview drawable, a number, the frame array, a name and
        // sItems as the target list.
        EffectHelpers.addItem(R.drawable.mf35_0, 6, new int[]{R.drawable.mf35_0}, "cute3", sItems);
        EffectHelpers.addItem(R.drawable.mf34_0, 6, new int[]{R.drawable.mf34_0}, "cute2", sItems);
        EffectHelpers.addItem(R.drawable.mf33_0, 2, new int[]{R.drawable.mf33_0}, "cute1", sItems);
        EffectHelpers.addItem(R.drawable.mf32_0, 6, new int[]{R.drawable.mf32_0, R.drawable.mf32_1, R.drawable.mf32_2}, "panda", sItems);
        EffectHelpers.addItem(R.drawable.mf31_0, 6, new int[]{R.drawable.mf31_0, R.drawable.mf31_1, R.drawable.mf31_2}, "footprint2", sItems);
        EffectHelpers.addItem(R.drawable.mf30_0, 2, new int[]{R.drawable.mf30_0, R.drawable.mf30_1, R.drawable.mf30_2}, "dog", sItems);
        EffectHelpers.addItem(R.drawable.mf28_0, 6, new int[]{R.drawable.mf28_0, R.drawable.mf28_1, R.drawable.mf28_2}, "footprint", sItems);
        // Some entries are built directly with the two-argument constructor, which sets style 1
        // and leaves the name to setName.
        CalteZaItem cat = new CalteZaItem(R.drawable.mf29_0, new int[]{R.drawable.mf29_0, R.drawable.mf29_1, R.drawable.mf29_2});
        cat.setName("cat");
        sItems.add(cat);
        EffectHelpers.addItem(R.drawable.mf1_1, 2, new int[]{R.drawable.mf1_0, R.drawable.mf1_2, R.drawable.mf1_3}, "pig", sItems);
        EffectHelpers.addItem(R.drawable.mf2_0, 2, new int[]{R.drawable.mf2_0, R.drawable.mf2_2}, "tongue", sItems);
        EffectHelpers.addItem(R.drawable.mf3_0, 2, new int[]{R.drawable.mf3_1, R.drawable.mf3_0}, "lightning", sItems);
        EffectHelpers.addItem(R.drawable.mf4_0, 5, new int[]{R.drawable.mf4_1, R.drawable.mf4_0}, "sweet tube", sItems);
        EffectHelpers.addItem(R.drawable.mf5_0, 2, new int[]{R.drawable.mf5_0, R.drawable.mf5_2}, "emoji", sItems);
        EffectHelpers.addItem(R.drawable.mf6_0, 2, new int[]{R.drawable.mf6_0, R.drawable.mf6_2, R.drawable.mf6_3}, "fireworks", sItems);
        CalteZaItem love = new CalteZaItem(R.drawable.mf7_0, new int[]{R.drawable.mf7_0, R.drawable.mf7_2, R.drawable.mf7_3, R.drawable.mf7_4});
        love.setName("love");
        // With IS_LOVE_LAUNCHER set, "love" is inserted at position 2 of the list as it stands
        // here. This shifts every later entry down by one and changes their adapter positions.
        // Otherwise "love" is appended in order.
        if (Utilities.IS_LOVE_LAUNCHER) {
            sItems.add(2, love);
        } else {
            sItems.add(love);
        }
        EffectHelpers.addItem(R.drawable.mf8_0, 6, new int[]{R.drawable.mf8_1, R.drawable.mf8_0}, "tree", sItems);
        EffectHelpers.addItem(R.drawable.mf9_0, 2, new int[]{R.drawable.mf9_0, R.drawable.mf9_2, R.drawable.mf9_3, R.drawable.mf9_4}, "sugar", sItems);
        EffectHelpers.addItem(R.drawable.mf10_0, 6, new int[]{R.drawable.mf10_0, R.drawable.mf10_2, R.drawable.mf10_3, R.drawable.mf10_4, R.drawable.mf10_5}, "butterfly", sItems);
        CalteZaItem love2 = new CalteZaItem(R.drawable.mf11_0, new int[]{R.drawable.mf11_0, R.drawable.mf11_2, R.drawable.mf11_3, R.drawable.mf11_4});
        love2.setName("love2");
        sItems.add(love2);
        EffectHelpers.addItem(R.drawable.mf12_0, 2, new int[]{R.drawable.mf12_0, R.drawable.mf12_2, R.drawable.mf12_3}, "cactus", sItems);
        EffectHelpers.addItem(R.drawable.mf13_0, 3, new int[]{R.drawable.mf13_1, R.drawable.mf13_0}, "pineapple", sItems);
        EffectHelpers.addItem(R.drawable.mf14_0, 4, new int[]{R.drawable.mf14_2}, "gold", sItems);
        EffectHelpers.addItem(R.drawable.mf15_0, 6, new int[]{R.drawable.mf15_1, R.drawable.mf15_2, R.drawable.mf15_3, R.drawable.mf15_4, R.drawable.mf15_0, R.drawable.mf15_6}, "money", sItems);
        EffectHelpers.addItem(R.drawable.mf16_0, 5, new int[]{R.drawable.mf16_0, R.drawable.mf16_2, R.drawable.mf16_3}, "shell", sItems);
        EffectHelpers.addItem(R.drawable.mf17_0, 6, new int[]{R.drawable.mf17_0, R.drawable.mf17_2, R.drawable.mf17_3, R.drawable.mf17_4, R.drawable.mf17_5}, "feather", sItems);
        EffectHelpers.addItem(R.drawable.mf18_0, 8, new int[]{R.drawable.mf18_1, R.drawable.mf18_0}, "smiley face", sItems);
        CalteZaItem love3 = new CalteZaItem(R.drawable.mf19_0, new int[]{R.drawable.mf19_1, R.drawable.mf19_2, R.drawable.mf19_3, R.drawable.mf19_4});
        love3.setName("love3");
        sItems.add(love3);
        EffectHelpers.addItem(R.drawable.mf20_0, 2, new int[]{R.drawable.mf20_1, R.drawable.mf20_2, R.drawable.mf20_3, R.drawable.mf20_4}, "lips", sItems);
        EffectHelpers.addItem(R.drawable.mf21_0, 6, new int[]{R.drawable.mf21_0, R.drawable.mf21_2, R.drawable.mf21_3}, "star", sItems);
        EffectHelpers.addItem(R.drawable.mf22_0, 7, new int[]{R.drawable.mf22_0, R.drawable.mf22_2}, "horse", sItems);
        EffectHelpers.addItem(R.drawable.mf23_0, 7, new int[]{R.drawable.mf23_1, R.drawable.mf23_0}, "watermelon", sItems);
        EffectHelpers.addItem(R.drawable.mf24_0, 2, new int[]{R.drawable.mf24_1, R.drawable.mf24_2, R.drawable.mf24_3, R.drawable.mf24_4, R.drawable.mf24_5, R.drawable.mf24_0, R.drawable.mf24_7, R.drawable.mf24_8}, "fireworks2", sItems);
        EffectHelpers.addItem(R.drawable.mf25_0, 2, new int[]{R.drawable.mf25_0, R.drawable.mf25_2}, "glasses", sItems);
        EffectHelpers.addItem(R.drawable.mf26_0, 5, new int[]{R.drawable.mf26_0, R.drawable.mf26_2, R.drawable.mf26_3, R.drawable.mf26_4, R.drawable.mf26_5}, "2019", sItems);
        EffectHelpers.addItem(R.drawable.mf27_0, 2, new int[]{R.drawable.mf27_0, R.drawable.mf27_2}, "summer", sItems);
        return sItems;
    }

    public static CalteZaItem getCalteZaItemByName(String name) {
        // Linear scan by name with TextUtils.equals, so a null name matches only an item whose
        // name is null. With no match, the "none" entry at DEFAULT_INDEX is returned.
        ArrayList<CalteZaItem> items = getItems();
        for (CalteZaItem item : items) {
            if (TextUtils.equals(item.getName(), name)) {
                return item;
            }
        }
        return items.get(DEFAULT_INDEX);
    }

    public static CalteZaItem getRandomAnimResource() {
    	// Always the same three frames the "star" entry is given, with its first frame as the
    	// preview. A new object is built on each call.
    	int[] drawable = new int[] {R.drawable.mf21_0, R.drawable.mf21_2, R.drawable.mf21_3};
    	CalteZaItem calteZaItem = new CalteZaItem(R.drawable.mf21_0, drawable);
    	
    	new Random();
        // Builds the shared list as a side effect if it is still empty; the returned item does not
        // depend on it.
        getItems();
		return calteZaItem;
    }

}

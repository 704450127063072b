/*
 * Builds and caches the catalogue of live-effect items, grouped into category lists: weather,
 * edge, leaves, animals, live, neon light, photo, flower and footprint. Each getter fills its
 * static list on the first call and returns that same list object on every later call, so the
 * items are created once and shared by all callers. getItems concatenates the live, edge and photo
 * lists, and the one-argument getItemByName searches that combined list. Other categories are
 * searched by passing their list to the two-argument getItemByName. Both lookups match on the
 * item's name and, when nothing matches, fall back to the first element of getItems.
 */
package com.aries.launcher.liveEffect;

import android.text.TextUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.jalraro.bezierclock.BezierClockItem;
import com.aries.launcher.liveEffect.blooba.WaterDropItem;
import com.aries.launcher.jalraro.footprint.FootPrintItem;
import com.aries.launcher.jalraro.gif.GifItem;
import com.aries.launcher.jalraro.newtoncradle.NewtonCradleItem;
import com.aries.launcher.jalraro.particle.ParticleItem;
import com.aries.launcher.jalraro.particle.PictureParticleItem;
import com.aries.launcher.jalraro.rgbLight.BreathLightItem;
import com.aries.launcher.jalraro.rgbLight.RGBLightItem;
import com.aries.launcher.liveEffect.wave.WaveItem;

import java.util.ArrayList;
import com.aries.launcher.jalraro.WeatherItem;
import com.aries.launcher.jalraro.NeonLightItem;

/**
 * Holds only static state. Each field below stays null until its getter runs and is never set back
 * to null here, so any change a caller makes to a returned list is seen by every later caller.
 */
public final class JalraRoItemHelper {
    /**
     * Filled by getItems with the same item objects held by the live, edge and photo lists, in
     * that order, not with copies of them.
     */
    private static ArrayList<JalraRoItem> sItems;

    private static ArrayList<JalraRoItem> sEdgeItems;

    private static ArrayList<JalraRoItem> sWeatherItems;

    private static ArrayList<JalraRoItem> sLiveItems;

    private static ArrayList<JalraRoItem> sNeonLightItems;

    private static ArrayList<JalraRoItem> sLeavesItems;

    private static ArrayList<JalraRoItem> sPhotoItems;

    private static ArrayList<JalraRoItem> sFlowerItems;

    private static ArrayList<JalraRoItem> sAnimalsItems;

    private static ArrayList<JalraRoItem> sFootprintItems;

    /**
     * Builds six particle effects, all with the five-argument ParticleItem shape: icon, label, an
     * int, a name string, then an array of one or more drawables. Unlike the edge, live and photo
     * lists, this list has no "none" entry.
     */
    public static ArrayList<JalraRoItem> getWeatherItems() {
        // A non-null field means the list was already built, so it is returned as is rather than
        // rebuilt, which would add duplicate items. Every getter in this class follows the same
        // pattern.
        if (sWeatherItems != null) {
            return sWeatherItems;
        }
        sWeatherItems = new ArrayList<>();
        sWeatherItems.add(new ParticleItem(R.drawable.ic_rain, R.string.live_effect_rain, 30, "rain",
                new int[]{R.drawable.particle_rain}));
        sWeatherItems.add(new ParticleItem(R.drawable.ic_shower, R.string.live_effect_shower, 30, "shower",
                new int[]{R.drawable.particle_shower}));
        sWeatherItems.add(new ParticleItem(R.drawable.ic_snow1, R.string.live_effect_snow, 30, "snow",
                new int[]{R.drawable.particle_snow1, R.drawable.particle_snow3, R.drawable.particle_snow4, R.drawable.particle_snow5}));
        sWeatherItems.add(new ParticleItem(R.drawable.ic_snow_flake, R.string.live_effect_snow2, 20, "snow2",
                new int[]{R.drawable.particle_snow2_1, R.drawable.particle_snow2_2, R.drawable.particle_snow2_3,
                        R.drawable.particle_snow2_4, R.drawable.particle_snow2_5, R.drawable.particle_snow2_6}));
        sWeatherItems.add(new ParticleItem(R.drawable.ic_star, R.string.live_effect_star, 30, "star",
                new int[]{R.drawable.particle_star}));
        sWeatherItems.add(new ParticleItem(R.drawable.ic_raindrops, R.string.live_effect_raindrops, 30, "raindrops",
                new int[]{R.drawable.raindrops}));
        return sWeatherItems;
    }


    public static ArrayList<JalraRoItem> getEdgeItems() {
        if (sEdgeItems != null) {
            return sEdgeItems;
        }
        sEdgeItems = new ArrayList<>();
        // Index 0 is a plain item named "none". getItems appends this list after the live list, so
        // this entry is never the fallback returned by the lookups.
        sEdgeItems.add(new JalraRoItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
        // Seven ints are handed to RGBLightItem as its colors, and the first and last entries are
        // the same value.
        int[] colors =
                new int[]{0xfffd0000, 0xffffff01, 0xfffe00ff, 0xfffe0001, 0xfffefe02, 0xfffffe02, 0xfffd0000};
        // The name "Marquee" is capitalised. The lookups compare names with TextUtils.equals,
        // which is case-sensitive, so a caller must use exactly this spelling.
        sEdgeItems.add(new RGBLightItem(R.drawable.ic_marquee1, R.string.live_effect_marquee, "Marquee", colors,
                2500, 0, 10));
        sEdgeItems.add(new NeonLightItem());
        return sEdgeItems;
    }

    /**
     * Uses both ParticleItem constructor shapes. The first takes an int and a drawable array after
     * the name. The second takes a drawable array before the name, followed by two int arrays.
     */
    public static ArrayList<JalraRoItem> getLeavesItems() {
        if (sLeavesItems != null) {
            return sLeavesItems;
        }
        sLeavesItems = new ArrayList<>();
        sLeavesItems.add(new ParticleItem(R.drawable.ic_leaves1, R.string.live_effect_dandelion2, 2, "dandelion2",
                new int[]{R.drawable.particle_dandelion2}));
        // In every call of the second shape in this file, the two int arrays have the same length,
        // and every value in the second array is below the number of drawables passed. For leaves0
        // both arrays have three entries, and the values 1, 1, 0 sit against two drawables. Keep
        // both properties when adding entries.
        sLeavesItems.add(new ParticleItem(R.drawable.ic_leaves, R.string.live_effect_leaves0, new int[]{R.drawable.particle_red_leaves1,
                R.drawable.particle_red_leaves2}, "leaves0", new int[]{1, 1, 1}, new int[]{1, 1, 0}));
        sLeavesItems.add(new ParticleItem(R.drawable.ic_leaves1, R.string.live_effect_leaves1,
                new int[]{R.drawable.particle_dandelion1, R.drawable.particle_dandelion2}, "leaves1",
                new int[]{4, 1}, new int[]{1, 0}));
        sLeavesItems.add(new ParticleItem(R.drawable.ic_leaves2, R.string.live_effect_leaves2, 20,
                "leaves2",
                new int[]{R.drawable.particle_leaves2_1, R.drawable.particle_leaves2_2, R.drawable.particle_leaves2_3}));
        sLeavesItems.add(new ParticleItem(R.drawable.ic_leaves3, R.string.live_effect_leaves3, 20,
                "leaves3",
                new int[]{R.drawable.particle_leaves3_1, R.drawable.particle_leaves3_2, R.drawable.particle_leaves3_3}));
        sLeavesItems.add(new ParticleItem(R.drawable.ic_leaves4, R.string.live_effect_leaves4,
                new int[]{R.drawable.particle_leaves4_1, R.drawable.particle_leaves4_2}, "leaves4",
                new int[]{1, 1, 1, 1}, new int[]{0, 1, 0, 1}));
        sLeavesItems.add(new ParticleItem(R.drawable.ic_leaves5, R.string.live_effect_leaves5,
                1, "leaves5", new int[]{R.drawable.particle_leaves5_1}));
        // This entry has the longest paired arrays: ten entries each. Its second-array values run
        // from 0 to 4 against five willow drawables.
        sLeavesItems.add(new ParticleItem(R.drawable.ic_leaves7, R.string.live_effect_leaves7,
                new int[]{R.drawable.particle_willow1, R.drawable.particle_willow2, R.drawable.particle_willow3, R.drawable.particle_willow4, R.drawable.particle_willow5}, "leaves7",
                new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1},  new int[]{1, 3, 2, 1, 4, 2, 0, 1, 1, 0}));
        sLeavesItems.add(new ParticleItem(R.drawable.ic_leaves8, R.string.live_effect_leaves8,
                new int[]{R.drawable.particle_leaves8_1, R.drawable.particle_leaves8_2}, "leaves8",
                new int[]{1, 1, 1, 1},  new int[]{0, 0, 0, 0}));

        return sLeavesItems;
    }

    /**
     * Holds three entries: a firefly particle effect, a bird WaterDropItem, and a GifItem built
     * with no arguments. getLiveItems builds another GifItem, passing frame and duration arrays.
     */
    public static ArrayList<JalraRoItem> getsAnimalsItems() {
        if (sAnimalsItems != null) {
            return sAnimalsItems;
        }
        sAnimalsItems = new ArrayList<>();
        sAnimalsItems.add(new ParticleItem(R.drawable.ic_firefly, R.string.live_effect_firefly, 24, "firefly",
                new int[]{R.drawable.particle_firefly1, R.drawable.particle_firefly2}));
        // WaterDropItem takes its name as the first argument. ParticleItem and FootPrintItem take
        // the name later in their argument lists.
        sAnimalsItems.add(new WaterDropItem("blooba_bird", R.drawable.ic_bird, R.string.live_effect_naughty_bird, R.drawable.blooba_bird, 10));
        sAnimalsItems.add(new GifItem());
        return sAnimalsItems;
    }

    /**
     * Nineteen entries. Indices 1 to 4 are WeatherItem, FlowerItem, LeavesItem and AnimalsItem,
     * and FootItem sits further down, all built with no arguments. The remaining entries are
     * single effects built with explicit resources.
     */
    public static ArrayList<JalraRoItem> getLiveItems() {
        if (sLiveItems != null) {
            return sLiveItems;
        }
        sLiveItems = new ArrayList<>();
        // Keep this entry first. getItems adds the live list before the others, so this item is
        // what getItems().get(0) returns and what both lookups fall back to. Moving it changes the
        // result for every unknown name.
        sLiveItems.add(new JalraRoItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
        sLiveItems.add(new WeatherItem());
        sLiveItems.add(new FlowerItem());
        sLiveItems.add(new LeavesItem());
        sLiveItems.add(new AnimalsItem());
        sLiveItems.add(new WaveItem());
        // particle_bubble appears twice, so six drawables are passed but only five are distinct.
        // The name contains a space, and lookups must match it exactly.
        sLiveItems.add(new ParticleItem(R.drawable.ic_blow_bubble, R.string.live_effect_blow_bubbles, 10, "blow bubbles",
                new int[]{R.drawable.particle_bubble, R.drawable.particle_bubble, R.drawable.particle_bubble2, R.drawable.particle_bubble3, R.drawable.particle_bubble4, R.drawable.particle_bubble5}));
        sLiveItems.add(new ParticleItem(R.drawable.ic_fly_love_pre, R.string.live_effect_fly_love, 10, "fly_love",
                new int[]{R.drawable.particle_fly_love}));
        sLiveItems.add(new ParticleItem(R.drawable.ic_fly_in_love_pre, R.string.live_effect_fly_in_love, 2, "fly_in_love",
                new int[]{R.drawable.particle_fly_love_1}));
        sLiveItems.add(new ParticleItem(R.drawable.ic_love_fluid_pre, R.string.live_effect_fluid_love,
                5, "path_love", new int[]{R.drawable.particle_fluid_love_1, R.drawable.particle_fluid_love_2, R.drawable.particle_fluid_love_3}));
        sLiveItems.add(new LoveSignalItem());
        sLiveItems.add(new WaterDropItem("waterdrop", R.drawable.ic_waterdrop, R.string.live_effect_waterdrop, R.drawable.blooba_bubble, 60));
        sLiveItems.add(new WaterDropItem("blooba_laugh", R.drawable.ic_laugh, R.string.live_effect_laugh, R.drawable.blooba_laugh, 10));
        sLiveItems.add(new BezierClockItem());
        sLiveItems.add(new ParticleItem(R.drawable.ic_music, R.string.live_effect_music, 15, "music",
                new int[]{R.drawable.particle_music, R.drawable.particle_music2, R.drawable.particle_music3, R.drawable.particle_music4, R.drawable.particle_music5}));
        sLiveItems.add(new FootItem());
        sLiveItems.add(new ParticleItem(R.drawable.ic_rock_music, R.string.live_effect_rock_music, 15, "rock_music",
                new int[]{R.drawable.particle_rock_music1, R.drawable.particle_rock_music2, R.drawable.particle_rock_music3, R.drawable.particle_rock_music4, R.drawable.particle_rock_music5,
                        R.drawable.particle_rock_music6, R.drawable.particle_rock_music7, R.drawable.particle_rock_music8}));
        // Twelve frame drawables are paired with twelve equal ints. The two arrays keep the same
        // length here.
        sLiveItems.add(new GifItem(new int[]{R.drawable.water1, R.drawable.water2, R.drawable.water3, R.drawable.water4, R.drawable.water5, R.drawable.water6,
                R.drawable.water7, R.drawable.water8, R.drawable.water9, R.drawable.water10, R.drawable.water11, R.drawable.water12},
                new int[]{66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66}));
        sLiveItems.add(new ParticleItem(R.drawable.ic_feather, R.string.live_effect_feather, 1, "feather",
                new int[]{R.drawable.feather}));

        return sLiveItems;
    }

    /**
     * Four BreathLightItem entries. The first takes six color values and the other three take one
     * each.
     */
    public static ArrayList<JalraRoItem> getNeonLightItems() {
        if (sNeonLightItems != null) {
            return sNeonLightItems;
        }
        sNeonLightItems = new ArrayList<>();
        sNeonLightItems.add(new BreathLightItem(R.drawable.ic_lamp1,
                R.string.live_effect_lamp1, "lamb1", new int[]{0xffff6565, 0xffffff01, 0xfffe00ff, 0xfffe0001, 0xff9aa002, 0xfffffe02}));
        sNeonLightItems.add(new BreathLightItem(R.drawable.ic_lamp2,
                R.string.live_effect_lamp2, "lamb2", new int[]{0xff82860c}));
        sNeonLightItems.add(new BreathLightItem(R.drawable.ic_lamp3,
                R.string.live_effect_lamp3, "lamb3", new int[]{0xffff6565}));
        sNeonLightItems.add(new BreathLightItem(R.drawable.ic_lamp4,
                R.string.live_effect_lamp4, "lamb4", new int[]{0xff1f1620}));


        return sNeonLightItems;
    }

    /**
     * Starts with its own "none" item. In getItems the live list's "none" comes earlier, so a
     * lookup of "none" returns the live item, not this one.
     */
    public static ArrayList<JalraRoItem> getPhotoItems() {
        if (sPhotoItems != null) {
            return sPhotoItems;
        }
        sPhotoItems = new ArrayList<>();
        sPhotoItems.add(new JalraRoItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
        sPhotoItems.add(new PictureParticleItem(R.drawable.ic_picture1, R.string.live_effect_picture, 3, false, "picture_paper"));
        sPhotoItems.add(new PictureParticleItem(R.drawable.ic_picture2, R.string.live_effect_picture2, 1, false, "picture_disc"));
        sPhotoItems.add(new PictureParticleItem(R.drawable.ic_picture3, R.string.live_effect_picture3, 3, false, "picture_bubbles"));
        // setFrame(60) runs before the item is added, so the item is already configured when the
        // list is first returned to a caller.
        NewtonCradleItem newtonCradleItem = new NewtonCradleItem(R.drawable.ic_pendulums, R.string.live_effect_pendulums, "pendulums", false);
        newtonCradleItem.setFrame(60);
        sPhotoItems.add(newtonCradleItem);


        return sPhotoItems;
    }

    /**
     * Ten entries. flower3 and flower4 use the shape with drawables before the name; flower3
     * passes one drawable and two paired arrays of two entries each.
     */
    public static ArrayList<JalraRoItem> getFlowerItems() {
        if (sFlowerItems != null) {
            return sFlowerItems;
        }
        sFlowerItems = new ArrayList<>();
        sFlowerItems.add(new ParticleItem(R.drawable.ic_peach1, R.string.live_effect_peach1, 10, "peach_blossom1",
                new int[]{R.drawable.particle_peach2_1, R.drawable.particle_peach2_2, R.drawable.particle_peach2_3,
                        R.drawable.particle_peach2_4, R.drawable.particle_peach2_5, R.drawable.particle_peach2_6}));
        sFlowerItems.add(new ParticleItem(R.drawable.ic_peach2, R.string.live_effect_peach2, 6, "peach_blossom2",
                new int[]{R.drawable.particle_peach1_1, R.drawable.particle_peach1_2, R.drawable.particle_peach1_3,
                        R.drawable.particle_peach1_4}));
        sFlowerItems.add(new ParticleItem(R.drawable.ic_rose2, R.string.live_effect_rose2, 10, "rose2",
                new int[]{R.drawable.particle_rose2_1, R.drawable.particle_rose2_2, R.drawable.particle_rose2_3,
                        R.drawable.particle_rose2_4, R.drawable.particle_rose2_5}));
        sFlowerItems.add(new ParticleItem(R.drawable.ic_lotus_lamp, R.string.live_effect_lotus_lamp, 11, "lotus_lamp",
                new int[]{R.drawable.particle_lotus_1, R.drawable.particle_lotus_2, R.drawable.particle_lotus_3,
                        R.drawable.particle_lotus_4, R.drawable.particle_lotus_5, R.drawable.particle_lotus_6}));
        sFlowerItems.add(new ParticleItem(R.drawable.ic_flower, R.string.live_effect_rose, 20, "rose",
                new int[]{R.drawable.partic_rose1, R.drawable.partic_rose2, R.drawable.partic_rose3}));
        sFlowerItems.add(new ParticleItem(R.drawable.ic_flower1, R.string.live_effect_flower1, 20, "flower1",
                new int[]{R.drawable.particle_flower1_2, R.drawable.particle_flower1_3}));
        sFlowerItems.add(new ParticleItem(R.drawable.ic_flower2, R.string.live_effect_flower2, 20, "flower2",
                new int[]{R.drawable.particle_flower2_1, R.drawable.particle_flower2_2, R.drawable.particle_flower2_3}));
        // With a single drawable, every value in the second array is 0, which keeps every value
        // below the drawable count.
        sFlowerItems.add(new ParticleItem(R.drawable.ic_flower3, R.string.live_effect_flower3,
                new int[]{R.drawable.particle_sunflower}, "flower3", new int[]{8, 1}, new int[]{0, 0}));
        sFlowerItems.add(new ParticleItem(R.drawable.ic_flower4, R.string.live_effect_flower4,
                new int[]{R.drawable.particle_flower4_1, R.drawable.particle_flower4_2, R.drawable.particle_flower4_3}, "flower4",
                new int[]{1, 1, 1, 1, 1,1, 1}, new int[]{0, 1, 2,2,2,2, 2}));

        sFlowerItems.add(new ParticleItem(R.drawable.ic_flower5, R.string.live_effect_flower5, 15, "flower5",
                new int[]{R.drawable.particle_flower5_1, R.drawable.particle_flower5_2, R.drawable.particle_flower5_3,
                        R.drawable.particle_flower5_4, R.drawable.particle_flower5_5}));



        return sFlowerItems;
    }

    /**
     * Nine FootPrintItem entries, each taking its drawables first and its name last. The cat entry
     * passes one drawable, and every other entry passes a left and a right drawable.
     */
    public static ArrayList<JalraRoItem> getFootPrintItems() {
        if (sFootprintItems != null) {
            return sFootprintItems;
        }
        sFootprintItems = new ArrayList<>();
        sFootprintItems.add(new FootPrintItem(new int[]{R.drawable.foot_cat}, R.drawable.ic_foot_cat, R.string.live_effect_foot_cat, "footprint_cat"));
        sFootprintItems.add(new FootPrintItem(new int[]{R.drawable.foot_left, R.drawable.foot_right}, R.drawable.ic_foot, R.string.live_effect_foot, "footprint_default"));
        sFootprintItems.add(new FootPrintItem(new int[]{R.drawable.chicken_left, R.drawable.chicken_right}, R.drawable.ic_foot_chicken, R.string.live_effect_foot_chicken, "footprint_chicken"));
        sFootprintItems.add(new FootPrintItem(new int[]{R.drawable.cow_left, R.drawable.cow_right}, R.drawable.ic_foot_cow, R.string.live_effect_foot_cow, "footprint_cow"));
        sFootprintItems.add(new FootPrintItem(new int[]{R.drawable.dog_left, R.drawable.dog_right}, R.drawable.ic_foot_dog, R.string.live_effect_foot_dog, "footprint_dog"));
        sFootprintItems.add(new FootPrintItem(new int[]{R.drawable.elephant_left, R.drawable.elephant_right}, R.drawable.ic_foot_elephant, R.string.live_effect_foot_elepahant, "footprint_elephant"));
        sFootprintItems.add(new FootPrintItem(new int[]{R.drawable.goose_left, R.drawable.goose_right}, R.drawable.ic_foot_goose, R.string.live_effect_foot_goose, "footprint_goose"));
        sFootprintItems.add(new FootPrintItem(new int[]{R.drawable.frog_left, R.drawable.frog_right}, R.drawable.ic_foot_frog, R.string.live_effect_foot_frog, "footprint_frog"));
        sFootprintItems.add(new FootPrintItem(new int[]{R.drawable.shoe_print_left, R.drawable.shoe_print_right}, R.drawable.ic_foot_shoe_print, R.string.live_effect_foot_shoe, "footprint_shoe"));

        return sFootprintItems;
    }

    /**
     * Calling this builds the live, edge and photo lists if they are not built yet, then copies
     * their elements in that order: 19 + 3 + 5 = 27 entries. addAll copies the elements present at
     * that moment, so later changes to those three lists do not reach sItems.
     */
    public static ArrayList<JalraRoItem> getItems() {
        if (sItems != null) {
            return sItems;
        }
        sItems = new ArrayList<>();
        sItems.addAll(getLiveItems());
        sItems.addAll(getEdgeItems());
        sItems.addAll(getPhotoItems());
        return sItems;
    }

    /**
     * Scans the given list in order and returns the first item whose name equals name.
     * TextUtils.equals treats two nulls as equal, so a null name matches an item whose getName()
     * returns null. With no match it returns getItems().get(0), the live list's "none" item, not
     * an element of items. For example, an unknown name searched in getFootPrintItems() yields
     * that "none" item rather than a footprint.
     */
    public static JalraRoItem getItemByName(String name, ArrayList items) {
        // The raw list is cast without a check. An element that is not a JalraRoItem throws
        // ClassCastException while looping.
        for (JalraRoItem item : (ArrayList<JalraRoItem>) items) {
            if (TextUtils.equals(item.getName(), name)) {
                return item;
            }
        }
        // The combined list always starts with the live list's "none" entry, so it is never empty
        // here and get(0) does not throw.
        return getItems().get(0);
    }

    /**
     * Searches only the combined live, edge and photo list. Names that exist only in the weather,
     * leaves, animals, neon light, flower or footprint lists fall through to index 0, unless a
     * combined-list item carries the same name. Duplicate names resolve to the earliest entry; for
     * "none" that is the live list's item.
     */
    public static JalraRoItem getItemByName(String name) {
        ArrayList<JalraRoItem> items = getItems();
        for (JalraRoItem item : items) {
            if (TextUtils.equals(item.getName(), name)) {
                return item;
            }
        }

        // Same fallback as the two-argument form: the first element of the combined list.
        return items.get(0);
    }

}

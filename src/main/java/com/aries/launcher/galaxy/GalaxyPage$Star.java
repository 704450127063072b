/*
 * Holds one star slot on a galaxy page: a StarProto$StarImpl record with its position, id, screen
 * id and flags, the view shown at the slot, and a list of related star ids. The three constructors
 * each start a star differently: one hands view setup to a StarAddTask on the UI thread, one
 * themes the add icon and builds a StarAddView placeholder when the star has an item, and one
 * rebuilds a star from an existing record. addStarTarget puts a given view into the slot after
 * destroy() clears the old one. destroy removes the current view and deletes the database entry
 * behind app and folder icons. reset replaces the content with a fresh placeholder.
 */
package com.aries.launcher.galaxy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.aries.launcher.BubbleTextView;
import com.aries.launcher.CellLayout;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.folder.FolderIcon;
import com.aries.launcher.galaxy.nano.StarProto$StarImpl;

import java.util.ArrayList;

public final class GalaxyPage$Star {
    /**
     * Owning page; it supplies the context, theme style, screen id and launcher, and it receives
     * every view added for this star as its click target.
     */
    final GalaxyPage page;
    /**
     * View currently shown for this star: a StarAddView placeholder or a view passed to
     * addStarTarget. It stays null when hasItem is false at construction.
     */
    public View targetView;
    public final StarProto$StarImpl starImpl;
    /**
     * Ids of related stars. The record-based constructor copies them out of the record's array,
     * and the other constructors start with an empty list.
     */
    ArrayList<Integer> relativeStar;

    /**
     * Builds a star that always has an item and whose add icon is exactly the given value. No view
     * is created here, because that work is handed to a StarAddTask.
     */
    public GalaxyPage$Star(GalaxyPage page, int id, float x, float y, int add) {
        this.page = page;
        this.relativeStar = new ArrayList<>();
        this.starImpl = new StarProto$StarImpl();
        this.starImpl.x = x;
        this.starImpl.y = y;
        this.starImpl.hasItem = true;
        this.starImpl.screenId = GalaxyPage.getPageScreenId(page);
        this.starImpl.id = id;
        this.starImpl.addIcon = add;
        this.starImpl.canAddItem = true;
        // With a Launcher, runOnUiThread runs the task at once when already on the UI thread.
        // Otherwise the task is queued on the page's message loop through post.
        if (GalaxyPage.getLauncher(page) instanceof Launcher) {
            ((Launcher) GalaxyPage.getLauncher(page)).runOnUiThread(new StarAddTask(this, add));
        } else {
            page.post(new StarAddTask(this, add));
        }
    }

    /**
     * Builds a star at a given point with angle -1. The add icon comes from the page's theme
     * through applyAddIcon, and a clickable placeholder view is added only when hasItem is true.
     */
    public GalaxyPage$Star(GalaxyPage page, int id, float x, float y, boolean hasItem) {
        this.page = page;
        this.relativeStar = new ArrayList<>();
        this.starImpl = new StarProto$StarImpl();
        this.starImpl.id = id;
        this.starImpl.x = x;
        this.starImpl.y = y;
        this.starImpl.angle = -1f;
        this.starImpl.hasItem = hasItem;
        this.starImpl.screenId = GalaxyPage.getPageScreenId(page);
        this.starImpl.canAddItem = true;
        String pageThemeStyle = GalaxyPage.getPageThemeStyle(page);
        StarProto$StarImpl starImpl = this.starImpl;
        GalaxyPage.applyAddIcon(pageThemeStyle, starImpl);
        if (hasItem) {
            this.targetView = new StarAddView(page.getContext(), this.starImpl.addIcon);
            this.targetView.setTag(this);
            ((StarAddView) this.targetView).setAddIcon(this.starImpl.addIcon);
            this.targetView.setOnClickListener(page);
            this.targetView.setOnLongClickListener(page);
            page.addView(this.targetView);
            ((StarAddView) this.targetView).setIsAddView(this.starImpl.canAddItem);
        }
    }

    /**
     * Adopts the given record itself rather than a copy, so later changes such as reset writing
     * addIcon go straight into that record.
     */
    public GalaxyPage$Star(GalaxyPage page, StarProto$StarImpl starImpl) {
        this.page = page;
        relativeStar = new ArrayList<>();
        this.starImpl = starImpl;
        this.relativeStar = new ArrayList<>();
        for (int i = 0; i < this.starImpl.relativeStar.length; i++) {
            this.relativeStar.add(this.starImpl.relativeStar[i]);
        }
        // Only stars marked hasItem get a placeholder, and it also takes the record's decoration
        // flag.
        if (this.starImpl.hasItem) {
            this.targetView = new StarAddView(page.getContext(), this.starImpl.addIcon);
            this.targetView.setTag(this);
            this.targetView.setOnClickListener(page);
            this.targetView.setOnLongClickListener(page);
            page.addView(this.targetView);
            ((StarAddView) this.targetView).setIsAddView(this.starImpl.canAddItem);
            ((StarAddView) this.targetView).setIsDecoration(this.starImpl.addDecoration);
        }
    }

    /**
     * Replaces whatever the slot shows with the given view. Any earlier item view is destroyed
     * first, so its database entry for an app or folder icon is deleted.
     */
    public final void addStarTarget(View view) {
        if (this.starImpl.hasItem) {
            destroy();
        }
        this.starImpl.hasItem = true;
        this.targetView = view;
        // Theme styling is skipped when the page style is "none" or the page has no path theme
        // helper.
        if (!TextUtils.equals("none", GalaxyPage.getPageThemeStyle(page)) && GalaxyPage.getPathThemeStyleHelper(page) != null) {
            GalaxyPage.getPathThemeStyleHelper(page).applyThemeStyle(this.targetView);
        }
        // Added with match-parent CellLayout params. Only a long-click listener is attached here,
        // unlike the placeholders, which also get click listeners.
        page.addView(this.targetView, new CellLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        this.targetView.setOnLongClickListener(page);
        page.requestLayout();
    }

    /**
     * Removes targetView from its parent but leaves hasItem and the targetView field unchanged, so
     * callers must install a replacement themselves.
     */
    public final void destroy() {
        if (this.targetView != null) {
            // Only app and folder icons carry an ItemInfo tag to delete. Placeholders and other
            // views are just detached.
            if ((this.targetView instanceof BubbleTextView) || (this.targetView instanceof FolderIcon)) {
                ItemInfo itemInfo = (ItemInfo) this.targetView.getTag();
                if (itemInfo != null) {
                    GalaxyPage.getLauncher(page).getModelWriter().deleteItemFromDatabase(itemInfo);
                }
            }
            // A null parent means the view is already detached, so there is nothing to remove.
            ViewGroup viewGroup = (ViewGroup) this.targetView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.targetView);
            }
        }
    }

    /**
     * Does nothing unless the star has an item. Otherwise it drops the current view and puts in a
     * new StarAddView placeholder.
     */
    public final void reset() {
        StarProto$StarImpl star = this.starImpl;
        if (star.hasItem) {
            this.destroy();
            // Without an own icon, the star falls back to the add icon of the page's theme
            if (star.addIcon == 0) {
                String iconTheme = GalaxyPage.getPageThemeStyle(page);
                // For example, style "shuangzi" with addIcon 0 gives 119, and "android_14" and
                // "android_15" both give 131. An unlisted style leaves addIcon at 0.
                switch (iconTheme) {
                    case "jinniu":
                        star.addIcon = 118;
                        break;
                    case "baiyang":
                        star.addIcon = 117;
                        break;
                    case "shuangzi":
                        star.addIcon = 119;
                        break;
                    case "juxie":
                        star.addIcon = 120;
                        break;
                    case "shizi":
                        star.addIcon = 121;
                        break;
                    case "chunv":
                        star.addIcon = 122;
                        break;
                    case "tiancheng":
                        star.addIcon = 123;
                        break;
                    case "tianxie":
                        star.addIcon = 124;
                        break;
                    case "sheshou":
                        star.addIcon = 125;
                        break;
                    case "mojie":
                        star.addIcon = 126;
                        break;
                    case "shuiping":
                        star.addIcon = 127;
                        break;
                    case "shuangyu":
                        star.addIcon = 128;
                        break;
                    case "moon":
                        star.addIcon = 129;
                        break;
                    case "android_14":
                    case "android_15":
                        star.addIcon = 131;
                        break;
                    case "biz":
                        star.addIcon = 114;
                        break;
                    case "lux":
                        star.addIcon = 116;
                        break;
                    case "color":
                        star.addIcon = 115;
                        break;
                    case "simple":
                        star.addIcon = 113;
                        break;
                    default:
                        star.addIcon = 0;
                        break;
                }
            }
            // The placeholder is built with a null icon and then gets its icon from setAddIcon, so
            // the fallback chosen above takes effect.
            this.targetView = new StarAddView(page.getContext(), null);
            ((StarAddView) this.targetView).setAddIcon(this.starImpl.addIcon);
            this.targetView.setTag(this);
            this.targetView.setOnClickListener(page);
            this.targetView.setOnLongClickListener(page);
            ((StarAddView) this.targetView).setIsAddView(this.starImpl.canAddItem);
            page.addView(this.targetView);
        }
    }

    @Override
    public final String toString() {
        return "Star{" +
                "relativeStar=" + this.relativeStar +
                ", starImpl=" + this.starImpl +
                '}';
    }
}

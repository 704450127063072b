package com.aries.launcher.folder;

import android.view.View;

import com.aries.launcher.fullscreendisplay.guide.ViewPagerAdatper;

import java.util.ArrayList;

/** The pages of the full-screen folder (Folder2): one scroll page per folder, titled by the folder. */
final class FolderPageAdapter extends ViewPagerAdatper {
    final ArrayList<View> list;
    final ArrayList<CharSequence> titles = new ArrayList<>();

    FolderPageAdapter() {
        this(new ArrayList<>());
    }

    private FolderPageAdapter(ArrayList<View> pages) {
        super(pages);
        list = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

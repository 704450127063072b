package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.Context;

import com.android.billingclient.api.r0_2;
import com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment;

/**
 * The answer of a server request (com.android.billingclient.api.r0_2) handed to its owner; kind
 * picks the owner. 2: the one-tap wallpaper change, which loads a url from the answered list.
 */
public final class WallpaperUrlCallback implements r0_2.Callback {
    private final int kind;
    private final Object owner;
    private final Context context;

    public WallpaperUrlCallback(int kind, Object owner, Context context) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        WallpaperChangeFragment.onWallpaperUrlResponse((WallpaperChangeFragment) owner, context, response);
    }
}

package com.aries.launcher;

import android.content.Context;
import android.view.ViewGroup;

import com.aries.launcher.galaxy.GalaxyPage;

import prefs.PrefsHelper;
import app.sticker.StickerView;

/**
 * Default kind inserts a GalaxyPage at child index 1 of owner; kind 0 loads a live sticker from
 * the path in value, with owner a LauncherThemeReceiver and params a Context.
 */
public final class StickerPathRunnable implements Runnable {
	public final int kind;
	public final Object owner;
	public final Object value;
	public final Object params;

	public StickerPathRunnable(Object owner, int kind, Object value, Object params) {
		this.kind = kind;
		this.owner = owner;
		this.value = value;
		this.params = params;
	}

	@Override
	public final void run() {
		Object params = this.params;
		Object value = this.value;
		Object owner = this.owner;
		switch (this.kind) {
			default:
				((ViewGroup)owner).addView((GalaxyPage)value, 1, (ViewGroup.LayoutParams)params);
				break;
			case 0:
				String path = (String) value;
				Launcher launcher = ((LauncherThemeReceiver) owner).outer;
				boolean loaded = false;
				try {
					// Load errors are swallowed.
					Launcher.setDiyLiveSticker(launcher, StickerView.loadStickersFromFile(launcher, launcher.mLauncherRootView.getWidth(), launcher.mLauncherRootView.getHeight(), path));
					loaded = true;
				} catch (Exception ignored) {
				}
				// The path is stored and the sticker shown only when loading succeeded and a
				// sticker is present afterwards.
				if (loaded && Launcher.getDiyLiveSticker(launcher) != null) {
					PrefsHelper mPrefsHelper = PrefsHelper.getInstance((Context)params);
					PrefsHelper.putString(mPrefsHelper.getEditor("diy_wallpaper_pref"), "diy_live_sticker_path", path);
					mPrefsHelper.commit("diy_wallpaper_pref");
					Launcher.showDiyLiveSticker(launcher);
				}
				break;
		}
	}
}

package com.aries.launcher;

// Item used to represent an app that is still downloading and waiting to be installed.
public final class PromiseAppInfo extends AppInfo {

	// Install progress passed on to the shortcut.
	public int level;
	
	@Override
	public final ShortcutInfo makeShortcut() {
		ShortcutInfo info = new ShortcutInfo(this);
		info.setInstallProgress(level);
		// Adds bits 2 and 8 to the status the constructor set, keeping any bits already there.
		info.status |= 2 | 8;
		return info;
	}
}

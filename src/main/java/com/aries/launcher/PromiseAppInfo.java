package com.aries.launcher;

// Item used to represent an app that is still downloading and waiting to be installed.
public final class PromiseAppInfo extends AppInfo {

	// Install progress passed on to the shortcut.
	public int level;
	
	@Override
	public final ShortcutInfo makeShortcut() {
		ShortcutInfo info = new ShortcutInfo(this);
		info.setInstallProgress(level);
		// Adds the auto-install and install-session bits to the status the constructor set, keeping any bits already there.
		info.status |= ShortcutInfo.FLAG_AUTOINSTALL_ICON | ShortcutInfo.FLAG_INSTALL_SESSION_ACTIVE;
		return info;
	}
}

package app.wallpaper2;

/**
 * What a DownLoadButton reports its taps to (ThemeDownloadActivity): the button's click handler
 * downloads or applies the listener's theme by the button's state.
 */
public interface DownloadActionListener {
}

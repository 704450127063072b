/*
 * ProgressDialog that shows either a layout id from the caller or the default load_dialog layout,
 * and shrinks its window to wrap that content.
 */
package wallpaper2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import aries.horoscope.launcher.R;

/**
 * Displays the loading indicator dialog
 */
@SuppressWarnings("deprecation")
public final class LoadingDialog extends ProgressDialog {

	public final int mResource;

	public LoadingDialog(Context context, int theme, int resource) {
		super(context, theme);
		mResource = resource;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext();
		// -1 is the marker for no custom layout; any other value, including 0, is passed to
		// setContentView as a layout id.
		if (mResource != -1) {
			setContentView(mResource);
		} else {
			setContentView(R.layout.load_dialog);
		}
		// The params are changed after the content view is set, then written back with
		// setAttributes so the window applies the new wrap-content size.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}

	@Override
	public final void show() {
		super.show();
	}

}

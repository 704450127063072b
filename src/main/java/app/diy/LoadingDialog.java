/*
 * Shows a full-screen progress dialog whose content comes from a caller-supplied layout or from a
 * bundled default. The layout and window size are applied only in onCreate, so changing layoutRes
 * after the dialog is first created has no effect on it.
 */
package app.diy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import aries.horoscope.launcher.R;

public final class LoadingDialog extends ProgressDialog {
  /**
   * -1 means no custom layout, and onCreate then uses the default one.
   */
  public int layoutRes;
  
  public LoadingDialog(Context context, int theme) {
    this(context, theme, -1);
  }

  public LoadingDialog(Context context, int theme, int layoutRes) {
    super(context, theme);
    this.layoutRes = layoutRes;
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getContext();
    int i = this.layoutRes;
    if (i == -1)
      i = R.layout.diy_load_dialog; 
    setContentView(i);
    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // The dialog window fills the screen both ways.
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(layoutParams);
  }
  
  @Override
  public final void show() {
    // Adds nothing to ProgressDialog.show; the layout and full-screen size come from onCreate when
    // the dialog is first shown.
    super.show();
  }
}

package app.diy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import aries.horoscope.launcher.R;

public final class LoadingDialog extends ProgressDialog {
  public int layoutRes;
  
  public LoadingDialog(Context paramContext, int paramInt) {
    this(paramContext, paramInt, -1);
  }

  public LoadingDialog(Context paramContext, int paramInt, int layoutRes) {
    super(paramContext, paramInt);
    this.layoutRes = layoutRes;
  }
  
  @Override
  public final void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    getContext();
    int i = this.layoutRes;
    // -1 selects the default loading layout.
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
    super.show();
  }
}

/*
 * Holds final references to the theme choice screen's card row, go button and OK frame. The
 * generated subclass finds these views in the inflated layout and sets them once. The base class
 * gets zero observed fields, since the layout binds no data.
 */
package com.aries.launcher.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.aries.launcher.views.RippleView;

/**
 * Views of the welcome guide's theme choice: the row of theme cards and the go button.
 */
public abstract class ThemeChooseLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final RippleView rippleGo;

  @NonNull
  public final FrameLayout themeChooseOk;

  public ThemeChooseLayoutBinding(Object _bindingComponent, View _root, LinearLayout itemContainer,
      RippleView rippleGo, FrameLayout themeChooseOk) {
    super(_bindingComponent, _root, 0);
    this.itemContainer = itemContainer;
    this.rippleGo = rippleGo;
    this.themeChooseOk = themeChooseOk;
  }
}

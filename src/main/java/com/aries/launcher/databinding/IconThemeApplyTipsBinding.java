package com.aries.launcher.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** The icon theme's apply tips (icon_theme_apply_tips): the root alone. */
public abstract class IconThemeApplyTipsBinding extends ViewDataBinding {
  public IconThemeApplyTipsBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}

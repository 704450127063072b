/*
 * Base binding of a layout with one bound view, the image iv; the implementation finds the views
 * and passes them in, watching no observable fields.
 */
package com.aries.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ActivityPrimeProItemBinding extends ViewDataBinding {
  public static final int defaultValue;

  @NonNull
  public final ShapeableImageView iv;

  static {
    defaultValue = 0;
  }

  /**
   * iv is stored as given; this constructor does no lookup of its own.
   */
  public ActivityPrimeProItemBinding(Object _bindingComponent, View _root,
      ShapeableImageView iv) {
    super(_bindingComponent, _root, 0);
    this.iv = iv;
  }
}

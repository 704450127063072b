/*
 * Holds the seven views of the prime screen that code reaches directly: a buy label, a close
 * image, a no-ad button, a feature list, a message container with its parent frame, and a watch
 * label. ActivityPrimeBindingImpl resolves them from the inflated tree and passes them to the
 * constructor, which assigns each final field once.
 */
package com.aries.launcher.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityPrimeBinding extends ViewDataBinding {
  @NonNull
  public final TextView buyBt;

  @NonNull
  public final ImageView close;

  @NonNull
  public final Button noAdBt;

  @NonNull
  public final RecyclerView primeFeatureRv;

  @NonNull
  public final LinearLayout primeMsgContainer;

  @NonNull
  public final FrameLayout primeMsgParent;

  @NonNull
  public final TextView watchBt;

  public ActivityPrimeBinding(Object _bindingComponent, View _root,
      TextView buyBt, ImageView close, Button noAdBt, RecyclerView primeFeatureRv,
      LinearLayout primeMsgContainer, FrameLayout primeMsgParent, TextView watchBt) {
    super(_bindingComponent, _root, 0);
    this.buyBt = buyBt;
    this.close = close;
    this.noAdBt = noAdBt;
    this.primeFeatureRv = primeFeatureRv;
    this.primeMsgContainer = primeMsgContainer;
    this.primeMsgParent = primeMsgParent;
    this.watchBt = watchBt;
  }
}

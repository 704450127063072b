/*
 * Holds typed references to the views of the horoscope knowledge layout as final fields. A
 * generated subclass finds the views in the inflated tree and hands them in once, through the
 * constructor. The base ViewDataBinding gets the binding component and the root, with zero
 * observed fields, since the layout binds no data.
 */
package com.aries.launcher.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the horoscope knowledge screen: the sign grid, the options of the chosen sign and the
 * page that shows one of them.
 */
public abstract class HoroscopeKnowledgeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView basicInfo;

  @NonNull
  public final TextView fortune;

  @NonNull
  public final RecyclerView horoscopeRv;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView match;

  @NonNull
  public final LinearLayout optionsLinearLayout;

  @NonNull
  public final TextView optionsTitle;

  @NonNull
  public final TextView story;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final WebView webView;

  /**
   * The parameters come in field order, not slot order. The subclass picks each view from its own
   * slot in the bindings array before calling this.
   */
  public HoroscopeKnowledgeLayoutBinding(Object _bindingComponent, View _root, TextView basicInfo,
      TextView fortune, RecyclerView horoscopeRv, ImageView iv, TextView match,
      LinearLayout optionsLinearLayout, TextView optionsTitle, TextView story,
      TextView titleTextView, WebView webView) {
    super(_bindingComponent, _root, 0);
    this.basicInfo = basicInfo;
    this.fortune = fortune;
    this.horoscopeRv = horoscopeRv;
    this.iv = iv;
    this.match = match;
    this.optionsLinearLayout = optionsLinearLayout;
    this.optionsTitle = optionsTitle;
    this.story = story;
    this.titleTextView = titleTextView;
    this.webView = webView;
  }
}

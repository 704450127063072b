/*
 * Declares the views of the prime pro screen: a back image, two constraint layouts, three
 * PrimePriceView price options, a PrimeInfoIndicator, a continue label and a ViewPager2. A static
 * inflate builds the binding through DataBindingUtil. The constructor only stores the views it is
 * given, setting each field once.
 */
package com.aries.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import aries.horoscope.launcher.R;

import com.aries.launcher.prime.PrimeInfoIndicator;
import com.aries.launcher.prime.PrimePriceView;

public abstract class ActivityPrimeProBinding extends ViewDataBinding {
  public static final int defaultValue;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final PrimePriceView ppvForever;

  @NonNull
  public final PrimePriceView ppvMonth;

  @NonNull
  public final PrimePriceView ppvYear;

  @NonNull
  public final PrimeInfoIndicator primeInfoIndicator;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final ViewPager2 vpInfo;

  static {
    defaultValue = 0;
  }

  public ActivityPrimeProBinding(Object _bindingComponent, View _root,
      ImageView back, ConstraintLayout constraintLayout2, PrimePriceView ppvForever,
      PrimePriceView ppvMonth, PrimePriceView ppvYear, PrimeInfoIndicator primeInfoIndicator,
      ConstraintLayout root, TextView tvContinue, ViewPager2 vpInfo) {
    super(_bindingComponent, _root, 0);
    this.back = back;
    this.constraintLayout2 = constraintLayout2;
    this.ppvForever = ppvForever;
    this.ppvMonth = ppvMonth;
    this.ppvYear = ppvYear;
    this.primeInfoIndicator = primeInfoIndicator;
    this.root = root;
    this.tvContinue = tvContinue;
    this.vpInfo = vpInfo;
  }

  /** Inflates the layout unattached and binds it. */
  @NonNull
  public static ActivityPrimeProBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied, so the caller must set
    // the returned binding's root as content or add it to a container. The concrete class returned
    // is whichever one DataBindingUtil maps to R.layout.activity_prime_pro.
    return DataBindingUtil.inflate(inflater, R.layout.activity_prime_pro, null, false);
  }
}

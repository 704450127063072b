/*
 * Declares the typed view handles for the icon shape settings layout: a frame, a relative
 * container, the apply and theme-pack rows with their text views, a preview strip, a grid and a
 * set of shape radio buttons. The abstract class only stores views handed to its constructor, and
 * ActivityIconshapeLayoutBindingImpl finds each view in the inflated tree and passes them in, in
 * parameter order. Every field except shapeSwitch is final and set once during construction, so
 * callers read the fields directly once the binding exists and never reassign them.
 */
package com.aries.launcher.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityIconshapeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  /** The use-icon-shape switch (ToggleCheckListener's icon shape mode; ClickHandler2 kind 7 toggles it). */
  public android.widget.CompoundButton shapeSwitch;

  @NonNull
  public final RelativeLayout fragmentContainer;

  @NonNull
  public final LinearLayout iconShapeApplyContainer;

  @NonNull
  public final TextView iconShapeApplyTitle;

  @NonNull
  public final TextView iconShapeSpinner;

  @NonNull
  public final LinearLayout iconThemePackContainer;

  @NonNull
  public final TextView iconThemePackSection;

  @NonNull
  public final TextView iconThemePackSummary;

  @NonNull
  public final LinearLayout previewIcons;

  /**
   * The numbered shape fields follow string order in the constructor (shape1, shape10 … shape15,
   * shape2 …), not numeric order, which is why the Impl's slot indexes for them jump around.
   */
  @NonNull
  public final RadioButton shape1;

  @NonNull
  public final RadioButton shape10;

  @NonNull
  public final RadioButton shape11;

  @NonNull
  public final RadioButton shape12;

  @NonNull
  public final RadioButton shape13;

  @NonNull
  public final RadioButton shape14;

  @NonNull
  public final RadioButton shape15;

  @NonNull
  public final RadioButton shape2;

  @NonNull
  public final RadioButton shape3;

  @NonNull
  public final RadioButton shape4;

  @NonNull
  public final RadioButton shape5;

  @NonNull
  public final RadioButton shape6;

  @NonNull
  public final RadioButton shape7;

  @NonNull
  public final RadioButton shape8;

  @NonNull
  public final RadioButton shape9;

  @NonNull
  public final RadioButton shapeAmber;

  @NonNull
  public final RadioButton shapeCircle;

  @NonNull
  public final GridLayout shapeGroup;

  @NonNull
  public final RadioButton shapeHeart;

  @NonNull
  public final RadioButton shapeHexagon;

  @NonNull
  public final RadioButton shapeHive;

  @NonNull
  public final RadioButton shapeLemon;

  @NonNull
  public final RadioButton shapeNone;

  @NonNull
  public final RadioButton shapeOctagon;

  @NonNull
  public final RadioButton shapeRoundPentagon;

  @NonNull
  public final RadioButton shapeRoundRectangle;

  @NonNull
  public final RadioButton shapeRoundedSquare;

  @NonNull
  public final RadioButton shapeSquare;

  @NonNull
  public final RadioButton shapeSquircle;

  @NonNull
  public final RadioButton shapeStamp;

  @NonNull
  public final RadioButton shapeStar;

  @NonNull
  public final RadioButton shapeTeardrop;

  /**
   * Stores each supplied view in the field of the same name. The parameter order is the contract
   * with the Impl, which must pass a view of the matching type at each position, so inserting or
   * reordering a parameter means changing the cast list there as well. Nothing is checked here, so
   * the NonNull promise on each field rests on the Impl finding the view.
   */
  public ActivityIconshapeLayoutBinding(Object _bindingComponent, View _root,
      FrameLayout content, RelativeLayout fragmentContainer, LinearLayout iconShapeApplyContainer,
      TextView iconShapeApplyTitle, TextView iconShapeSpinner, LinearLayout iconThemePackContainer,
      TextView iconThemePackSection, TextView iconThemePackSummary, LinearLayout previewIcons,
      RadioButton shape1, RadioButton shape10, RadioButton shape11, RadioButton shape12,
      RadioButton shape13, RadioButton shape14, RadioButton shape15, RadioButton shape2,
      RadioButton shape3, RadioButton shape4, RadioButton shape5, RadioButton shape6,
      RadioButton shape7, RadioButton shape8, RadioButton shape9, RadioButton shapeAmber,
      RadioButton shapeCircle, GridLayout shapeGroup, RadioButton shapeHeart, RadioButton shapeHexagon,
      RadioButton shapeHive, RadioButton shapeLemon, RadioButton shapeNone, RadioButton shapeOctagon,
      RadioButton shapeRoundPentagon, RadioButton shapeRoundRectangle, RadioButton shapeRoundedSquare,
      RadioButton shapeSquare, RadioButton shapeSquircle, RadioButton shapeStamp, RadioButton shapeStar,
      RadioButton shapeTeardrop) {
    // The final argument 0 tells ViewDataBinding that this binding observes no local fields, which
    // matches the Impl binding no expressions.
    super(_bindingComponent, _root, 0);
    this.content = content;
    this.fragmentContainer = fragmentContainer;
    this.iconShapeApplyContainer = iconShapeApplyContainer;
    this.iconShapeApplyTitle = iconShapeApplyTitle;
    this.iconShapeSpinner = iconShapeSpinner;
    this.iconThemePackContainer = iconThemePackContainer;
    this.iconThemePackSection = iconThemePackSection;
    this.iconThemePackSummary = iconThemePackSummary;
    this.previewIcons = previewIcons;
    this.shape1 = shape1;
    this.shape10 = shape10;
    this.shape11 = shape11;
    this.shape12 = shape12;
    this.shape13 = shape13;
    this.shape14 = shape14;
    this.shape15 = shape15;
    this.shape2 = shape2;
    this.shape3 = shape3;
    this.shape4 = shape4;
    this.shape5 = shape5;
    this.shape6 = shape6;
    this.shape7 = shape7;
    this.shape8 = shape8;
    this.shape9 = shape9;
    this.shapeAmber = shapeAmber;
    this.shapeCircle = shapeCircle;
    this.shapeGroup = shapeGroup;
    this.shapeHeart = shapeHeart;
    this.shapeHexagon = shapeHexagon;
    this.shapeHive = shapeHive;
    this.shapeLemon = shapeLemon;
    this.shapeNone = shapeNone;
    this.shapeOctagon = shapeOctagon;
    this.shapeRoundPentagon = shapeRoundPentagon;
    this.shapeRoundRectangle = shapeRoundRectangle;
    this.shapeRoundedSquare = shapeRoundedSquare;
    this.shapeSquare = shapeSquare;
    this.shapeSquircle = shapeSquircle;
    this.shapeStamp = shapeStamp;
    this.shapeStar = shapeStar;
    this.shapeTeardrop = shapeTeardrop;
  }
}

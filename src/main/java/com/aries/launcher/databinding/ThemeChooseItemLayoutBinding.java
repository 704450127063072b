/*
 * Holds final references to the seven views of one theme card. A generated subclass finds them in
 * the inflated layout and hands them in once. The root card itself is the themeChooseItem field,
 * typed as ThemeChooseItemView, so callers reach the card's own methods through this binding. The
 * base class is told it has zero observed fields, since the layout binds no data.
 */
package com.aries.launcher.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.launcher.welcomeguide.ThemeChooseItemView;
import com.welrovan.theme.store.util.RoundRectImageView;

/**
 * Views of one theme card in the welcome guide's theme choice: the card, its frame, preview,
 * check box, name lines and the icon preview grid.
 */
public abstract class ThemeChooseItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ThemeChooseItemView themeChooseItem;

  @NonNull
  public final View themeChooseItemContainerBg;

  @NonNull
  public final CheckBox themeChooseItemContainerCheckbox;

  @NonNull
  public final RoundRectImageView themeChooseItemContainerIv;

  @NonNull
  public final TextView themeChooseItemContainerTv;

  @NonNull
  public final TextView themeChooseItemContainerTv2;

  @NonNull
  public final RecyclerView themePreviewRv;

  /**
   * The parameters come in field order, and the subclass maps slots onto them: the root card (slot
   * 0) comes first, and the check box (slot 4) comes third.
   */
  public ThemeChooseItemLayoutBinding(Object _bindingComponent, View _root,
      ThemeChooseItemView themeChooseItem, View themeChooseItemContainerBg,
      CheckBox themeChooseItemContainerCheckbox, RoundRectImageView themeChooseItemContainerIv,
      TextView themeChooseItemContainerTv, TextView themeChooseItemContainerTv2,
      RecyclerView themePreviewRv) {
    super(_bindingComponent, _root, 0);
    this.themeChooseItem = themeChooseItem;
    this.themeChooseItemContainerBg = themeChooseItemContainerBg;
    this.themeChooseItemContainerCheckbox = themeChooseItemContainerCheckbox;
    this.themeChooseItemContainerIv = themeChooseItemContainerIv;
    this.themeChooseItemContainerTv = themeChooseItemContainerTv;
    this.themeChooseItemContainerTv2 = themeChooseItemContainerTv2;
    this.themePreviewRv = themePreviewRv;
  }
}

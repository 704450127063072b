/*
 * Holds the three views of one template cell, looked up once per inflated view: the image, the
 * label and the check mark. The adapter reads them through the static getters and null-checks the
 * check mark, because findViewById returns null when the item layout lacks it.
 */
package com.aries.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

final class TemplateListHolder extends RecyclerView.ViewHolder {

  private final ImageView iv;
  private final TextView tv;
  private final ImageView applyIv;

  public TemplateListHolder(final View view) {
    super(view);
    iv = view.findViewById(R.id.template_item);
    tv = view.findViewById(R.id.tv_template);
    applyIv = view.findViewById(R.id.template_item_apply);
  }

  public static ImageView getApplyIv(TemplateListHolder holder) {
    return holder.applyIv;
  }

  public static ImageView getIv(TemplateListHolder holder) {
    return holder.iv;
  }

  public static TextView getTv(TemplateListHolder holder) {
    return holder.tv;
  }
}

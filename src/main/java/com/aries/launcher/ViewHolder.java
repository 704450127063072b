/*
 * Holds a row's icon and label views, kept as the row view's tag.
 */
package com.aries.launcher;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
  ImageView icon;
  TextView label;
}

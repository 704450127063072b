/*
 * Supplies the function picker's rows by reading the activity's data list on every call, so the
 * count, the items and the rows all follow that one list. getView inflates a row only when no
 * recycled view is given, and it caches the row's icon and label in a ViewHolder stored as the
 * view's tag.
 */
package com.aries.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

public final class FunctionAdapter extends BaseAdapter {
  private final Context mContext;
  final FunctionSelectActivity activity;

  @Override public final int getCount() {
    // The list is created in the activity's onCreate, so this adapter must be attached only after
    // that list exists.
    return FunctionSelectActivity.getDataList(activity).size();
  }

  @Override public final Object getItem(int position) {
    return (FunctionBean) FunctionSelectActivity.getDataList(activity).get(position);
  }

  @Override public final long getItemId(int position) {
    // The position doubles as the id, so ids are not stable if the list is reordered.
    return position;
  }

  @NonNull @Override
  public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    FunctionBean func = (FunctionBean) FunctionSelectActivity.getDataList(activity).get(position);
    ViewHolder temp;
    // A recycled row already carries the ViewHolder that was set as its tag, so findViewById runs
    // once per inflated row and not on every bind.
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.function_list_item, null);
      temp = new ViewHolder();
      temp.icon = (ImageView) convertView.findViewById(R.id.function_list_item_icon);
      temp.label = (TextView) convertView.findViewById(R.id.function_list_item_label);
      convertView.setTag(temp);
    } else {
      temp = (ViewHolder) convertView.getTag();
    }

    // Both views are overwritten on every call, so a recycled row never keeps the icon or title of
    // its earlier item.
    temp.icon.setImageResource(func.drawable);
    temp.label.setText(func.title);
    return convertView;
  }

  public FunctionAdapter(FunctionSelectActivity activity, Context context) {
    this.activity = activity;
    this.mContext = context;
  }
}

/*
 * Feeds a list of apps to an Android list view, showing each app's icon bitmap and title in a row
 * inflated from icon_text_item. mContext and mInfos are set from outside after the no-argument
 * constructor and must both be non-null before the adapter is used, or getCount and getView throw.
 */
package com.aries.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import java.util.ArrayList;

final class ChooseAppsListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<AppInfo> mInfos;

    public ChooseAppsListAdapter() {
    }

    @Override
    public final int getCount() {
        return this.mInfos.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.mInfos.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Always 0, so rows carry no stable id and callers must go by position.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is offered; a recycled row is rebound with
        // this position's app below.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.icon_text_item, viewGroup, false);
        }
        ImageView imageView = view.findViewById(R.id.icon);
        TextView textView = view.findViewById(R.id.text);
        AppInfo appInfo = this.mInfos.get(i);
        imageView.setImageBitmap(appInfo.iconBitmap);
        textView.setText(appInfo.title);
        return view;
    }
}

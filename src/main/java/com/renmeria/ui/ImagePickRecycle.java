/*
 * A RecyclerView whose wrap-content sides are measured to fixed values: 400 px wide and itemHeight
 * tall. itemHeight starts at 90dp and is switched by tab name through updateItemHeight, which then
 * requests a new layout so the height takes effect.
 */
package com.renmeria.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.helper.AppUtils;

public class ImagePickRecycle extends RecyclerView {

    public int itemHeight;

    public ImagePickRecycle(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = AppUtils.dpToPx(context, 90.0F);


    }

    public final void updateItemHeight(String tab) {
        if (TextUtils.equals(tab, "wallpaper_tab")) {
            itemHeight = (int) getResources().getDimension(R.dimen.wallpaper_pick_item_height);
        } else if (TextUtils.equals(tab, "sticker_tab")) {
            itemHeight = (int) getResources().getDimension(R.dimen.image_pick_item_height);
        } else {
            // Any other tab name, null included, sets the height to 0, so a wrap-content height
            // collapses.
            itemHeight = 0;
        }
        requestLayout();
    }


    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // super.onMeasure runs first, and when neither side is wrap-content its result stands
        // unchanged.
        super.onMeasure(widthSpec, heightSpec);
        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // A wrap-content side ignores its spec size, while the other side keeps the size its
            // spec gives.
            setMeasuredDimension(400, itemHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(400, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, itemHeight);
        }
    }
}

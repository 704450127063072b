/*
 * A list item view that is inflated from XML. onFinishInflate looks up its child views and keeps
 * only the image. init then gives the whole item and the image the same click listener and sets
 * the item's accessibility delegate, so it must run after inflation.
 */
package com.aries.launcher.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aries.horoscope.launcher.R;

public class AppDiscoveryItemView extends RelativeLayout {
    private ImageView mImage;

    /**
     * The two-argument form is the one the layout inflater calls for views declared in XML.
     */
    public AppDiscoveryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppDiscoveryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // mImage is assigned only here, so it is null until inflation has finished, and init would
        // fail if called before then.
        mImage = (ImageView) findViewById(R.id.image);
        TextView title = (TextView) findViewById(R.id.title);
        TextView rating = (TextView) findViewById(R.id.rating);
        RatingBar ratingView = (RatingBar) findViewById(R.id.rating_view);
        TextView price = (TextView) findViewById(R.id.price);
        TextView reviewCount = (TextView) findViewById(R.id.review_count);
    }

    public void init(OnClickListener onClickListener,
                     View.AccessibilityDelegate accessibilityDelegate, OnLongClickListener onLongClickListener) {
        // The same listener is set on the image too, because the image handles its own clicks once
        // it has a listener, and this way a tap there reaches the same handler as a tap on the
        // item.
        setOnClickListener(onClickListener);
        mImage.setOnClickListener(onClickListener);
        setAccessibilityDelegate(accessibilityDelegate);
    }

    public void apply() {
        setTag(null);
        mImage.setTag(null);
        throw null;
    }
}

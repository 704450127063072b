/*
 * Shows the welcome guide page for the apps used most, with a ripple confirm button and a skip
 * link. onFinishInflate wires the confirm ripple to CommonAppCheckListener and the skip link to
 * this view's onClick. CommonAppCheckListener reads mContext and mLauncher, so the constructor
 * must have filled them before the ripple can fire. When the view is attached, the bottom line is
 * raised by the navigation bar height.
 */
package com.aries.launcher.welcomeguide;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Insettable;
import com.aries.launcher.Launcher;
import com.aries.launcher.Utilities;
import com.aries.launcher.views.RippleView;

import java.lang.ref.WeakReference;

public class CommonAppRankView extends RelativeLayout implements Insettable, View.OnClickListener {
    private TextView guideCommonAppSkip;
    Context mContext;
    private RippleView check;
    private LinearLayout guideCommonBottom;
    /**
     * Static, so it outlives this view; CommonAppCheckListener sets it when it stops to ask for
     * usage access.
     */
    public static boolean isSelectCommonShortcut;
    /**
     * Held weakly so this view does not keep the launcher activity alive; each reader checks for
     * null before use.
     */
    WeakReference<Launcher> mLauncher;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        check = (RippleView) findViewById(R.id.check_common_app_rank);
        guideCommonAppSkip = (TextView) findViewById(R.id.guide_common_app_skip);
        guideCommonBottom = (LinearLayout) findViewById(R.id.common_app_rank_bottom_line);
        check.setOnRippleCompleteListener(new CommonAppCheckListener(this));
        guideCommonAppSkip.setOnClickListener(this);
    }

    public CommonAppRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLauncher = new WeakReference<>(Launcher.getLauncher(context));
    }

    @Override
    public void setInsets(Rect insets) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final int navBarHeight = Utilities.getNavBarHeight(getResources());
        // A zero height leaves the margin alone. For example, a 48 px bar turns a 16 px bottom
        // margin into 64 px.
        if (Utilities.hasNavBar(getResources()) && 0 != navBarHeight) {
            if (null != guideCommonBottom) {// make room for the navigation bar
                ((MarginLayoutParams) guideCommonBottom.getLayoutParams()).bottomMargin += navBarHeight;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Skip passes the same 0 that the confirm path passes after binding, so skipping ends
            // the guide with no shortcuts bound.
            case R.id.guide_common_app_skip:
                WelcomeGuide.next(this, 0);
                break;
        }
    }
}

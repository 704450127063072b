/*
 * Runs the welcome guide page where the user picks between two icon shapes, standard and
 * unbounded. mCheckedWhich holds the choice. A click on either side's panel, label or checkbox
 * sets it and calls updateUI, which redraws both sides so the picked one is highlighted and fully
 * opaque. The confirm ripple hands off to ShapeCheckListener, which calls applyShape. Skip goes to
 * the common-app page without storing anything. updateUI needs the child views found first, so it
 * runs from onFinishInflate.
 */
package com.aries.launcher.welcomeguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Insettable;
import com.aries.launcher.Utilities;
import com.aries.launcher.theme.LauncherThemeUtil;
import com.aries.launcher.views.RippleView;
import com.welrovan.theme.ThemePrefs;

import prefs.PrefsHelper;

public class ThemeShapeSelectView extends RelativeLayout implements Insettable, View.OnClickListener {
    /**
     * Starts as "standard", so the left side is highlighted on first show and confirming without a
     * tap stores true. Only these two literal values are acted on; any other string leaves both
     * the UI and the shape unchanged.
     */
    String mCheckedWhich = "standard";
    private TextView mSkipTheme;
    private TextView unbounded_tv;
    private RippleView check;
    private RelativeLayout leftSelect;
    private RelativeLayout rightSelect;
    private CheckBox mCheckBox1;
    private CheckBox mCheckBox2;
    private TextView stardard_tv;
    private Context mContext;
    private LinearLayout guideCommonBottom;
    /**
     * Set to true by ShapeCheckListener when unbounded is confirmed; this class neither reads nor
     * clears it.
     */
    public static boolean isChange;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // stardard_t and other_t look up the same views as stardard_tv and unbounded_tv; the
        // locals are used to relabel them for the launcher variant.
        final TextView stardard_t = (TextView) findViewById(R.id.standard_theme);
        final TextView other_t = (TextView) findViewById(R.id.other_theme);
        stardard_tv = (TextView) findViewById(R.id.standard_theme);
        unbounded_tv = (TextView) findViewById(R.id.other_theme);
        guideCommonBottom = (LinearLayout) findViewById(R.id.common_app_rank_bottom_line);
        check = (RippleView) findViewById(R.id.check_theme);
        mSkipTheme = (TextView) findViewById(R.id.skip_theme);
        leftSelect = (RelativeLayout) findViewById(R.id.left_select);
        rightSelect = (RelativeLayout) findViewById(R.id.right_select);
        mCheckBox1 = (CheckBox) findViewById(R.id.checkbox1);
        mCheckBox2 = (CheckBox) findViewById(R.id.checkbox2);
        // The Pie and Mi variants rename the two options; otherwise the labels from the layout
        // stay.
        if (Utilities.IS_PIE_LAUNCHER) {
            stardard_t.setText(R.string.android_p_theme);
            other_t.setText(R.string.android_round_theme);
        } else if (Utilities.IS_MI_LAUNCHER) {
            stardard_t.setText(R.string.mi_10_theme);
            other_t.setText(R.string.mi_10_unbounded);
        }
        stardard_t.setOnClickListener(this);
        other_t.setOnClickListener(this);
        // Runs before the listeners are set, so the default choice is painted on first show.
        updateUI();
        leftSelect.setOnClickListener(this);
        rightSelect.setOnClickListener(this);
        mCheckBox1.setOnClickListener(this);
        mCheckBox2.setOnClickListener(this);
        check.setOnRippleCompleteListener(new ShapeCheckListener(this));
        mSkipTheme.setOnClickListener(this);
    }

    public ThemeShapeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Each branch sets all six views, so switching sides replaces the old state completely. For
     * example, after choosing unbounded the left panel loses its background, its label and
     * checkbox drop to 0.5 alpha, and checkbox1 is unchecked.
     */
    private void updateUI() {
        if (TextUtils.equals(mCheckedWhich, "standard")) {
            leftSelect.setBackground(getResources().getDrawable(R.drawable.guide_phone_model_sel));
            rightSelect.setBackground(null);
            stardard_tv.setAlpha(1f);
            unbounded_tv.setAlpha(0.5f);
            mCheckBox1.setChecked(true);
            mCheckBox1.setAlpha(1f);
            mCheckBox2.setChecked(false);
            mCheckBox2.setAlpha(0.5f);
        } else if (TextUtils.equals(mCheckedWhich, "unbounded")) {
            rightSelect.setBackground(getResources().getDrawable(R.drawable.guide_phone_model_sel));
            leftSelect.setBackground(null);
            stardard_tv.setAlpha(0.5f);
            unbounded_tv.setAlpha(1f);
            mCheckBox1.setChecked(false);
            mCheckBox1.setAlpha(0.5f);
            mCheckBox2.setChecked(true);
            mCheckBox2.setAlpha(1f);
        }
    }

    /**
     * Stores the chosen icon shape (standard: icons drawn in the shape; unbounded: as they are)
     * and goes on to the page of the apps used most.
     */
    void applyShape(boolean standard) {
        // The application context serves both the preference write and the broadcast, so neither
        // depends on this view's context.
        Context app = getContext().getApplicationContext();
        // Written to the file named by PrefsHelper.getPrefName, so any reader of use_icon_shape
        // must use the same preference name.
        PrefsHelper.getInstance(app).putBoolean(PrefsHelper.getPrefName(app), "use_icon_shape", standard);
        // As the icon shape screen does, the launcher is asked to apply its theme again, which reloads the icons.
        app.sendBroadcast(new Intent("aries.horoscope.launcher.ACTION_APPLY_THEME")
                .putExtra("EXTRA_THEME_PKG", LauncherThemeUtil.getThemePackageName(app, false))
                .putExtra("EXTRA_THEME_FILE_NAME", ThemePrefs.getThemeFileName(app))
                .putExtra("EXTRA_THEME_NAME", "").setPackage(app.getPackageName()));
        // Swaps in the common_app_rank page, the same target as skip, only after the preference
        // and the broadcast are sent.
        WelcomeGuide.next(this, R.layout.common_app_rank);
    }

    @Override
    public void setInsets(Rect deviceInsets) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final int navBarHeight = Utilities.getNavBarHeight(getResources());
        // This uses the same margin step as CommonAppRankView: a nonzero bar height is added to
        // the bottom line's current margin.
        if (Utilities.hasNavBar(getResources()) && 0 != navBarHeight) {
            if (null != guideCommonBottom) {// make room for the navigation bar
                ((MarginLayoutParams) guideCommonBottom.getLayoutParams()).bottomMargin += navBarHeight;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each side has three targets that act alike. A tap on a checkbox first toggles it, then
        // updateUI sets both boxes again. For example, tapping an already checked checkbox1 leaves
        // it checked.
        switch (v.getId()) {
            case R.id.left_select:
            case R.id.standard_theme:
            case R.id.checkbox1:
                mCheckedWhich = "standard";
                updateUI();
                break;
            case R.id.right_select:
            case R.id.other_theme:
            case R.id.checkbox2:
                mCheckedWhich = "unbounded";
                updateUI();
                break;
            // Skip moves on without writing use_icon_shape or sending the theme broadcast.
            case R.id.skip_theme:
                WelcomeGuide.next(this, R.layout.common_app_rank);
                break;
        }
    }
}

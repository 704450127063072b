/*
 * Inflates a launcher search bar whose layout holds three bar variants, and shows at most one of
 * them based on stored shape, color and logo preferences. onFinishInflate builds the child views,
 * then setSearchStyle reads the preferences and builds a SearchDrawable. It hides every variant
 * and reveals the one chosen by the shape. One broadcast receiver re-applies the style when
 * SEARCH_STYLE_ACTION arrives, and another refreshes the date text for shapes 3 and 4.
 * Registration flags keep attach, detach and inflate callbacks from registering or unregistering a
 * receiver twice.
 */
package com.aries.launcher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.Utilities;
import com.aries.launcher.popup.QuickAction;
import com.aries.launcher.qsb.QsbWidgetHostView;
import com.aries.launcher.qsb.SearchDrawable;
import com.aries.launcher.util.UIUtils;

import java.util.Calendar;

import app.helper.AppUtils;

/**
 * Acts as the click and long-click listener for all of its own child views, and routes each tap by
 * view id.
 */
public class SearchWidgetView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    public SearchWidgetView(@NonNull Context context) {
        this(context, null);
    }

    public SearchWidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Background built by setSearchStyle from shape, color and logo, and shared by the standard
     * and date variants.
     */
    private SearchDrawable mDrawable;
    /**
     * Broadcast action that makes the view re-read its preferences; the receiver for it is
     * registered as not exported.
     */
    public static final String SEARCH_STYLE_ACTION = "search_style_action";

    private View mSearchContent;
    private View mSearchLogo;
    private ImageView mSearchVoice;

    /**
     * Chooses the variant: 0 to 2 is the standard bar, 3 or 4 is the bar with a date, and 5 is the
     * bar with no background.
     */
    private int mShape;
    private int mColor;
    /**
     * Index into both mLogoIds and mVoiceIds; setSearchStyle clamps any value above 4 to 2.
     */
    private int mLogo;
    /**
     * Parallel resource-id arrays that are indexed by the same logo value.
     */
    private int[] mLogoIds;
    private int[] mVoiceIds;

    private View mPixelContent;
    private View mPixelBg;
    private View mPixelDate;

    private TextView mDay;
    private TextView mYear;

    private View mSearchNoBgContent;
    private ImageView mSearchNoBgLogo;
    private ImageView mSearchNoBgVoice;
    private ImageView mSearchNoBgBox;

    /**
     * Set only after a registration succeeds and cleared only after an unregistration succeeds, so
     * a failed call is tried again next time.
     */
    private boolean isRegisterSearchWV;
    private boolean isRegisterTimerBR;

    /**
     * Turns an array resource into its resource ids, with 0 for entries that are not resources;
     * the TypedArray must be recycled once it is read.
     */
    private int[] getIds(int type) {
        TypedArray arr = getResources().obtainTypedArray(type);
        int count = arr.length();
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = arr.getResourceId(i, 0);
        }
        arr.recycle();
        return ids;
    }

    public QuickAction mQuickAction;

    /**
     * Inflates without attaching so the caller can add the view. initView must run before
     * setSearchStyle, because setSearchStyle returns at once while mSearchContent is null.
     */
    private View createQsb(ViewGroup parent) {
        int qsbIndex = QsbWidgetHostView.sQsbIndex;
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.qsb_search, parent, false);
        initView(view);
        setSearchStyle(getContext());
        return view;
    }

    /**
     * Fills the id arrays and caches the views of all three variants. The container views get only
     * long-click listeners, so taps land on their inner views.
     */
    private void initView(View view) {
        mLogoIds = getIds(R.array.pref_search_logo);
        mVoiceIds = getIds(R.array.pref_mic_logo);

        mSearchContent = view.findViewById(R.id.search_content);
        mSearchLogo = view.findViewById(R.id.search_button);
        mSearchVoice = view.findViewById(R.id.voice_button);

        mPixelContent = view.findViewById(R.id.search_g_content);
        mPixelBg = view.findViewById(R.id.search_g);
        mPixelDate = view.findViewById(R.id.search_date);
        mDay = view.findViewById(R.id.month_day);
        mYear = view.findViewById(R.id.year_week);

        mSearchNoBgContent = view.findViewById(R.id.search_no_bg_content);
        mSearchNoBgLogo = view.findViewById(R.id.search_no_bg_logo);
        mSearchNoBgVoice = view.findViewById(R.id.search_no_bg_voice);
        mSearchNoBgBox = view.findViewById(R.id.search_no_bg_box);

        mSearchContent.setOnClickListener(this);
        mSearchContent.setOnLongClickListener(this);

        mSearchVoice.setOnClickListener(this);

        mPixelContent.setOnLongClickListener(this);

        mPixelBg.setOnLongClickListener(this);
        mPixelBg.setOnClickListener(this);

        mPixelDate.setOnClickListener(this);
        mPixelDate.setOnLongClickListener(this);

        mSearchNoBgContent.setOnLongClickListener(this);

        mSearchNoBgLogo.setOnClickListener(this);
        mSearchNoBgVoice.setOnClickListener(this);
        mSearchNoBgBox.setOnClickListener(this);
    }

    /**
     * Clears earlier children first so repeated calls never stack several bars.
     */
    private void rebindFragment() {
        removeAllViews();
        addView(createQsb(this));
    }

    /**
     * Listens for date, time and timezone changes so the date shapes stay current; the flag stops
     * a second registration.
     */
    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        if (!isRegisterTimerBR) {
            try {
                ContextCompat.registerReceiver(getContext(), mTimeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                isRegisterTimerBR = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Leaves logos 0 and 2 untinted. Logo 4 uses the small logo unless the shape is 3 or 4. For
     * example, logo 4 with shape 1 loads search_logo_small, while logo 4 with shape 3 loads
     * mLogoIds[4].
     */
    private void resetDrawable(@NonNull Context context) {
        if (mLogo == 0 || mLogo == 2) {
            return;
        }
        int resId = (mLogo == 4 && (mShape != 3 && mShape != 4)) ? R.drawable.search_logo_small : mLogoIds[mLogo];
        Drawable logo = ContextCompat.getDrawable(context, resId);
        Drawable voice = ContextCompat.getDrawable(context, mVoiceIds[mLogo]);
        tintDrawable(logo, 0xffbdbdbd);
        tintDrawable(voice, 0xffbdbdbd);
    }

    /**
     * The parameter shadows the field. An index past either array returns and leaves the current
     * backgrounds as they are.
     */
    private void setPreNobg(Context context, int mLogo) {
        if (mLogo >= mLogoIds.length || mLogo >= mVoiceIds.length) {
            return;
        }
        Drawable log = ContextCompat.getDrawable(context, mLogoIds[mLogo]);
        Drawable voice = ContextCompat.getDrawable(context, mVoiceIds[mLogo]);
        Drawable box;
        // Logos 0 and 2 keep their own colors beside the color box; every other logo, and the
        // plain box, is tinted with the chosen color.
        if (mLogo == 0 || mLogo == 2) {
            box = ContextCompat.getDrawable(context, R.drawable.search_no_bg_color_box);
            mSearchNoBgLogo.setBackground(log);
            mSearchNoBgVoice.setBackground(voice);
            mSearchNoBgBox.setBackground(box);
        } else {
            box = ContextCompat.getDrawable(context, R.drawable.search_no_bg_box);
            mSearchNoBgLogo.setBackground(tintDrawable(log, mColor));
            mSearchNoBgVoice.setBackground(tintDrawable(voice, mColor));
            mSearchNoBgBox.setBackground(tintDrawable(box, mColor));
        }
    }

    /**
     * Reads the preferences with defaults of shape 1, the search-bar color resource and logo 0.
     * Can run again at any time, from attach or from the style broadcast.
     */
    private void setSearchStyle(Context context) {
        if (mSearchContent == null) {
            return;
        }
        mShape = AppUtils.getIntCustomDefault(context,
                "ui_desktop_search_bar_background",
                1);
        mColor = AppUtils.getIntCustomDefault(context,
                "ui_desktop_search_bar_color",
                getResources().getColor(R.color.search_bar_background));
        mLogo = AppUtils.getIntCustomDefault(context,
                "ui_desktop_search_bar_logo",
                0);
        // Out-of-range logo values fall back to 2, so a stored 7 becomes 2.
        if (mLogo > 4) {
            mLogo = 2;
        }

        mDrawable = new SearchDrawable(context, mShape, mColor, mLogo);
        // Hides every variant before the switch shows one, so a change of shape never leaves the
        // old bar visible; a shape outside 0 to 5 leaves all three hidden.
        mSearchContent.setVisibility(View.GONE);
        mPixelContent.setVisibility(View.GONE);
        mSearchNoBgContent.setVisibility(View.GONE);

        switch (mShape) {
            case 0:
            case 1:
            case 2:
                resetDrawable(context);
                mSearchContent.setVisibility(View.VISIBLE);
                mSearchContent.setBackground(mDrawable);
                // The standard shapes show logo 4 in its small form.
                if (mLogo == 4) {
                    mSearchLogo.setBackground(ContextCompat.getDrawable(context, R.drawable.search_logo_small));
                } else {
                    mSearchLogo.setBackground(ContextCompat.getDrawable(context, mLogoIds[mLogo]));
                }
                mSearchVoice.setImageResource(mVoiceIds[mLogo]);
                break;
            case 3:
            case 4:
                // These shapes show the date next to the search bar
                if (mColor == getResources().getColor(R.color.wallpaper_change_searchbar_light)) {
                    // A bar in the light wallpaper color gets the dark-on-light text color, and
                    // every other color gets white text.
                    mDay.setTextColor(getResources().getColor(R.color.wallpaper_change_light));
                    mYear.setTextColor(getResources().getColor(R.color.wallpaper_change_light));
                } else {
                    mDay.setTextColor(0xffffffff);
                    mYear.setTextColor(0xffffffff);
                }

                if (mShape == 3) {
                    ViewGroup.LayoutParams params = mPixelBg.getLayoutParams();
                    // Logos 2 and 3 need a wider pill: 100dp instead of 80dp, with the height
                    // fixed at 50dp.
                    params.width = Utilities.pxFromDp(mLogo >= 2 && mLogo <= 3 ? 100f : 80f, getResources().getDisplayMetrics());
                    params.height = Utilities.pxFromDp(50f, getResources().getDisplayMetrics());
                    mPixelBg.setLayoutParams(params);
                }

                resetDrawable(context);
                mPixelContent.setVisibility(View.VISIBLE);
                mPixelBg.setBackground(mDrawable);
                // Fills the date at once, then relies on the time receiver to keep it current.
                updateTime();
                registerTimeReceiver();
                break;
            case 5:
                setPreNobg(context, mLogo);
                mSearchNoBgContent.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * DrawableCompat.wrap may return a different object, so callers must use the returned drawable
     * for the tint to take effect.
     */
    private Drawable tintDrawable(Drawable drawable, int color) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Re-applies the whole style, which also registers the time receiver when the new shape shows
     * a date.
     */
    private BroadcastReceiver mSearchStyleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), SEARCH_STYLE_ACTION)) {
                setSearchStyle(context);
            }
        }
    };

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the stored shape rather than mShape, so a broadcast is ignored once the
            // preference has moved away from the date shapes.
            int background = AppUtils.getIntCustomDefault(getContext(),
                    "ui_desktop_search_bar_background", 1);
            if (background == 3 || background == 4) {
                updateTime();
            }
        }
    };

    private void unregistreTimeReceiver() {
        if (isRegisterTimerBR && mTimeReceiver != null) {
            try {
                getContext().unregisterReceiver(mTimeReceiver);
                isRegisterTimerBR = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerSearchWVReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SEARCH_STYLE_ACTION);
        if (!isRegisterSearchWV) {
            try {
                ContextCompat.registerReceiver(getContext(), mSearchStyleReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                isRegisterSearchWV = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterSearchWVReceiver() {
        if (isRegisterSearchWV && mSearchStyleReceiver != null) {
            try {
                getContext().unregisterReceiver(mSearchStyleReceiver);
                isRegisterSearchWV = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calendar.MONTH starts at 0 and indexes the month arrays directly. DAY_OF_WEEK runs from 1
     * for Sunday to 7, so w - 1 maps Sunday to weeks[0]. Shape 3 shows the full month and weekday
     * names; shape 4 uses short names and puts the year before the month. Any other shape sets
     * both texts to null.
     */
    private void updateTime() {
        if (mDay == null) {
            return;
        }

        String day = null;
        String year = null;

        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        if (mShape == 3) {
            String[] weeks = getResources().getStringArray(R.array.weeks);
            String[] months = getResources().getStringArray(R.array.months);
            day = String.format(getResources().getString(R.string.month_and_day),
                    months[m],
                    d);
            year = String.format(getResources().getString(R.string.week_and_year),
                    weeks[w - 1],
                    y);
        } else if (mShape == 4) {
            String[] weeks = getResources().getStringArray(R.array.first_weeks);
            String[] months = getResources().getStringArray(R.array.short_months);
            day = String.format(getResources().getString(R.string.week_and_day),
                    weeks[w - 1],
                    d);
            year = String.format(getResources().getString(R.string.year_and_month),
                    y,
                    months[m]);
        }

        mDay.setText(day);
        mYear.setText(year);
    }

    /**
     * The plain bar, the date pill and the no-background logo open text search with an empty
     * query. The mic icons start voice search, the date opens the calendar, and the no-background
     * box opens the apps view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_content
                || v.getId() == R.id.search_g
                || v.getId() == R.id.search_no_bg_logo) {
            Launcher.getLauncher(v.getContext()).startSearch("", false, null, true);
        } else if (v.getId() == R.id.voice_button
                || v.getId() == R.id.search_no_bg_voice
                || v.getId() == R.id.search_no_bg_voice) {
            Launcher.getLauncher(v.getContext()).startVoice();
        } else if (v.getId() == R.id.search_date) {
            try {
                // Opens the system calendar through its content URI with the time/epoch type; any
                // failure, such as no matching app, is caught and printed.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse("content://com.android.calendar/");
                intent.setDataAndType(uri, "time/epoch");
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.search_no_bg_box) {
            Launcher.getLauncher(v.getContext()).showAppsView(true);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Launcher launcher = Launcher.getLauncher(v.getContext());
        if (launcher.getDesktopLock()) {
            UIUtils.showDesktopLockDialog(launcher, launcher.isAlreadyOpenLockDialog);
            return false;
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerSearchWVReceiver();
        setSearchStyle(getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        unregisterSearchWVReceiver();
        unregistreTimeReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        rebindFragment();
        registerSearchWVReceiver();
        int background = AppUtils.getIntCustomDefault(getContext(),
                "ui_desktop_search_bar_background", 1);
        if (background == 3 || background == 4) {
            registerTimeReceiver();
        }
    }
}

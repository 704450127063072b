/*
 * Lets the user pick the home-screen search bar's shape (0–5), background color and logo (0–4),
 * and shows a live preview. onCreate reads the stored values, checks the matching radio buttons
 * and draws the preview. Radio changes and the color dialog then update mShape, mLogo and mColor
 * and redraw through setPreviewLogo and setPreSearchBg. The preview uses one of three layouts: the
 * plain bar for shapes 0–2, the G layout with a date for shapes 3–4, and a borderless layout for
 * shape 5. onPause saves all three values and sends a package-local broadcast so the search
 * widgets re-read them.
 */
package com.aries.launcher.setting;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.qsb.SearchDrawable;
import com.aries.launcher.widget.SearchWidgetView;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.umeng.analytics.MobclickAgent;

import app.helper.AppUtils;

import swatches.ColorSwatchDrawable;

import java.util.Calendar;

public class SearchStyleActivity extends ToolBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Both arrays come from resource arrays and are indexed by mLogo, so the voice array must have
     * at least as many entries as the logo array.
     */
    private int[] mVoiceIds, mLogoIds; // 语音识别图标和搜索logo icon
    /**
     * mShape selects the preview layout and drawable; mLogo indexes the icon arrays; mColor is an
     * ARGB int used for the background and for tinting.
     */
    private int mColor, mShape, mLogo;  // 搜索栏背景颜色，形状和搜索logo
    private RadioGroup mBgGroup, mLogoGroup; // 背景和 logo  布局
    private RelativeLayout mPreSearchLayout, mPreNoBgLayout; // 预览搜索栏和无背景布局
    private FrameLayout mPreGLayout, mPreGColor;          // 预览背景 g布局
    private ImageView mPreViewLogo, mPreViewVoice;        // 预览搜索 logo 和voice
    private ImageView mPreNoBgLogo, mPreNoBgVoice, mPreNoBgBox;       // 预览无背景 logo、voice和边框
    private ImageView mBgColorIcon;
    private FrameLayout mBgColorLayout;
    private SearchDrawable mGDrawable, mSearchDrawable;
    private TextView mPreDay, mPreYear;
    /**
     * Holds the layout params object taken from mPreGColor. It is resized in place and re-applied
     * so the G preview box fits the chosen logo.
     */
    private FrameLayout.LayoutParams mRectGParams;
    private SearchStyleActivity mContext;
    public static final int SHAPE_RECTANGLE = 0;

    @Override
    public void setTitle (@StringRes int id) {
        super.setTitle(R.string.search_title);
    }
    @Override
    public void initToolbar() {
        super.initToolbar();
        if (getMToolbar() != null) {
            getMToolbar().setTitle(getResources().getString(R.string.search_title));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Saves the values before super.onPause(), so the broadcast below goes out with the new
        // values already stored.
        AppUtils.putInt(this, "ui_desktop_search_bar_background", mShape);
        AppUtils.putInt(this, "ui_desktop_search_bar_color", mColor);
        AppUtils.putInt(this, "ui_desktop_search_bar_logo", mLogo);
        // The search bars on the home screen read the style again when told.
        sendBroadcast(new Intent(SearchWidgetView.SEARCH_STYLE_ACTION).setPackage(getPackageName()));
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_bar_style);
        mContext = this;
        mPreSearchLayout = findViewById(R.id.preview_search);
        mPreViewLogo = findViewById(R.id.search_icon);
        mPreViewVoice = findViewById(R.id.search_voice);
        mPreGLayout = findViewById(R.id.preview_search_g);
        ImageView gLogo = findViewById(R.id.preview_g_logo);
        mPreGColor = findViewById(R.id.preview_g_color);
        mPreDay = findViewById(R.id.preview_day);
        mPreYear = findViewById(R.id.preview_year);

        mPreNoBgLayout = findViewById(R.id.preview_no_bg);
        mPreNoBgLogo = findViewById(R.id.preview_no_bg_logo);
        mPreNoBgVoice = findViewById(R.id.preview_no_bg_voice);
        mPreNoBgBox = findViewById(R.id.preview_no_bg_box);

        mBgGroup = findViewById(R.id.search_bg_group);
        mBgGroup.setOnCheckedChangeListener(this);
        mBgColorLayout = findViewById(R.id.search_bg_color_content);
        mBgColorLayout.setOnClickListener(this);
        mBgColorIcon = findViewById(R.id.search_bg_color);
        mLogoGroup = findViewById(R.id.search_logo_group);
        mLogoGroup.setOnCheckedChangeListener(this);

        // Keeps a reference to the live params object; setPreviewLogo changes its width and height
        // and then re-applies it.
        mRectGParams = (FrameLayout.LayoutParams)mPreGColor.getLayoutParams();

        View scrollView = findViewById(R.id.scroll_view);
        if (scrollView != null) {
            // Registered so the base activity can adjust the scroll view's bottom padding.
            getBottomPaddingViews().add(scrollView);
        }

        // 搜索logo 数组
        TypedArray ta = getResources().obtainTypedArray(R.array.pref_search_logo);
        int len = ta.length();
        int[] resLogoIds = new int[len];
        for (int i = 0; i < len; i++) {
            resLogoIds[i] = ta.getResourceId(i, 0);
        }
        mLogoIds = resLogoIds;
        // TypedArrays must be recycled once their resource ids have been copied out.
        ta.recycle();

        // 语音识别数组
        TypedArray ta2 = getResources().obtainTypedArray(R.array.pref_mic_logo);
        int len2 = ta2.length();
        int[] resVoiceIds = new int[len2];
        for (int i = 0; i < len2; i++) {
            resVoiceIds[i] = ta2.getResourceId(i, 0);
        }   
        mVoiceIds = resVoiceIds;
        ta2.recycle();
        // Shape defaults to 1 (round), and logo defaults to 0 (the colored G).
        mShape = AppUtils.getIntCustomDefault(mContext, "ui_desktop_search_bar_background", 1);
        mColor = AppUtils.getIntCustomDefault(this, "ui_desktop_search_bar_color", getResources().getColor(R.color.search_bar_background));
        mLogo = AppUtils.getIntCustomDefault(this, "ui_desktop_search_bar_logo", 0);
        // Any stored logo above 4 falls back to 2, which keeps later lookups inside the five radio
        // buttons.
        if (mLogo > 4) {
            mLogo = 2;
        }

        // There are two separate drawables: mSearchDrawable backs the plain bar (shapes 0–2) and
        // mGDrawable backs the G box (shapes 3–4). Each is updated only for its own shapes.
        mSearchDrawable = new SearchDrawable(SearchStyleActivity.this, mShape, mColor, mLogo);
        mGDrawable = new SearchDrawable(SearchStyleActivity.this, mShape, mColor, mLogo);

        int logoId = 0;
        if (mLogo == 0) {
            logoId = R.id.search_color_g_logo;
        } else if (mLogo == 1) {
            logoId = R.id.search_g_logo;
        } else if (mLogo == 2) {
            logoId = R.id.search_color_google_logo;
        } else if (mLogo == 3) {
            logoId = R.id.search_google_logo;
        } else if (mLogo == 4) {
            logoId = R.id.search_logo;
        }
        // A logo outside 0–4 leaves logoId at 0.
        mLogoGroup.check(logoId);
        int searchBgId = 0;
        if (mShape == 0) {
            searchBgId = R.id.search_rectangle_bg;
        } else if (mShape == 1) {
            searchBgId = R.id.search_round_bg;
        } else if (mShape == 2) {
            searchBgId = R.id.search_rectangular_box_bg;
        } else if (mShape == 3) {
            searchBgId = R.id.search_rectangle_g_bg;
        } else if (mShape == 4) {
            searchBgId = R.id.search_round_g_bg;
        } else if (mShape == 5) {
            searchBgId = R.id.search_no_bg;
        }
        // A stored shape outside 0–5 leaves searchBgId at 0.
        mBgGroup.check(searchBgId);
        mBgColorIcon.setImageDrawable(new ColorSwatchDrawable(getResources(), mColor));
        setPreviewLogo(mLogo);
        setPreSearchBg();
        // The date text is dark only when the color equals the light search-bar color, and white
        // otherwise. This is decided once here, not when the color changes.
        if (mColor == getResources().getColor(R.color.wallpaper_change_searchbar_light)) {
            mPreDay.setTextColor(getResources().getColor(R.color.wallpaper_change_light));
            mPreYear.setTextColor(getResources().getColor(R.color.wallpaper_change_light));
        } else {
            mPreDay.setTextColor(Color.WHITE);
            mPreYear.setTextColor(Color.WHITE);
        }
        setDate();
    }

    private void resetDrawable() {
        // Logos 0 and 2 are the colored variants, so no tint is applied for them.
        if (mLogo == 0 || mLogo == 2) {
            return;
        }
        Drawable iconDrawable;
        // Logo 4 uses its small variant except in the G shapes 3 and 4.
        if (mLogo == 4 && mShape != 3 && mShape != 4){
            iconDrawable = ContextCompat.getDrawable(mContext, R.drawable.search_logo_small);
        } else {
            iconDrawable = ContextCompat.getDrawable(mContext, mLogoIds[mLogo]);
        }
        Drawable voiceDrawable = ContextCompat.getDrawable(mContext, mVoiceIds[mLogo]);
        int colorFilter = -4342339;
        tintDrawable(iconDrawable, colorFilter);
        tintDrawable(voiceDrawable, colorFilter);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final int groupId = group.getId();
        if (groupId == R.id.search_bg_group) {
            if (checkedId == R.id.search_rectangle_bg) { //默认大纲
                mShape = 0;
            } else if (checkedId == R.id.search_round_bg) { // 大圆角
                mShape = 1;
            } else if (checkedId == R.id.search_rectangular_box_bg) {
                mShape = 2;
            } else if (checkedId == R.id.search_rectangle_g_bg) {
                mShape = 3;
            } else if (checkedId == R.id.search_round_g_bg) {
                mShape = 4;
            } else if (checkedId == R.id.search_no_bg) {
                mShape = 5;
            }
            // Exactly one of the three preview layouts is visible at a time: G for shapes 3–4,
            // borderless for shape 5, and the plain bar for everything else.
            if (mShape == 3 || mShape == 4) {
                mPreNoBgLayout.setVisibility(View.GONE);
                mPreSearchLayout.setVisibility(View.GONE);
                mPreGLayout.setVisibility(View.VISIBLE);
            } else if (mShape == 5) {
                mPreSearchLayout.setVisibility(View.GONE);
                mPreGLayout.setVisibility(View.GONE);
                mPreNoBgLayout.setVisibility(View.VISIBLE);
            } else {
                mPreSearchLayout.setVisibility(View.VISIBLE);
                mPreGLayout.setVisibility(View.GONE);
                mPreNoBgLayout.setVisibility(View.GONE);
            }
            // The logo is redrawn first because the G shapes resize the preview box to match the
            // logo.
            setPreviewLogo(mLogo);
            setPreSearchBg();
        } else if (groupId == R.id.search_logo_group) {
            if (checkedId == R.id.search_color_g_logo) {
                mLogo = 0;
            } else if (checkedId == R.id.search_g_logo) {
                mLogo = 1;
            } else if (checkedId == R.id.search_color_google_logo) {
                mLogo = 2;
            } else if (checkedId == R.id.search_google_logo) {
                mLogo = 3;
            } else if (checkedId == R.id.search_logo) {
                mLogo = 4;
            }
            setPreviewLogo(mLogo);
        }
    }
    
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.search_bg_color_content) {
            ColorPickerPreference cpp = new ColorPickerPreference(this);
            cpp.setKey("ui_desktop_search_bar_color");
            cpp.alphaSliderEnabled = false;
            cpp.hexValueEnabled = true;
            cpp.setColor(AppUtils.getIntCustomDefault(this, "ui_desktop_search_bar_color", -1));
            cpp.showDialog();
            cpp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The new value is unboxed as an Integer ARGB color.
                    int newColor = (Integer) newValue;
                    mColor = newColor;
                    mBgColorIcon.setImageDrawable(new ColorSwatchDrawable(getResources(), mColor));
                    setPreSearchBg();
                    // Returning true lets the preference accept the change.
                    return true;
                }
            });
        }
    }

    /**
     * Indexes out of range for the logo array are ignored, leaving mLogo unchanged. Otherwise the
     * logo is applied for whichever layout the current shape uses.
     */
    private void setPreviewLogo(int i) {
        if (i < mLogoIds.length) {
            mLogo = i;
            // 逻辑处理
            if (mShape == 3) {
                // For shape 3, logos 2 and 3 get a 100dp-wide box and the others 80dp, all 50dp
                // tall. For example, logo 3 at density 2.0 gives 200×100 px.
                if (i >= 2 && i <= 3) {
                    mRectGParams.width = Utilities.pxFromDp(100f, getResources().getDisplayMetrics());
                } else {
                    mRectGParams.width = Utilities.pxFromDp(80f, getResources().getDisplayMetrics());
                }
                mRectGParams.height = Utilities.pxFromDp(50f, getResources().getDisplayMetrics());
                mPreGColor.setLayoutParams(mRectGParams);
                resetDrawable();
                mGDrawable.setLogo(mLogo);
            } else if (mShape == 4) {
                mRectGParams.height = Utilities.pxFromDp(50f, getResources().getDisplayMetrics());
                mRectGParams.width = Utilities.pxFromDp(80f, getResources().getDisplayMetrics());
                mPreGColor.setLayoutParams(mRectGParams);
                resetDrawable();
                // In round G mode (shape 4) the box stays 80×50dp, so logos 2 and 3 use the scaled
                // logo call instead of a wider box.
                if (mLogo >= 2 && mLogo <= 3) {
                    mGDrawable.setScaleLogo(mLogo);
                } else {
                    mGDrawable.setLogo(mLogo);
                }
            } else if (mShape == 5) {
                setPreNobg(mLogo);
            } else {
                resetDrawable();
                // In the plain bar, logo 4 shows its small variant; the voice icon always comes
                // from the same index of the voice array.
                if (mLogo == 4) {
                    mPreViewLogo.setBackgroundDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.search_logo_small));
                } else {
                    mPreViewLogo.setBackgroundDrawable(ContextCompat.getDrawable(this.mContext, this.mLogoIds[i]));
                }
                mPreViewVoice.setBackgroundDrawable(ContextCompat.getDrawable(this.mContext, this.mVoiceIds[i]));
            }
        }
    }

    private static Drawable tintDrawable(Drawable icon, int tintColor) {
        // Wraps the drawable through DrawableCompat so the tint also works on older platform
        // versions, then returns the wrapped drawable.
        Drawable r = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(r, tintColor);
        return r;
    }

    private void setPreSearchBg() {
        // Shapes 3–4 refresh the G drawable and the date text; shape 5 has no background and
        // redraws the borderless icons, which are tinted with mColor; the remaining shapes refresh
        // the plain bar drawable.
        if (mShape == 3 || mShape == 4) {
            mGDrawable.update(mShape, mColor);
            mPreGColor.setBackgroundDrawable(mGDrawable);
            setDate();
        } else if (mShape == 5) {
            setPreNobg(mLogo);
        } else {
            mSearchDrawable.update(mShape, mColor);
            mPreSearchLayout.setBackgroundDrawable(mSearchDrawable);
        }
    }

    private void setPreNobg(int i) {
        // The borderless preview shows the logo, the voice icon and a box outline.
        Drawable logoIcon = ContextCompat.getDrawable(this.mContext, this.mLogoIds[i]);
        Drawable voiceIcon = ContextCompat.getDrawable(this.mContext, this.mVoiceIds[i]);
        // Colored logos 0 and 2 keep their own colors with the colored box. The other logos, their
        // voice icon and the box are tinted with mColor.
        if (i == 0 || i == 2) {
            Drawable box = ContextCompat.getDrawable(this.mContext, R.drawable.search_no_bg_color_box);
            mPreNoBgLogo.setBackgroundDrawable(logoIcon);
            mPreNoBgVoice.setBackgroundDrawable(voiceIcon);
            mPreNoBgBox.setBackgroundDrawable(box);
        } else {
            mPreNoBgLogo.setBackgroundDrawable(tintDrawable(logoIcon, mColor));
            Drawable box = ContextCompat.getDrawable(mContext, R.drawable.search_no_bg_box);
            mPreNoBgLogo.setBackgroundDrawable(tintDrawable(logoIcon, mColor));
            mPreNoBgVoice.setBackgroundDrawable(tintDrawable(voiceIcon, mColor));
            mPreNoBgBox.setBackgroundDrawable(tintDrawable(box, mColor));
        }
    }

    /**
     * Fills the two date lines of the G preview from the current date. Calendar.MONTH is 0-based
     * and DAY_OF_WEEK runs from 1 (Sunday) to 7, hence weeks[week - 1]. The month arrays therefore
     * need 12 entries and the week arrays 7.
     */
    private void setDate() {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String strDay;
        String strDate;
        // Shape 3 uses full names (month with day, then weekday with year). Other shapes use the
        // short arrays (weekday with day, then year with month).
        if (mShape == 3) {
            String[] weeks = getResources().getStringArray(R.array.weeks);
            String[] months = getResources().getStringArray(R.array.months);
            strDay = String.format(getResources().getString(R.string.month_and_day), months[month], day);
            strDate = String.format(getResources().getString(R.string.week_and_year), weeks[week - 1], year);
        } else {
            String[] weeks = getResources().getStringArray(R.array.first_weeks);
            String[] months = getResources().getStringArray(R.array.short_months);
            strDay = String.format(getResources().getString(R.string.week_and_day), weeks[week - 1], day);
            strDate = String.format(getResources().getString(R.string.year_and_month), year, months[month]);
        }
        mPreDay.setText(strDay);
        mPreYear.setText(strDate);
    }

    @Override
    public int updateThemeColor() {
        return 0;
    }
}

/*
 * Lets the user pick a font and style, stores the pick as a preference string, and shows a
 * readable summary of it. showDialog builds mArrayList, a list of SelfFontBean rows: the four
 * system families plus each font stored in UserFontsTable, with every font repeated once per
 * style. A background task then loads one TypeInfo per row into mTypeInfoList, so the adapter can
 * draw each title in its own typeface. Clicking a row goes through selectIndex, which takes the
 * positive-button path so that onDialogClosed saves that row's pref string through setValue.
 * resetArrayList marks both cached lists as stale for the next opening.
 */
package com.aries.launcher.setting.pref;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;


import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.fontdata.SelfFontBean;
import com.aries.launcher.fontdata.UserFonts;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import theme.ThemeResolver;
import app.helper.AppUtils;
import com.aries.launcher.fontdata.FontDBHelper;

import java.util.ArrayList;
import java.util.List;

public class FontListPreference extends DialogPreference {

    private final Context mContext;
    /**
     * Position of the row that is shown checked and saved on a positive close. Each opening sets
     * it to the current value's index, or -1 when the value matches no row.
     */
    private int mClickedDialogEntryIndex;
    /**
     * Current stored pref string, compared with each row's getSavePrefStr to find the selected
     * row.
     */
    private String mValue;
    /**
     * When set, the next showDialog rebuilds both lists even if they are cached. showDialog clears
     * it once both rebuilds have been started.
     */
    private boolean isReset = false;
    private ListAdapter adapter;
    /**
     * Rows are cached between openings, so fonts added to the database appear only after a reset
     * or when the list is empty.
     */
    private ArrayList<SelfFontBean> mArrayList;
    /**
     * Matches mArrayList by position and holds null entries for typefaces that failed to load. It
     * is null while the background task runs.
     */
    private List<TypeInfo> mTypeInfoList;

    public FontListPreference(Context context) {
        this(context, null);
    }

    /**
     * Only sets a flag, so nothing is reloaded until showDialog next runs.
     */
    public void resetArrayList(){
        isReset = true;
    }

    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // 获得默认的shareprefrence
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // 如果没有获得当前选中的字体，选中系统默认字体
        String selectedfontresult = sharedPreferences.getString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
        if  (selectedfontresult!= null && !selectedfontresult.isEmpty()) {
            // The default "DEFAULT;NORMAL;system;null;null;" splits into five parts (the trailing
            // empty string is dropped), which passes the length check and gives the summary
            // "DEFAULT NORMAL".
            String[] selectedfont = selectedfontresult.split(";");
            // 判断当前选中的preference是否为空,将选中字体的字样显示在preference上
            if(selectedfont!=null && selectedfont.length >= 5) {
                StringBuffer sb = new StringBuffer();

                if(selectedfont[0]!=null){
                    sb.append(selectedfont[0]);
                }
                if(selectedfont[1]!=null){
                    sb.append(" "+selectedfont[1]);
                }

                setSummary(sb.toString());
            }
        }
        int screenWidth = context.getResources().getDisplayMetrics().heightPixels;

    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default value as a string.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted string is read with mValue as the fallback; mValue is
        // still null on the first call.
        setValue(restoreValue ? getPersistedString(mValue) : (String) defaultValue);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // A value is saved only on a positive close with a valid index into the cached rows; an
        // index of -1 from an unmatched value saves nothing.
        if (positiveResult && mClickedDialogEntryIndex >= 0 && mArrayList != null && !mArrayList.isEmpty() && mArrayList.size() != 0) {
            String value = mArrayList.get(mClickedDialogEntryIndex).getSavePrefStr();
            // The change listener can veto the new value before it is stored.
            if (callChangeListener(value) && value != null) {
                setValue(value);
            }
        }
    }

    /**
     * Searches from the end, so if two rows share a pref string the later one wins. Returns -1
     * when there is no value or the rows are not built yet, as happens before the first
     * showDialog.
     */
    private int getValueIndex() {
        String valueToCheck = mValue;

        int resultindex = -1;
        if (valueToCheck == null || mArrayList == null ||  mArrayList.isEmpty() || mArrayList.size() == 0) return resultindex;

        for (int i = mArrayList.size() - 1; i >= 0; i--) {
            String indexValue = mArrayList.get(i).getSavePrefStr();

            if (indexValue.equals(valueToCheck)) {
                return i;
            }
        }
        return resultindex;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference gets its value back from SharedPreferences, so no extra state is
        // written.
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = mValue;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not this SavedState, including null, goes straight to the superclass.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }

    /**
     * Writes the value both to this preference's own key and to "pref_theme_select_font", which
     * the constructor reads for its first summary.
     */
    public void setValue(String value) {
        mValue = value;
        persistString(value);
        AppUtils.putString(getContext(), "pref_theme_select_font", value);

        int index = getValueIndex();
        // The summary changes only when the value matches a loaded row; otherwise the old summary
        // stays.
        if (index >= 0) {
            String summary = mArrayList != null && !mArrayList.isEmpty() && mArrayList.size() != 0 ? mArrayList.get(index).mShowStr : null;
            setSummary(summary);
        }
    }
    /** The form DialogClickDispatcher (kind 0) calls. */
    static void selectIndex(FontListPreference preference, DialogInterface dialog, int position) {
        preference.selectIndex(dialog, position);
    }

    /**
     * Marks the positive button as clicked, then dismisses; dismissal then reaches
     * onDialogClosed(true), which saves the row at position.
     */
    public void selectIndex(DialogInterface dialog, int position){
        mClickedDialogEntryIndex = position;
        onClick(null, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }

    public void showDialog(Bundle state) {
        // 如果没有缓存的arraylist则重新取一次
        if(isReset || mArrayList == null || mArrayList.isEmpty()){
            UserFonts.GetInstance();
            ArrayList<SelfFontBean> fontList = new ArrayList<>();

            // 第一行为系统字体，其余为数据库中按appName分组的字体应用
            String[][] fontApps = null;
            // The first query groups by appName, giving one row per app that owns fonts.
            SQLiteOpenHelper dbHelper = new FontDBHelper(mContext);
            SQLiteDatabase db = null;
            try {
                // If opening fails, the helper is closed and db stays null. fontApps then stays
                // null, no rows are built, and the empty-list check below throws.
                db = dbHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
                dbHelper.close();
            }
            if (db != null) {
                Cursor cursor = db.query("UserFontsTable", new String[]{"appName", "pkgName"}, null, null, "appName", null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int count = cursor.getCount();
                    int appNameIndex = cursor.getColumnIndex("appName");
                    int pkgNameIndex = cursor.getColumnIndex("pkgName");
                    // The table is sized count + 1 so that index 0 is kept for the system entry
                    // and app rows start at 1.
                    fontApps = new String[count + 1][2];
                    int row = 1;
                    do {
                        fontApps[row][0] = cursor.getString(appNameIndex);
                        fontApps[row][1] = cursor.getString(pkgNameIndex);
                        row++;
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.close();
                if (fontApps == null) {
                    // With no app rows, a one-row table still holds the system entry.
                    fontApps = new String[1][2];
                }
                // Only the name of the system row is set, so its package stays null.
                fontApps[0][0] = "system";
            }

            if (fontApps != null && fontApps.length > 0) {
                String[] styles = {"NORMAL", "BOLD", "ITALIC", "BOLD_ITALIC"};
                String[] sansSerifStyles = {"Light", "Condensed", "Thin"};
                for (int i = 0; i < fontApps.length; i++) {
                    String appName = fontApps[i][0];
                    String pkgName = fontApps[i][1];
                    // App rows with a null appName are skipped.
                    if (appName == null) {
                        continue;
                    }

                    // 每行为字体名和字体路径
                    String[][] fonts = null;
                    if (appName.equals("system")) {
                        // System families get null font paths, since only their names are filled
                        // in.
                        fonts = new String[4][2];
                        fonts[0][0] = "DEFAULT";
                        fonts[1][0] = "MONOSPACE";
                        fonts[2][0] = "SERIF";
                        fonts[3][0] = "SANS_SERIF";
                    } else {
                        SQLiteOpenHelper fontDbHelper = new FontDBHelper(mContext);
                        SQLiteDatabase fontDb = null;
                        try {
                            fontDb = fontDbHelper.getWritableDatabase();
                        } catch (SQLiteException ex) {
                            fontDbHelper.close();
                        }
                        if (fontDb != null) {
                            // Each app opens the database again and reads its fonts filtered by
                            // appName.
                            Cursor cursor = fontDb.query("UserFontsTable", new String[]{"FontName", "path"}, "appName=?", new String[]{appName}, null, null, null);
                            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                                int count = cursor.getCount();
                                int fontNameIndex = cursor.getColumnIndex("FontName");
                                int pathIndex = cursor.getColumnIndex("path");
                                fonts = new String[count][2];
                                int row = 0;
                                do {
                                    fonts[row][0] = cursor.getString(fontNameIndex);
                                    fonts[row][1] = cursor.getString(pathIndex);
                                    row++;
                                } while (cursor.moveToNext());
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            fontDbHelper.close();
                        }
                    }

                    if (fonts != null && fonts.length > 0) {
                        for (int j = 0; j < fonts.length; j++) {
                            String fontName = fonts[j][0];
                            String fontPath = fonts[j][1];
                            // Each font adds four rows in the order NORMAL, BOLD, ITALIC,
                            // BOLD_ITALIC. SANS_SERIF adds three more, so the system entry gives
                            // 4×4+3 = 19 rows, and an app with two fonts gives 8.
                            for (int k = 0; k < 4; k++) {
                                fontList.add(new SelfFontBean(pkgName, appName, fontPath, fontName, styles[k]));
                            }
                            if (fontName.equals("SANS_SERIF")) {
                                for (int k = 0; k < 3; k++) {
                                    fontList.add(new SelfFontBean(pkgName, appName, fontPath, fontName, sansSerifStyles[k]));
                                }
                            }
                        }
                    }
                }
            }
            this.mArrayList = fontList;
        }

        // 如果没有缓存的typeinfolist则重新取一次
        if(isReset || mTypeInfoList == null || mTypeInfoList.isEmpty() || mTypeInfoList.size() == 0){
            // 用AsyncTask在后台取可用字体
            mTypeInfoList = null;
            new ProgressBarAsyncTask().execute();
        }

        // Cleared only after both rebuild checks, so a reset covers the rows and the typefaces
        // alike.
        isReset = false;

        // An empty list (for example, after a database failure) aborts the dialog with an
        // exception.
        if (mArrayList == null || mArrayList.isEmpty()) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }

        Context dialogContext = getContext();

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(dialogContext, ThemeResolver.getDialogTheme(dialogContext));
        // Preselects the row of the current value, so that row appears checked.
        int mValueIndex = getValueIndex();

        this.mClickedDialogEntryIndex = mValueIndex;

        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return mArrayList.size();
            }

            @Override
            public Object getItem(int position) {
                // The item is the display string, not the bean.
                return mArrayList.get(position).mShowStr;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                View view = convertView;
                ImageView iconImageView = null;
                TextView titleTextView = null;
                CheckedTextView checkboxView = null;

                // A view is re-inflated unless convertView is a CheckedTextView. The title,
                // typeface and check state are bound only on a freshly inflated view, because the
                // three lookups happen only here.
                if (!(convertView instanceof CheckedTextView)) {
                    view = LayoutInflater.from(builder.getContext()).inflate(R.layout.icon_choose_preference, parent, false);

                    titleTextView = (TextView) view.findViewById(R.id.titleId);
                    iconImageView = (ImageView) view.findViewById(R.id.iconId);
                    checkboxView = (CheckedTextView) view.findViewById(R.id.checkboxId);
                    Drawable check = checkboxView.getCheckMarkDrawable();
                    // The checked-state drawable is tinted with the accent colour only on Q and
                    // later, where findStateDrawableIndex and getStateDrawable are available.
                    if (check instanceof StateListDrawable) {
                        final TypedArray themeArray = builder.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
                        int accentColor = themeArray.getColor(0, 0);
                        themeArray.recycle();
                        StateListDrawable stateListDrawable = (StateListDrawable) check;
                        if (Utilities.ATLEAST_Q) {
                            int checkedIndex = stateListDrawable.findStateDrawableIndex(new int[]{android.R.attr.state_checked});
                            Drawable stateDrawable = checkedIndex >= 0 ? stateListDrawable.getStateDrawable(checkedIndex) : null;
                            if (stateDrawable != null) {
                                stateDrawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                            }
                        }
                    }

                }

                if (titleTextView != null && iconImageView != null) {
                    titleTextView.setText(mArrayList.get(position).mShowStr);
                    iconImageView.setVisibility(View.GONE);
                    boolean isChangeStyleSuccess = true;
                    // Uses the preloaded TypeInfo at the same position first. A missing list, a
                    // null entry or any exception switches to loading the typeface on the UI
                    // thread.
                    if (mTypeInfoList != null && !mTypeInfoList.isEmpty() && mTypeInfoList.size() != 0) {
                        try {
                            TypeInfo typeInfo = mTypeInfoList.get(position);
                            if (typeInfo == null) {
                                isChangeStyleSuccess = false;
                            } else {
                                titleTextView.setTypeface(TypeInfo.getTypeface(typeInfo), TypeInfo.getTypefaceStyle(typeInfo));
                            }
                        } catch (Exception ex) {
                            isChangeStyleSuccess = false;
                        }
                    }else{
                        isChangeStyleSuccess = false;
                    }
                    if(!isChangeStyleSuccess){
                        setTextTypefaceSecondMethod(titleTextView,position);
                    }

                    // The check mark follows the last clicked row, which starts as the current
                    // value's row.
                    boolean isChecked = mClickedDialogEntryIndex == position;
                    checkboxView.setChecked(isChecked);
                }

                return view;
            }

            // Loads the row's typeface on the calling thread and applies its style. If nothing
            // loads, the title keeps its current typeface.
            private void setTextTypefaceSecondMethod(TextView titleTextView, int position) {
                Typeface mTypeface = UserFonts.getTypefaceFromSelect(getContext(), mArrayList.get(position).mFontName, mArrayList.get(position).mStyle, mArrayList.get(position).mPackageName, mArrayList.get(position).mPackagePath, mArrayList.get(position).mFontPath, null);
                if(mTypeface != null) {
                    int mStyleInt = UserFonts.getFontStyleInte(mArrayList.get(position).mStyle);
                    titleTextView.setTypeface(mTypeface, mStyleInt);
                }
            }
        };

        // A row click goes to selectIndex, and dismissal calls back into this preference so
        // DialogPreference can report the result.
        builder
                .setAdapter(adapter, (dialog, which) -> selectIndex(dialog, which))
                .setOnDismissListener(this)
                .setTitle(getDialogTitle())
                .setMessage(getDialogMessage());

        builder.show();

    }

    /**
     * Carries the value across configuration changes only for non-persistent preferences.
     */
    public static class SavedState extends BaseSavedState {
        String value;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The value is written after the superclass state, so a reader must read it in the
            // same order.
            dest.writeString(value);
        }
    }

    /**
     * Builds the typeface list off the UI thread and hands it to the adapter once it is done.
     */
    final class ProgressBarAsyncTask extends AsyncTask<Integer, Void, List<TypeInfo>> {

        protected List<TypeInfo> doInBackground(Integer... urls) {
            if(mArrayList == null || mArrayList.isEmpty()){
                // With no rows it returns the current list, which showDialog has just set to null.
                return mTypeInfoList;
            }

            // A new list is built here and handed to the main thread at the end.
            List<TypeInfo> mTypeInfoListTest = new ArrayList<>();

            // Walks the rows in order, so each TypeInfo sits at the same index as its row.
            for(int i=0; i<mArrayList.size(); i++) {
                Typeface mTypeface = UserFonts.getTypefaceFromSelect(getContext(), mArrayList.get(i).mFontName, mArrayList.get(i).mStyle, mArrayList.get(i).mPackageName, mArrayList.get(i).mPackagePath, mArrayList.get(i).mFontPath, null);
                // A row whose typeface cannot be loaded adds a null entry.
                if(mTypeface != null) {
                    int mStyleInt = UserFonts.getFontStyleInte(mArrayList.get(i).mStyle);
                    mTypeInfoListTest.add(new TypeInfo(mTypeface,mStyleInt));
                } else {
                    mTypeInfoListTest.add(null);
                }
            }
            return mTypeInfoListTest;
        }

        protected void onPostExecute(List<TypeInfo> mTypeInfoList) {
            // Replaces the list and notifies the adapter, so the ListView runs getView again with
            // the new typefaces.
            FontListPreference.this.mTypeInfoList = mTypeInfoList;
            if(adapter != null) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
            super.onPostExecute(mTypeInfoList);
        }
    }

}

package com.aries.launcher.badge.badgesetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.Utilities;
import com.aries.launcher.billing.Security;
import com.aries.launcher.guidepage.GuideEnableNotificationAccessActivity;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.util.AssetsDatabaseManager;
import com.aries.launcher.util.Themes;
import com.material.widget.Switch;

import java.util.ArrayList;

import app.helper.AppUtils;
import prefs.PrefsHelper;
import app.wallpaper.util.ToastUtils;

/**
 * Adapter for the badge settings list. Rows come from the item info list of badgeAppsItemHelper,
 * with view types 1000 to 1005. switchEnable decides whether every row is enabled or shown greyed
 * out.
 */
public final class NotificationBadgeAdapter extends RecyclerView.Adapter {
    private final ArrayList<AppInfo> mRecommendedApps;
    private final ArrayList<AppInfo> mCommonApps;
    private final ArrayList<String> mSelectedPkgs;
    final Context mContext;
    private final AssetsDatabaseManager badgeAppsItemHelper;
    private boolean switchEnable;
    private boolean commonSwitchSate;
    private boolean hasClicked;
    private final ColorMatrixColorFilter colorMatrixColorFilter;
    private boolean mGmailCheck;

    public NotificationBadgeAdapter(Context context, ArrayList<AppInfo> recommendApps, ArrayList<AppInfo> commonApps) {
        mContext = context;
        mRecommendedApps = recommendApps;
        mCommonApps = commonApps;
        mSelectedPkgs = new ArrayList<>();
        badgeAppsItemHelper = new AssetsDatabaseManager(recommendApps, commonApps);
        // Badges count as on only when the stored master state is true and the notification
        // listener service is enabled. A stored true alone still leaves the list disabled.
        switchEnable = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_badge_switch_master_button_state", false) && AppUtils.isNotificationListenerServiceEnabled(context);
        commonSwitchSate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_badge_common_apps_state", false);
        hasClicked = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_badge_switch_master_button_clicked", false);
        mGmailCheck = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_badge_first_turn_on_gmail", true);
        mGmailCheck = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_more_unread_gmail_count", false);
        // Saturation 0 gives a grayscale filter. It is built once and reused for every app icon
        // while the master switch is off.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
        // The stored selection is a ';'-separated package list. For example "a;b;" splits into [a,
        // b], because Java's split drops trailing empty strings.
        String selectedPkg = AppUtils.getShowBadgeApps(context);
        if (!TextUtils.isEmpty(selectedPkg)) {
            String[] pgks = selectedPkg.split(";");
            for (int i = 0; i < pgks.length; i++) {
                mSelectedPkgs.add(pgks[i]);
            }
        }
    }

    /**
     * Adds or removes one app's package in mSelectedPkgs and rewrites the stored list. A package
     * is never added twice, and apps without a componentName are ignored.
     */
    private void setSelectedItem(boolean checkedState, AppInfo appItem) {
        if (appItem.componentName != null) {
            String selectedApp = appItem.componentName.getPackageName();
            final ArrayList<String> selectedPkgs = mSelectedPkgs;
            if (checkedState) {
                if (!selectedPkgs.contains(selectedApp)) {
                    selectedPkgs.add(selectedApp);
                }
            } else if (selectedPkgs.contains(selectedApp)) {
                selectedPkgs.remove(selectedApp);
            }

            {
                StringBuffer sb = new StringBuffer();
                for (String selectedPkg : selectedPkgs) {
                    // Every package is followed by ';', so [a, b] is stored as "a;b;". That is the
                    // form the constructor splits back apart.
                    sb.append(selectedPkg).append(";");
                }
                String selectedStr = sb.toString();
                // A failed write is only logged. The in-memory selection keeps the change either
                // way.
                try {
                    PrefsHelper.getInstance(mContext).putString(PrefsHelper.getPrefName(mContext), "pref_show_badge_app", selectedStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1000: { // master switch
                View view = LayoutInflater.from(mContext).inflate(R.layout.badge_master_switch_item, parent, false);
                return new SwitchMasterViewHolder(this,view);
            }
            case 1001: { // function setting
                View view = LayoutInflater.from(mContext).inflate(R.layout.bagde_setting_item, parent, false);
                return new SettingViewHolder(this,view);
            }
            case 1002: { // recommended apps header
                View view = LayoutInflater.from(mContext).inflate(R.layout.badge_recommended_apps_header, parent, false);
                return new RecommendedHeaderViewHolder(view);
            }
            case 1003: { // common apps header
                View view = LayoutInflater.from(mContext).inflate(R.layout.badge_common_apps_header, parent, false);
                final CommonHeaderViewHolder viewHolder = new CommonHeaderViewHolder(view);
                viewHolder.commonSwitch = ((Switch) view.findViewById(R.id.checkbox));
                if (Utilities.IS_ARIES_LAUNCHER) {
                    if (viewHolder.commonSwitch != null) {
                        viewHolder.commonSwitch.thumbColor = ToastUtils.getSwitchThumbColor();
                        viewHolder.commonSwitch.invalidate();
                        viewHolder.commonSwitch.trackColor = ToastUtils.getSwitchTrackColor();
                        viewHolder.commonSwitch.invalidate();
                    }
                }
                return viewHolder;
            }
            // Recommended and common app rows share one layout and holder. onBindViewHolder picks
            // the source list from the view type.
            case 1004: { // recommended apps item
                View view = LayoutInflater.from(mContext).inflate(R.layout.badge_apps_item, parent, false);
                return new AppsItemViewHolder(view);
            }
            case 1005: { // common apps item
                View view = LayoutInflater.from(mContext).inflate(R.layout.badge_apps_item, parent, false);
                return new AppsItemViewHolder(view);
            }
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position indexes the same item info list that getItemCount and getItemViewType read, so
        // all three must stay in step.
        BadgeAppsItemHelper.BadgeAppsItemInfo item = (BadgeAppsItemHelper.BadgeAppsItemInfo) this.badgeAppsItemHelper.getItemInfo().get(position);
        int viewType = item.getType();

        switch (viewType) {
            case 1000: {
                SwitchMasterViewHolder holder1 = (SwitchMasterViewHolder) holder;
                holder1.masterSwitch.checkedListener = null;
                holder1.masterSwitch.setChecked(switchEnable);
                holder1.masterSwitch.checkedListener = (switchButton, checkedState) -> {
                    switchEnable = checkedState;
                    PrefsHelper.getInstance(mContext).putBoolean(PrefsHelper.getPrefName(mContext), "pref_badge_switch_master_button_state", checkedState);
                    // Only the first time badges are turned on are all recommended apps
                    // preselected, with Gmail left out. hasClicked is persisted so later toggles
                    // keep the user's own choices.
                    if (!hasClicked && checkedState) {
                        int size = mRecommendedApps.size();
                        for (int i = 0; i < size; i++) {
                            AppInfo recommendedItem = mRecommendedApps.get(i);
                            if (recommendedItem.componentName != null && !recommendedItem.componentName.getPackageName().equals("com.google.android.gm")) {
                                setSelectedItem(true, recommendedItem);
                            }
                        }

                        hasClicked = true;
                        PrefsHelper.getInstance(mContext).putBoolean(PrefsHelper.getPrefName(mContext), "pref_badge_switch_master_button_clicked", true);
                    }

                    // Every row is rebound so that enabled states, icon tint and title colour
                    // follow the new master state.
                    notifyDataSetChanged();
                };
                // While badges are off, the master switch is shown disabled and unchecked whatever
                // its stored state.
                if (switchEnable)
                    holder1.masterSwitch.setEnabled(true);
                else {
                    holder1.masterSwitch.setEnabled(false);
                    holder1.masterSwitch.setChecked(false);
                }

                break;
            }
            case 1003: {
                CommonHeaderViewHolder holder1 = (CommonHeaderViewHolder) holder;
                if (switchEnable)
                    holder1.commonSwitch.setEnabled(true);
                else
                    holder1.commonSwitch.setEnabled(false);

                if (commonSwitchSate)
                    holder1.commonSwitch.setChecked(true);
                else
                    holder1.commonSwitch.setChecked(false);

                // Clicking the common header does nothing while badges are off. Otherwise it flips
                // the header switch, persists the new state and applies it to every common app at
                // once.
                holder1.itemView.setOnClickListener(view3 -> {
                    if (switchEnable) {
                        boolean checkedState = holder1.commonSwitch.checked;
                        checkedState = !checkedState;
                        holder1.commonSwitch.setChecked(checkedState);
                        commonSwitchSate = checkedState;
                        PrefsHelper.getInstance(mContext).putBoolean(PrefsHelper.getPrefName(mContext), "pref_badge_common_apps_state", commonSwitchSate);
                        int size = mCommonApps.size();
                        for (int i = 0; i < size; i++) {
                            AppInfo commonItem = mCommonApps.get(i);
                            setSelectedItem(commonSwitchSate, commonItem);
                        }

                        notifyDataSetChanged();
                    }
                });
                holder1.commonSwitch.toggleOnClick = false;
                break;
            }

            case 1004:
            case 1005: {
                AppsItemViewHolder holder1 = (AppsItemViewHolder) holder;
                int titleColor;
                // Off state: grey title (#b2b2b2) and grayscale icon. On state: black title and
                // the unfiltered icon.
                if (switchEnable) {
                    holder1.ivIcon.setColorFilter(null);
                    titleColor = Color.parseColor("#" + "000000");
                } else {
                    holder1.ivIcon.setColorFilter(colorMatrixColorFilter);
                    titleColor = Color.parseColor("#" + "b2b2b2");
                }
                holder1.tvApp.setTextColor(titleColor);
                holder1.itemView.setOnClickListener(view2 -> {
                    if (switchEnable) {
                        holder1.appsItemSwitch.setChecked(!holder1.appsItemSwitch.checked);
                    } else {
                        // While badges are off, a click on an app row does not toggle it. The cast
                        // requires mContext to be a NotificationBadgeActivity. When
                        // showPrimeDialog returns false, only an event is tracked. Otherwise the
                        // listener settings open if the service is not enabled.
                        if(!Security.showPrimeDialog((NotificationBadgeActivity) mContext)) {
                            ToastUtils.trackEvent(mContext, "dy_show_p", "unread");
                        }  else if (!AppUtils.isNotificationListenerServiceEnabled(mContext)) {
                            openNotificationAccessSettings((Activity) mContext);
                            // The static flag records that the permission screen was opened from
                            // here.
                            NotificationBadgeActivity.onRequirePermission = true;
                            return;
                        }
                    }

                });
                final int sectionPosition = item.getSectionPosition();
                // sectionPosition is an index into the section's own list (recommended or common),
                // not an adapter position.
                final ArrayList<AppInfo> list = viewType == 1004 ? mRecommendedApps : mCommonApps;
                final AppInfo appItem = list.get(sectionPosition);
                CharSequence appTitle = appItem.title;
                holder1.tvApp.setText(appTitle);

                Bitmap iconBmp = appItem.iconBitmap;
                // Recycled or missing bitmaps are not set on the icon view.
                if (iconBmp != null && !iconBmp.isRecycled()) {
                    holder1.ivIcon.setImageBitmap(appItem.iconBitmap);
                }

                String pkg;
                ArrayList<String> selectedPkgs;
                boolean selected;

                holder1.appsItemSwitch.checkedListener = null;
                if (appItem.componentName != null) {
                    // Gmail's switch state comes from mGmailCheck, not from mSelectedPkgs, and
                    // Gmail is never written into the selected package list.
                    if (appItem.componentName.getPackageName().equals("com.google.android.gm")) {
                        selected = mGmailCheck;
                    } else {
                        pkg = appItem.componentName.getPackageName();
                        selectedPkgs = mSelectedPkgs;
                        selected = selectedPkgs != null && !selectedPkgs.isEmpty() && selectedPkgs.contains(pkg);
                    }
                    holder1.appsItemSwitch.setChecked(selected);
                }

                if (switchEnable) {
                    holder1.appsItemSwitch.setEnabled(true);
                    if (appItem.componentName != null) {
                        if (appItem.componentName.getPackageName().equals("com.google.android.gm")) {
                            holder1.appsItemSwitch.checkedListener = (switchButton, checkedState) -> {
                                Context context = mContext;
                                // Turning Gmail on opens the "unread_gmail" launcher setting.
                                // Turning it off clears the whole "gmail_pref_name" file and
                                // resets pref_more_unread_gmail_count, which updateData reads back
                                // into mGmailCheck.
                                if (checkedState) {
                                    SettingsActivity.startLauncherSetting(context, "unread_gmail");
                                } else {
                                    SharedPreferences.Editor editor = context.getSharedPreferences("gmail_pref_name", Context.MODE_PRIVATE).edit();
                                    editor.clear();
                                    editor.apply();
                                    PrefsHelper.getInstance(context).putBoolean(PrefsHelper.getPrefName(context), "pref_more_unread_gmail_count", false);
                                }
                            };
                        } else {
                            holder1.appsItemSwitch.checkedListener = (switchButton, checkedState) -> {
                                setSelectedItem(checkedState, appItem);
                            };
                        }
                    }
                } else {
                    holder1.appsItemSwitch.setEnabled(false);
                }

                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return badgeAppsItemHelper.getItemInfo().size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = ((BadgeAppsItemHelper.BadgeAppsItemInfo) badgeAppsItemHelper.getItemInfo().get(position)).getType();
        return type;
    }


    /**
     * Launches the notification listener settings with the guide activity stacked on top, since
     * startActivities puts the last intent in front. If launching throws, a toast is shown and the
     * general settings screen opens in a new task.
     */
    void openNotificationAccessSettings(Activity activity) {
        try {
            Intent intent;
            Intent intent1;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }else {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
            intent1 = new Intent(activity, GuideEnableNotificationAccessActivity.class);
            activity.startActivities(new Intent[]{intent,intent1});
        }catch (Exception exception){
            exception.printStackTrace();
            ToastUtils.makeText(mContext,R.string.access_notification_toast,Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Has the same effect as turning the master switch on, including the one-time preselection of
     * recommended apps. It does not call notifyDataSetChanged, so the caller must refresh the
     * list.
     */
    public void setMasterSwitchCheck() {
        switchEnable = true;
        PrefsHelper.getInstance(mContext).putBoolean(PrefsHelper.getPrefName(mContext), "pref_badge_switch_master_button_state", true);
        if (!hasClicked) {
            int size = mRecommendedApps.size();
            for (int i = 0; i < size; i++) {
                AppInfo recommendedItem = mRecommendedApps.get(i);
                if (recommendedItem.componentName != null && !recommendedItem.componentName.getPackageName().equals("com.google.android.gm")) {
                    setSelectedItem(true, recommendedItem);
                }
            }

            hasClicked = true;
            PrefsHelper.getInstance(mContext).putBoolean(PrefsHelper.getPrefName(mContext), "pref_badge_switch_master_button_clicked", true);
        }
    }

    /**
     * Recomputes switchEnable by the same rule as the constructor and reloads the Gmail state,
     * then rebinds every row.
     */
    public void updateData() {
        boolean isMasterSwitchEnable = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pref_badge_switch_master_button_state", false);
        boolean serviceState = isMasterSwitchEnable && AppUtils.isNotificationListenerServiceEnabled(mContext);
        switchEnable = serviceState;
        mGmailCheck = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pref_more_unread_gmail_count", false);
        notifyDataSetChanged();
    }

    static final class SwitchMasterViewHolder extends RecyclerView.ViewHolder {
        final NotificationBadgeAdapter adapter;
        final Switch masterSwitch;

        public SwitchMasterViewHolder(@NonNull NotificationBadgeAdapter paramNotificationBadgeAdapter, View paramView) {
            super(paramView);
            adapter = paramNotificationBadgeAdapter;
            masterSwitch = (Switch) paramView.findViewById(R.id.checkbox);
            if (Utilities.IS_ARIES_LAUNCHER) {
                if (masterSwitch != null) {
                    masterSwitch.thumbColor = ToastUtils.getSwitchThumbColor();
                    masterSwitch.invalidate();
                    masterSwitch.trackColor = ToastUtils.getSwitchTrackColor();
                    masterSwitch.invalidate();
                }
            }

            final ImageView imageView = (ImageView) paramView.findViewById(R.id.iv_prime);
            paramView.setOnClickListener(new DefaultBadgeAppsActivity$1(this, 1));
            // The prime marker is shown only to users who are not prime.
            imageView.setVisibility(Themes.isPrimeUser(paramNotificationBadgeAdapter.mContext) ? View.GONE : View.VISIBLE);

        }
    }

    static final class RecommendedHeaderViewHolder extends RecyclerView.ViewHolder {
        public RecommendedHeaderViewHolder(View paramView) {
            super(paramView);
        }
    }

    static final class CommonHeaderViewHolder extends RecyclerView.ViewHolder {
        Switch commonSwitch;

        public CommonHeaderViewHolder(View paramView) {
            super(paramView);
        }
    }

    static final class SettingViewHolder extends RecyclerView.ViewHolder {
        final NotificationBadgeAdapter adapter;

        public SettingViewHolder(@NonNull NotificationBadgeAdapter paramNotificationBadgeAdapter, View paramView) {
            super(paramView);
            this.adapter = paramNotificationBadgeAdapter;
            paramView.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), BadgeSettingActivity.class)));
        }
    }

    static final class AppsItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final Switch appsItemSwitch;
        final TextView tvApp;

        public AppsItemViewHolder(@NonNull View paramView) {
            super(paramView);
            this.appsItemSwitch = ((Switch) paramView.findViewById(R.id.checkbox));
            this.ivIcon = ((ImageView) paramView.findViewById(R.id.iv_icon));
            this.tvApp = ((TextView) paramView.findViewById(R.id.tv_app));
            if (Utilities.IS_ARIES_LAUNCHER) {
                if (appsItemSwitch != null) {
                    appsItemSwitch.thumbColor = ToastUtils.getSwitchThumbColor();
                    appsItemSwitch.invalidate();
                    appsItemSwitch.trackColor = ToastUtils.getSwitchTrackColor();
                    appsItemSwitch.invalidate();
                }
            }
        }
    }
}

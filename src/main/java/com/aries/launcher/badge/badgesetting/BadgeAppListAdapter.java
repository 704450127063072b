/*
 * Lists apps in a RecyclerView with one checkbox per row and records which packages should show
 * badges. Selected package names load from AppUtils into an in-memory list when the adapter is
 * built. Each checkbox change updates that list and writes it to preferences as a ';'-joined
 * string. In normal mode an extra last row opens a screen for more apps, gated by a prime dialog
 * inside DefaultBadgeAppsActivity and by notification-listener access, and the
 * com.google.android.gm row opens a launcher setting in place of its checkbox. In more-apps mode
 * every row is a plain checkbox row.
 */
package com.aries.launcher.badge.badgesetting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.Utilities;
import com.aries.launcher.billing.Security;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.util.Themes;

import app.wallpaper.util.ToastUtils;

import app.helper.AppUtils;

import prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BadgeAppListAdapter extends RecyclerView.Adapter<BadgeAppListAdapter.BadgeAppViewHolder> {
    /**
     * Comes in as a raw ArrayList, so nothing checks its element type; onBindViewHolder reads each
     * element as AppInfo.
     */
    private final List<AppInfo> mApps;
    private final Context mContext;
    /**
     * Selected package names in the order they were added; updateBadgeApps adds a name only if it
     * is absent.
     */
    private final ArrayList<String> mSelectedPkgs = new ArrayList<>();
    /**
     * True on the more-apps screen: there is no trailing row and no special com.google.android.gm
     * row.
     */
    private final boolean isMoreApps;

    public BadgeAppListAdapter(Context context, ArrayList arrayList, boolean isMoreApps) {
        mContext = context;
        this.isMoreApps = isMoreApps;
        mApps = arrayList;
        // Stored as a ';'-separated list of package names
        String showBadgeApps = AppUtils.getShowBadgeApps(mContext);
        if (!TextUtils.isEmpty(showBadgeApps)) {
            // String.split drops trailing empty strings, so a stored value such as a;b; with a
            // trailing separator loads as the two names a and b.
            String[] split = showBadgeApps.split(";");

            for (int i = 0; i < split.length; ++i) {
                mSelectedPkgs.add(split[i]);
            }
        }
    }

    /**
     * Static accessor that the click listeners in onBindViewHolder use to reach the adapter's
     * context.
     */
    public static Context getContext(BadgeAppListAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Opens the system notification-listener settings screen. Any exception from startActivity,
     * such as no activity handling the action, is caught and printed, so the caller carries on.
     */
    public static void openNotificationSettings(BadgeAppListAdapter adapter, Activity activity) {
        try {
            Intent intent;
            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateBadgeApps(BadgeAppListAdapter adapter, boolean z, AppInfo info) {
        ComponentName componentName = info.componentName;
        // A null componentName leaves both the list and the stored value unchanged.
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            ArrayList<String> selectedPkgs = adapter.mSelectedPkgs;
            // z is the new checked state: true adds the package if absent and false removes it if
            // present, so repeated toggles never create duplicates.
            if (z) {
                if(!selectedPkgs.contains(packageName)) {
                    selectedPkgs.add(packageName);
                }
            } else {
                if (selectedPkgs.contains(packageName)) {
                    selectedPkgs.remove(packageName);
                }
            }

            {
                // Each name is followed by ';', so ["a", "b"] becomes "a;b;"; an empty list writes
                // an empty string.
                StringBuffer sb = new StringBuffer();
                Iterator iterator = selectedPkgs.iterator();

                while (iterator.hasNext()) {
                    String pkg = (String) iterator.next();
                    sb.append(pkg);
                    sb.append(";");
                }

                String showBadgeApps = sb.toString();
                // Write failures are caught and printed, but the in-memory list keeps the change.
                try {
                    Context context = adapter.mContext;
                    PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_show_badge_app", showBadgeApps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(BadgeAppViewHolder viewHolder, int position) {
        AppInfo info;
        CheckBox mCheckBox;
        OnCheckedChangeListener listener;
        // In more-apps mode each position maps directly to an index in mApps.
        if (isMoreApps) {
            info = mApps.get(position);
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A click anywhere on the row clicks the checkbox, which toggles it and fires
                    // the listener attached at the end of this method.
                    viewHolder.mCheckBox.performClick();
                }
            });
            mCheckBox = viewHolder.mCheckBox;
            mCheckBox.setVisibility(View.VISIBLE);
            viewHolder.mToMoreIcon.setVisibility(View.GONE);
            viewHolder.mPrimeIcon.setVisibility(View.GONE);
            // A null or recycled bitmap leaves the holder showing whatever icon it last had.
            if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                viewHolder.mAppIcon.setImageBitmap(info.iconBitmap);
            }

            viewHolder.mAppName.setText(info.title);
            // The old listener is removed before setChecked, so restoring this row's state on a
            // recycled holder does not fire a listener bound to another app and rewrite its
            // selection.
            mCheckBox.setOnCheckedChangeListener(null);
            if (info.componentName != null) {
                String packageName = info.componentName.getPackageName();
                ArrayList<String> mSelectedPkgs = this.mSelectedPkgs;
                boolean result;
                // The box is checked only when the package is already in the selection list.
                if (mSelectedPkgs == null || mSelectedPkgs.isEmpty() || !mSelectedPkgs.contains(packageName)) {
                    result = false;
                } else {
                    result = true;
                }
                mCheckBox.setChecked(result);
            }

            listener = new OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateBadgeApps(BadgeAppListAdapter.this, isChecked, info);
                }
            };
        } else {
            // With n apps there are n + 1 positions, and position n is the more-apps row; for
            // example, with 5 apps, position 5 is that row.
            int nullSize = this.mApps.size();
            Context context = mContext;
            // The extra last item leads to the "more apps" screen
            if (position == nullSize) {
                // When Utilities.ATLEAST_JB_MR2 is false the row is hidden, but getItemCount still
                // counts it.
                if (!Utilities.ATLEAST_JB_MR2) {
                    viewHolder.itemView.setVisibility(View.GONE);
                }

                viewHolder.mAppIcon.setImageResource(R.drawable.icon_more_apps);
                viewHolder.mAppName.setText(R.string.to_set_more_badge_app_text);
                viewHolder.mCheckBox.setVisibility(View.GONE);
                viewHolder.mToMoreIcon.setVisibility(View.VISIBLE);
                if (!Themes.isPrimeUser(context)) {
                    viewHolder.mPrimeIcon.setVisibility(View.VISIBLE);
                }

                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Inside DefaultBadgeAppsActivity, the prime dialog must return true
                        // before anything else happens; from any other context that gate is
                        // skipped.
                        if (getContext(BadgeAppListAdapter.this) instanceof DefaultBadgeAppsActivity) {
                            boolean result = Security.showPrimeDialog((Activity) getContext(BadgeAppListAdapter.this));
                            if (!result) {
                                return;
                            }

                            // With notification-listener access the more-apps screen opens.
                            // Without it, control falls through to the toast and the system
                            // settings screen so the user can grant access.
                            if (AppUtils.isNotificationListenerServiceEnabled(getContext(BadgeAppListAdapter.this))) {
                                Context context = getContext(BadgeAppListAdapter.this);
                                Intent intent = new Intent(context, SetMoreAppsShowBadgeActivity.class);
                                ArrayList<String> params = new ArrayList<>();
                                intent.addFlags(268435456);
                                context.startActivity(intent);
                                return;
                            }
                        } else {
                            if (AppUtils.isNotificationListenerServiceEnabled(getContext(BadgeAppListAdapter.this))) {
                                Context context = getContext(BadgeAppListAdapter.this);
                                Intent intent = new Intent(context, SetMoreAppsShowBadgeActivity.class);
                                ArrayList<String> params = new ArrayList<>();
                                intent.addFlags(268435456);
                                context.startActivity(intent);
                                return;
                            }
                        }

                        ToastUtils.makeText(getContext(BadgeAppListAdapter.this), R.string.access_notification_toast, 1).show();
                        // Reached only when access is missing; the adapter's context is cast to
                        // Activity here.
                        BadgeAppListAdapter.openNotificationSettings(BadgeAppListAdapter.this, (Activity) getContext(BadgeAppListAdapter.this));
                    }
                });
                // The early return skips attaching a checkbox listener, since this row's checkbox
                // is hidden.
                return;
            }

            // Ordinary rows use the same index as in mApps, because the extra row always comes
            // last.
            info = this.mApps.get(position);
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    viewHolder.mCheckBox.performClick();
                }
            });
            mCheckBox = viewHolder.mCheckBox;
            mCheckBox.setVisibility(View.VISIBLE);
            viewHolder.mToMoreIcon.setVisibility(View.GONE);
            ImageView mPrimeIcon = viewHolder.mPrimeIcon;
            mPrimeIcon.setVisibility(View.GONE);
            if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                viewHolder.mAppIcon.setImageBitmap(info.iconBitmap);
            }

            viewHolder.mAppName.setText(info.title);
            mCheckBox.setOnCheckedChangeListener(null);
            if (info.componentName != null) {
                // The com.google.android.gm row hides its checkbox. A click goes through the same
                // prime gate as the more-apps row and then opens the launcher's unread_gmail
                // setting, replacing the checkbox-forwarding listener set above.
                if(TextUtils.equals("com.google.android.gm", info.componentName.getPackageName())) {
                    if (!Themes.isPrimeUser(context)) {
                        mPrimeIcon.setVisibility(View.VISIBLE);
                    }
                    mCheckBox.setVisibility(View.GONE);
                    viewHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if ((getContext(BadgeAppListAdapter.this) instanceof DefaultBadgeAppsActivity)) {
                                boolean result = Security.showPrimeDialog((Activity) getContext(BadgeAppListAdapter.this));
                                if (!result) {
                                    return;
                                }
                            }

                            SettingsActivity.startLauncherSetting(getContext(BadgeAppListAdapter.this), "unread_gmail");
                        }
                    });
                } else {
                    String packageName = info.componentName.getPackageName();
                    ArrayList<String> mSelectedPkgs = this.mSelectedPkgs;
                    boolean result;
                    if (mSelectedPkgs == null || mSelectedPkgs.isEmpty() || !mSelectedPkgs.contains(packageName)) {
                        result = false;
                    } else {
                        result = true;
                    }
                    mCheckBox.setChecked(result);
                }
            }
            listener = new OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateBadgeApps(BadgeAppListAdapter.this, isChecked, info);
                }
            };
        }

        // The listener is attached only after the checked state is restored, so binding a row
        // never triggers a save.
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public final BadgeAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = mContext;
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.badge_item, parent, false);
        BadgeAppViewHolder viewHolder = new BadgeAppListAdapter.BadgeAppViewHolder(v);
        // Child views are looked up once per holder here, so binding a recycled holder needs no
        // findViewById calls.
        viewHolder.mAppIcon = (ImageView) v.findViewById(R.id.iv_app_icon);
        viewHolder.mAppName = (TextView) v.findViewById(R.id.tv_app_name);
        viewHolder.mToMoreIcon = (ImageView) v.findViewById(R.id.iv_to_more_apps);
        viewHolder.mCheckBox = (CheckBox) v.findViewById(R.id.cb_badge_app);
        viewHolder.mLine = v.findViewById(R.id.line);
        viewHolder.mPrimeIcon = (ImageView) v.findViewById(R.id.iv_prime);
        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        // Outside the "more apps" screen one extra item is shown at the end
        return this.isMoreApps ? this.mApps.size() : this.mApps.size() + 1;
    }

    /**
     * Plain holder whose view fields are filled in by onCreateViewHolder right after construction.
     */
    public static final class BadgeAppViewHolder extends RecyclerView.ViewHolder {
        ImageView mAppIcon;
        TextView mAppName;
        CheckBox mCheckBox;
        View mLine;
        ImageView mPrimeIcon;
        ImageView mToMoreIcon;

        public BadgeAppViewHolder(View view) {
            super(view);
        }
    }
}

/*
 * Builds the launcher's main settings page from a preference XML and keeps its default-launcher
 * row in step with the system. onCreate wires click and change handlers, swaps some rows for prime
 * versions when the host activity reports no charge, and counts openings of the page to show a
 * rating dialog. onResume asks the package manager which activity handles the home intent, turns
 * that into a label, and checks or unchecks the row from it. It may also offer a try-again dialog,
 * at most once per instance. The default-launcher row and the flags onResume reads are reached by
 * other code through the static accessors at the end.
 */
package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.dialog.TryAgainSetDefaultDesktopDialog;
import com.aries.launcher.locker.UnlockPatternActivity;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.setting.pref.CheckBoxPreference;

import prefs.PrefsHelper;

import app.concurrent.FileUtils;

import java.util.List;

/**
 * Extends SettingPreFragment, whose onCreate sets mContext to the application context; the
 * handlers below use mContext, so they rely on super.onCreate having run first.
 */
public final class LauncherSettingFragment extends SettingPreFragment {
    
    /**
     * Null when the loaded XML has no row with this key; onResume checks for null before touching
     * it.
     */
    private CheckBoxPreference pref_set_default_launcher;
    private CheckBoxPreference pref_desktop_sidebar;
    
    /**
     * Starts true so the first onResume always computes the row's checked state and text;
     * requestSummaryUpdate sets it again.
     */
    private boolean isUpdataDefaultLauncherSummarry = true;
    /**
     * Set only through markClickedSetDefaultDesktop; together with showTryAgainNumbers it decides
     * whether onResume offers the try-again dialog.
     */
    private boolean isClickSetDefaultDesktopButton = false;
    
    /**
     * Try-again dialogs left for this instance; it starts at 1 and drops by one on each show, so
     * one dialog can appear.
     */
    private int showTryAgainNumbers = 1;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancelled unlock screen, leaves this page in place.
        if (resultCode == Activity.RESULT_OK) {
            // 1102: request code used when starting the unlock pattern screen
            if (requestCode == 1102) {
                openSecurityPage();
            }
        }
    }

    /** Opens the security and privacy page in the settings screen; Back returns here. */
    private void openSecurityPage() {
        Fragment fragment = Fragment.instantiate(getActivity(), CommonSecurityAndPrivacyPreferences.class.getName());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "SETTINGS_FRAGMENT");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Rows are looked up by key below; a key missing from this XML yields null and that row's
        // setup is skipped.
        addPreferencesFromResource(R.xml.preference_headers);

        Activity activity = (Activity) getActivity();
        ContentResolver resolver = getActivity().getContentResolver();
        
        pref_set_default_launcher = (CheckBoxPreference) findPreference("pref_set_default_launcher");
        if (pref_set_default_launcher != null) {
            pref_set_default_launcher.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference arg0, Object arg1) {
                    SettingsActivity.makeDefaultLauncherPre(getContext());
                    // Returning false rejects the checkbox's new value, so a tap only starts the
                    // default-launcher flow; the checked state is set later in onResume from what
                    // the system reports.
                    return false;
                }
            });
        }
        
        pref_desktop_sidebar = (CheckBoxPreference) findPreference("pref_desktop_enable_side_bar");

        if (pref_desktop_sidebar != null) {
            SettingsActivity.setupPrimePreferenceClick(getContext(), pref_desktop_sidebar);
        }
        

        Preference pref_rate = findPreference("pref_rate");
        if (pref_rate != null) {
            pref_rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    // Returning false leaves the click unhandled, so the default handling, such as
                    // an intent given in the XML, still runs after the dialog.
                    AboutPreFragment.showNoticesPrefDialog(getActivity());
                    return false;
                }
            });
        }
        
        Preference pref_counter = (Preference) findPreference("counter");
        if (pref_counter != null) {
        	// The handler does nothing and returns false, so the row behaves as if no listener
        	// were set.
        	pref_counter.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference arg0) {
					
					return false;
				}
			});
        	
        	// Only when the host is SettingsActivity and isCharge() is false is the row passed to
        	// replacePrimePreference and given the pro header layout; other hosts keep the XML
        	// row.
        	if (activity instanceof SettingsActivity) {
                if (!((SettingsActivity)activity).isCharge()) {
                    SettingsActivity.replacePrimePreference((SettingsActivity)activity, pref_counter);
                    pref_counter.setLayoutResource(R.layout.preference_header_with_divider_pro);
                }
            }
        }
        
        // Same rule for the gesture row, without the layout change.
        if (activity instanceof SettingsActivity) {
            if (!((SettingsActivity)activity).isCharge()) {
            	Preference pref_gesture = (Preference) findPreference("gesture");
                if (pref_gesture != null) {
                    SettingsActivity.replacePrimePreference((SettingsActivity)activity, pref_gesture);
                }
            }
        }
        
        Preference pref_side_bar = findPreference("side_bar");
        if (pref_side_bar != null) {
            pref_side_bar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    return false;
                }
            });
        }
        
        Preference pref_common_security_and_privacy = findPreference("pref_common_security_and_privacy");
        if (pref_common_security_and_privacy != null) {
            pref_common_security_and_privacy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    // With no stored pattern the user goes to the unlock pattern screen first, and
                    // onActivityResult opens the security page once it returns RESULT_OK; with a
                    // stored pattern the page opens directly.
                    if (TextUtils.isEmpty(FileUtils.getCommonChangeUnlockPattern(mContext))) {
                        UnlockPatternActivity.startUnlockActivity(1102, getActivity());
                    } else {
                        openSecurityPage();
                    }
                    return false;
                }
            });
        }
        
        // This file name is the one PreferenceManager uses for default shared preferences, so
        // count sits in the same store as key_already_rate.
        SharedPreferences rate = getActivity().getSharedPreferences(getActivity().getPackageName()+"_preferences",Context.MODE_PRIVATE);
        int count=rate.getInt("count",0);

        // The dialog needs both conditions; once key_already_rate is true the count keeps rising
        // and the dialog stays hidden.
        if(!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("key_already_rate", false) && count>= 10){
            AboutPreFragment.showNoticesPrefDialog(getActivity());
            // restart counting once the dialog was shown
            count = 0;
        }
        // Pre-increment stores count + 1: a stored 10 with no rating shows the dialog, resets to 0
        // and writes 1, while a stored 4 writes 5.
        PrefsHelper.getInstance(getContext()).putInt(++count, getActivity().getPackageName() + "_preferences", "count");
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first pass, the row is refreshed only when requested, while it shows this app
        // as default, or while this app is the default home.
        if (isUpdataDefaultLauncherSummarry || SettingsActivity.isDefaultLauncher(getContext(), false)) {
            if (pref_set_default_launcher != null) {
                // Resolves the home intent with no flags to learn which activity the system would
                // start for Home right now.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                ResolveInfo res = mContext.getPackageManager().resolveActivity(intent, 0);
                String defaultHome = null;
                if (res.activityInfo != null) {
                    // The resolved package is android when the system would show its chooser
                    // instead of a default home, so the row reports that no default is selected.
                    if (res.activityInfo.packageName.equals("android")) {
                        defaultHome =getString(R.string.more_no_default_selected);
                    } else if(TextUtils.equals("aries.horoscope.launcher", res.activityInfo.packageName)){
                    	defaultHome = getResources().getString(R.string.app_name);
                    } else {
                        // look up the label of the current home app among the launcher activities
                        ActivityInfo homeInfo = res.activityInfo;
                        ApplicationInfo homeAppInfo = homeInfo.applicationInfo;
                        String appPackageName = homeAppInfo.packageName;
                        String appClassName = homeAppInfo.className;
                        String activityPackageName = homeInfo.packageName;
                        String activityName = homeInfo.name;
                        boolean forceCheckIsDefaultLauncher = SettingsActivity.sForceCheckIsDefaultLauncher;
                        // 1: match by application, 2: match by activity, 3: match by either
                        int matchMode;
                        // The three tests run in order and the last one that applies wins; for
                        // example, all four names set gives 3 from the first test and 3 again from
                        // the third.
                        if (appPackageName != null && appClassName != null || activityPackageName == null || activityName == null) {
                            matchMode = 3;
                        } else {
                            matchMode = 2;
                        }
                        if (appPackageName != null && appClassName != null && (activityPackageName == null || activityName == null)) {
                            matchMode = 1;
                        }
                        if (appPackageName != null && appClassName != null && activityPackageName != null && activityName != null) {
                            matchMode = 3;
                        }
                        // The launcher list is scanned only when all four names are set, and then
                        // matchMode is 3, so an entry matches on either its application class and
                        // package or its activity name and package.
                        if (appPackageName != null && appClassName != null && activityPackageName != null && activityName != null) {
                            Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
                            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            PackageManager pm = null;
                            List<ResolveInfo> launchers;
                            try {
                                pm = mContext.getPackageManager();
                                launchers = pm.queryIntentActivities(launcherIntent, 0);
                            } catch (Exception e) {
                                // A failing query is treated like no match: defaultHome stays null
                                // and the row shows as not default.
                                launchers = null;
                            }
                            if (pm != null && launchers != null) {
                                int size = launchers.size();
                                for (int i = 0; i < size; i++) {
                                    ResolveInfo info = launchers.get(i);
                                    if (info == null) {
                                        continue;
                                    }
                                    boolean matches;
                                    if (matchMode == 1) {
                                        matches = appClassName.equals(info.activityInfo.applicationInfo.className)
                                                && appPackageName.equals(info.activityInfo.applicationInfo.packageName);
                                    } else if (matchMode == 2) {
                                        matches = activityName.equals(info.activityInfo.name)
                                                && activityPackageName.equals(info.activityInfo.packageName);
                                    } else {
                                        matches = matchMode == 3
                                                && (appClassName.equals(info.activityInfo.applicationInfo.className)
                                                && appPackageName.equals(info.activityInfo.applicationInfo.packageName)
                                                || activityName.equals(info.activityInfo.name)
                                                && activityPackageName.equals(info.activityInfo.packageName));
                                    }
                                    if (matches) {
                                        // The first matching entry's label becomes defaultHome; if
                                        // none matches it stays null.
                                        defaultHome = info.activityInfo.loadLabel(pm).toString();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                String title = getResources().getString(R.string.app_name);
                // Only a label equal to this app's name checks the row; null or any other label
                // unchecks it and turns the text into the set-as-default string built from the app
                // name.
                if (TextUtils.equals(title, defaultHome)) {
                    Utilities.setCheckBoxPreferenceCheck(pref_set_default_launcher, true);
                } else {
                    Utilities.setCheckBoxPreferenceCheck(pref_set_default_launcher, false);
                    title = getResources().getString(R.string.set_as_default_launcher, title);
                }
                
				// The IS_13_LAUNCHER flag decides whether the text goes into the title or the
				// summary.
				if (Utilities.IS_13_LAUNCHER) {
					pref_set_default_launcher.setTitle(title);
				} else {
					pref_set_default_launcher.setSummary(title);
				}
                // Kept set while the row shows this app as default, so a later resume re-reads it;
                // otherwise cleared so later resumes refresh only on request or while this app is
                // the default.
                isUpdataDefaultLauncherSummarry = TextUtils.equals(title, getResources().getString(R.string.app_name));
            }   
        }

        // The dialog needs a tap recorded by markClickedSetDefaultDesktop, a show left, and this
        // app still not being default after returning from the system flow.
        if (showTryAgainNumbers != 0 && isClickSetDefaultDesktopButton &&!SettingsActivity.isDefaultLauncher(getContext(), false)) {
            final Context mContext = getContext();
            final TryAgainSetDefaultDesktopDialog mTryAgainSetDefaultDesktopDialog = new TryAgainSetDefaultDesktopDialog(mContext);
            mTryAgainSetDefaultDesktopDialog.setOnButtonClickListener(new TryAgainSetDefaultDesktopDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    // The button repeats the default-launcher flow and sets both flags again, so
                    // the next resume refreshes the row; with showTryAgainNumbers already at 0 the
                    // dialog itself does not come back.
                    mTryAgainSetDefaultDesktopDialog.dismiss();
                    SettingsActivity.makeDefaultLauncherPre(mContext);
                    markClickedSetDefaultDesktop();
                    requestSummaryUpdate();
                }
            });
            mTryAgainSetDefaultDesktopDialog.show();
            // Both are updated as soon as the dialog shows, so leaving and resuming without a new
            // tap does not reopen it.
            isClickSetDefaultDesktopButton = false;
            showTryAgainNumbers --;
        }
    }

    public String getTitle() {
        // getResources needs the fragment attached, so callers must ask for the title while it is
        // attached.
        return getResources().getString(R.string.launcher_setting);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after SettingPreFragment.onCreateView, so this transparent divider replaces the
        // styling set there; SettingPreFragment.onResume later sets the divider height back to 1.
        ListView lv = (ListView) view.findViewById(android.R.id.list);
        lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // The header pane is added to the list's parent frame and the list is pushed down by
        // setting_header_height, so the header sits above the first row instead of over it.
        FrameLayout mFrameLayout  = (FrameLayout) lv.getParent();
        if (mFrameLayout != null) {
            View view2 = LayoutInflater.from(getContext()).inflate(R.layout.settings_header_pane, mFrameLayout, false);
            mFrameLayout.addView(view2);
            
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.setting_header_height);
            }
        }
    }
    
    private void requestSummaryUpdate() {
        // Makes the next onResume recompute the default-launcher row even when this app is not the
        // default.
        isUpdataDefaultLauncherSummarry = true;
    }
    
    private void markClickedSetDefaultDesktop() {
        // Arms the try-again check in the next onResume.
        isClickSetDefaultDesktopButton = true;
    }

    // The forms the shared change listener (DrawerStyleChangeDispatcher, kind 2) reaches these through.
    static void requestSummaryUpdate(LauncherSettingFragment fragment) {
        fragment.requestSummaryUpdate();
    }

    static void markClickedSetDefaultDesktop(LauncherSettingFragment fragment) {
        fragment.markClickedSetDefaultDesktop();
    }

    static CheckBoxPreference getDefaultLauncherPref(LauncherSettingFragment fragment) {
        // Null when the XML has no default-launcher row.
        return fragment.pref_set_default_launcher;
    }
}

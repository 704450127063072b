/*
 * Click handler for the hide-apps edit button. It opens ChoseAppsActivity for a result, with
 * extras chosen by the owning activity's current request code. Code 1001 sends the saved
 * hidden-package string under request 33. Code 1002 sends the current component list under request
 * 69. HideAppsShowActivity.onActivityResult matches these request numbers to store the returned
 * selection.
 */
package com.aries.launcher.hideapp;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.ChoseAppsActivity;

import java.util.ArrayList;

final class HideAppsEditClickListener implements View.OnClickListener {
    final HideAppsShowActivity owner;

    @Override
    public final void onClick(View v) {
        // Any request code other than 1001 or 1002 makes the click do nothing.
        switch (HideAppsShowActivity.getRequestCode(owner)) {
            case 1001 : {
                String mOrgHiddenAppsPkgs = HideAppsShowActivity.getAppsPrefStr(owner);
                String hideAppTitle = owner.getString(R.string.select_app_to_hide);
                Intent intent = new Intent(owner, ChoseAppsActivity.class);
                intent.putExtra("bound_selected_pkg", mOrgHiddenAppsPkgs);
                intent.putExtra("bound_request_code", 33);
                intent.putExtra("bound_activity_title", hideAppTitle);
                owner.startActivityForResult(intent, 33);
                break;
            }
            case 1002 : {
                ArrayList<ComponentName> mOrgShowedComs = HideAppsShowActivity.getShowComs(owner);
                String mActivityTitle = owner.getString(R.string.pref_common_select_application_title);
                // A null list stops the click with a NullPointerException carrying a hint, before
                // any intent is built.
                if (mOrgShowedComs == null) {
                    throw new NullPointerException("the param list cannot be null,you can make it a new ArrayList<ComponentName>() ");
                }
                Intent intent = new Intent(owner, ChoseAppsActivity.class);
                intent.putParcelableArrayListExtra("bound_selected_apps", mOrgShowedComs);
                // Only the preselected components are passed; the filter extra is explicitly null.
                intent.putExtra("bound_filter_apps", (String) null);
                intent.putExtra("bound_request_code", 69);
                intent.putExtra("bound_activity_title", mActivityTitle);
                owner.startActivityForResult(intent, 69);
                break;
            }

        }
    }

    public HideAppsEditClickListener(HideAppsShowActivity owner) {
        this.owner = owner;
    }
}

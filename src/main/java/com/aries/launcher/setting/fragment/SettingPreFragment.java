/*
 * Serves as the base for the settings pages, supplying a context on every API level, keeping the
 * application context in mContext, and styling the preference list. onCreateView clears the
 * backgrounds of everything but the list and gives the list a 1-pixel divider and a frame
 * background; onResume applies that divider height again.
 */
package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;

public class SettingPreFragment extends BasePreferenceFragment {
    
    public SettingPreFragment() {
        super(0);
    }

    @Override
    public Context getContext() {
        // Fragment.getContext exists only from Marshmallow, so older releases fall back to the
        // host activity.
        if (Utilities.ATLEAST_MARSHMALLOW) {
            return super.getContext();
        } else {
            return getActivity();
        }
    }
    

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Subclasses read mContext in click handlers and onResume, so it has to be set here before
        // they run.
        mContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater mLayoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = super.onCreateView(mLayoutInflater, viewGroup, savedInstanceState);

        if (view != null) {
            ViewGroup mViewGroup = (ViewGroup) view;
            // Each direct child other than the list is made transparent so the page background
            // shows through.
            for (int i = mViewGroup.getChildCount() - 1; i >= 0; i--) {
                View mView = mViewGroup.getChildAt(i);
                if (mView != null && mView.getId() != android.R.id.list) {
                    mView.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            ListView listView = (ListView) view.findViewById(android.R.id.list);
            if (listView != null) {
                listView.setDividerHeight(1);
                listView.setBackgroundResource(R.drawable.setting_frame_bg);
            }
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        if (view != null) {
            ListView listView = (ListView) view.findViewById(android.R.id.list);
            if (listView != null) {
                // A subclass that sets a divider drawable after this view is built gets that
                // drawable's own height, so the 1-pixel height is set again on each resume.
                listView.setDividerHeight(1);
            }
        }
    }

    public SettingPreFragment(int i) {
        super(0);
    }
}

package com.aries.launcher.badge.badgesetting;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherModel;
import com.midelor.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.helper.AppUtils;

public class DefaultBadgeAppsActivity extends ToolbarActivity {

    private RecyclerView mDefaultBadgeList;

    private final int[] mBadgeSizeRes = new int[]{
            R.drawable.badge_small, R.drawable.badge_medium, R.drawable.badge_large,
    };

    private Context mContext;

    public static Context getContext(DefaultBadgeAppsActivity activity) {
        return activity.mContext;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default_badge_apps);

        mContext = getApplicationContext();

        mDefaultBadgeList = findViewById(R.id.default_badge_apps_list);
        mDefaultBadgeList.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<AppInfo> apps = new ArrayList<>();
        LauncherModel model =
                LauncherAppState.getInstance(mContext).getModel();
        if (model != null) {
            ArrayList<AppInfo> newData = model.mBgAllAppsList.data;
            for (int i = 0; i < newData.size(); i++) {
                AppInfo appInfo = newData.get(i);
                ComponentName cn = appInfo.componentName;
                if (cn == null) {
                    continue;
                }

                String packageName = cn.getPackageName();
                if (TextUtils.equals("com.google.android.gm", packageName)) {
                    apps.add(appInfo);
                    break;
                }
            }
        }

        RecyclerView.Adapter adapter =
                new BadgeAppListAdapter(this, apps, false);
        mDefaultBadgeList.setAdapter(adapter);
        findViewById(R.id.iv_badge_setting)
                .setOnClickListener(new DefaultBadgeAppsActivity$1(this, 0));
        findViewById(R.id.iv_badge_icon)
                .setOnClickListener(new DefaultBadgeAppsActivity$1(this, 0));
        findViewById(R.id.tv_badge_tip)
                .setOnClickListener(new DefaultBadgeAppsActivity$1(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();

        int position = PreferenceManager
                .getDefaultSharedPreferences(this).getInt("pref_badge_position", 1);
        int color = AppUtils.getBadgeColor(this);
        int size = PreferenceManager
                .getDefaultSharedPreferences(this).getInt("pref_badge_size", 1);

        ImageView imageTopLeft = findViewById(R.id.badge_tl);
        ImageView imageTopRight = findViewById(R.id.badge_tr);
        ImageView imageBottomLeft = findViewById(R.id.badge_bl);
        ImageView imageBottomRight = findViewById(R.id.badge_br);

        int[] badgeSizeRes = mBadgeSizeRes;
        switch (position) {
            case 0:
                imageTopLeft.setVisibility(View.VISIBLE);
                imageTopRight.setVisibility(View.GONE);
                imageBottomLeft.setVisibility(View.GONE);
                imageBottomRight.setVisibility(View.GONE);

                imageTopLeft.setImageResource(badgeSizeRes[size]);
                imageTopLeft.setColorFilter(color);
                break;
            case 1:
                imageTopLeft.setVisibility(View.GONE);
                imageTopRight.setVisibility(View.VISIBLE);
                imageBottomLeft.setVisibility(View.GONE);
                imageBottomRight.setVisibility(View.GONE);

                imageTopRight.setImageResource(badgeSizeRes[size]);
                imageTopRight.setColorFilter(color);
                break;
            case 2:
                imageTopLeft.setVisibility(View.GONE);
                imageTopRight.setVisibility(View.GONE);
                imageBottomLeft.setVisibility(View.VISIBLE);
                imageBottomRight.setVisibility(View.GONE);

                imageBottomLeft.setImageResource(badgeSizeRes[size]);
                imageBottomLeft.setColorFilter(color);
                break;
            case 3:
                imageTopLeft.setVisibility(View.GONE);
                imageTopRight.setVisibility(View.GONE);
                imageBottomLeft.setVisibility(View.GONE);
                imageBottomRight.setVisibility(View.VISIBLE);

                imageBottomRight.setImageResource(badgeSizeRes[size]);
                imageBottomRight.setColorFilter(color);
                break;
        }

        MobclickAgent.onResume(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * A launcher screen that lets the user pick apps from a grid and returns the chosen components to
 * the caller. onCreate reads the preselected apps, the selection type and the folder id from the
 * intent, and hands the apps to SimpleAllAppsView. That view reports changes back through
 * onAppsSelect, which updates the title. OK copies the view's selection into a result intent;
 * cancel or a tap on the root returns RESULT_CANCELED. The activity closes only after finish() has
 * run a shrink-and-fade animation and needFinish has been set.
 */
package com.aries.launcher.folder;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherSettings;
import com.aries.launcher.Utilities;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AppsSelectActivity extends AppCompatActivity
        implements SimpleAllAppsView.OnAppsSelectListener, View.OnClickListener {

    /**
     * Static, so every instance shares these colors. onCreate overwrites the button color each
     * time. The app text color changes only under the new-style flag, so otherwise it keeps black
     * or a value set by an earlier instance.
     */
    public static int sButtonTextColor = Color.TRANSPARENT;
    public static int sAppTextColor = Color.BLACK;
    private final List<ComponentName> mSelectedApps = new ArrayList<>();
    private TextView mTitle;
    private Button mOk;
    private Button mCancel;
    private SimpleAllAppsView mAllAppsView;
    private View mRootView;
    private int startType;
    private LinearLayout mLinearLayout;
    private boolean needFinish = false;
    private int mSelType = LauncherSettings.Favorites.CONTAINER_DESKTOP;
    /**
     * Stays -1 unless the intent supplies appDrawerFolderId. It is passed back unchanged in the
     * result.
     */
    private long mFolderId = -1L;
    /**
     * Static accessor giving outside helpers, which hold only the activity reference, the animated
     * content container.
     */
    public static LinearLayout getLinearLayout(AppsSelectActivity appsSelectActivity) {
        return appsSelectActivity.mLinearLayout;
    }

    /**
     * Once set, the next finish() call skips the exit animation and really closes the activity.
     */
    public static void setNeedFinish(AppsSelectActivity appsSelectActivity) {
        appsSelectActivity.needFinish = true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the dimmed root outside the content counts as cancel.
        if (id == R.id.root || id == R.id.button_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.button_ok) {
            // A result is built only for start type 201, which is also the default when the intent
            // carries no start type.
            if (startType == 201) {
                // The ComponentNames are copied into a fresh ArrayList because
                // putParcelableArrayListExtra needs an ArrayList. This also keeps the view's own
                // collection out of the result.
                ArrayList<ComponentName> tmpList = new ArrayList<>();
                Iterator<ComponentName> iterator = mAllAppsView.mSelectedApps.iterator();
                while (iterator.hasNext()) {
                    tmpList.add((ComponentName) iterator.next());
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("apps", tmpList);
                // The selection type and folder id are echoed back so the caller can tell which
                // container this result belongs to.
                intent.putExtra("appSelType", mSelType);
                intent.putExtra("appDrawerFolderId", mFolderId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_selected_activity);
        mRootView = findViewById(R.id.root);
        mRootView.setOnClickListener(this);
        mLinearLayout = findViewById(R.id.root_apps_content);
        ImageView backViewGroup = findViewById(R.id.iv_background);
        sButtonTextColor = getResources().getColor(R.color.apps_select_confirm_color);
        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
            sAppTextColor = getResources().getColor(R.color.apps_select_text_color);
        }
        mTitle =  findViewById(R.id.tv_title);
        mTitle.setTextColor(sAppTextColor);
        mAllAppsView = findViewById(R.id.apps_content);
        mAllAppsView.setRootView(mLinearLayout);
        mAllAppsView.setOnAppsSelectListener(this);
        // The content starts fully transparent. The runnable posted 200 ms later takes over from
        // there.
        mLinearLayout.setAlpha(0);
        mLinearLayout.postDelayed(new ClearNameHintOrRevealRunnable(this,1), 200L);
        Intent intent = getIntent();
        startType = intent.getIntExtra("intent_start_type", 201);
        if (startType == 201) {
            ArrayList<ComponentName> comps = intent.getParcelableArrayListExtra("apps");
            mSelType = intent.getIntExtra("appSelType", LauncherSettings.Favorites.CONTAINER_DESKTOP);
            mFolderId = intent.getLongExtra("appDrawerFolderId", -1L);
            // A missing apps extra leaves the view with no preselection.
            if (null != comps) {
                for (int i = 0; i < comps.size(); i++) {
                    ComponentName name = comps.get(i);
                    mAllAppsView.mSelectedApps.add(name);
                }
            }
            // The preselected apps are added before init runs, and init receives the selection
            // type.
            mAllAppsView.init(mSelType);
        }
        mOk = findViewById(R.id.button_ok);
        mOk.setTextColor(sButtonTextColor);
        mOk.setOnClickListener(this);
        mCancel = findViewById(R.id.button_cancel);
        mCancel.setTextColor(sButtonTextColor);
        mCancel.setOnClickListener(this);
        Window window = getWindow();
        if (window != null && window.getDecorView() != null) {
            View dv = window.getDecorView();
            // Left and right decor padding are zeroed while top and bottom are kept, so the
            // content can span the full window width.
            dv.setPadding(0,dv.getPaddingTop(),0,dv.getPaddingBottom());
        }
    }

    @Override
    public final void finish() {
        // The first call only starts the exit animation and returns with the activity still open.
        // The 300 ms animation scales the container from 1 to 0.4 and fades alpha from 1 to 0. A
        // later call, made after needFinish is set, reaches super.finish().
        if (!needFinish) {
            PropertyValuesHolder ofpvh1;
            PropertyValuesHolder ofpvh2;
            PropertyValuesHolder ofpvh3;
            ObjectAnimator objectAnimator2;
            ofpvh1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 0.4F);
            ofpvh2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 0.4F);
            ofpvh3 = PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0);
            objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(mLinearLayout, ofpvh1, ofpvh2, ofpvh3);
            objectAnimator2.setDuration(300);
            objectAnimator2.setInterpolator(new FastOutSlowInInterpolator());
            objectAnimator2.start();
            objectAnimator2.addListener(new PreviewBackground.ActionAnimatorListener(this,1));
            return;
        }
        super.finish();
        // Passing 0 as the enter animation means the screen underneath appears with no animation,
        // while this one plays app_select_activity_out.
        overridePendingTransition(0, R.anim.app_select_activity_out);
    }

    @Override
    public final void onAppsSelect(int i, int allAppSize) {
        String title = getString(R.string.apps_select_activity_title);
        // The total comes before the selected count. For example, 3 picked out of 40 apps calls
        // format(title, 40, 3), so the string resource must expect its arguments in that order.
        title = String.format(title, allAppSize, i);
        mTitle.setText(title);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This pairs with the MobclickAgent.onResume call below so the analytics SDK can time this
        // screen's visible session.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

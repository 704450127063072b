package com.aries.launcher.quickball.menuitem;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.quickball.QuickBallManager;
import com.aries.launcher.quickball.accessibility.QuickBallAccessibilityServiceOpenHelper;
import com.aries.launcher.quickball.accessibility.Util.QuickBallAccessibilityUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The quick ball's menu items (home, recent apps, lock, screenshot, back), children 0 to 4.
 * QuickBallMenuView hands an item the UP of a swipe from the ball, so an item acts on UP alone.
 */
public class QuickBallMenuContainer extends LinearLayout {

    public QuickBallMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One menu item. Its tag is the accessibility global action it asks for (1 back, 2 home,
     * 3 recent apps, 8 lock screen, 9 screenshot), which QuickBallAccessibilityService performs.
     */
    public static class Item extends TextView {

        public Item(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Context context = LauncherApplication.getContext();
                QuickBallManager.getInstance().removeMenuView(getContext());
                if (QuickBallAccessibilityUtil.isAccessibilitySettingsOn(context)) {
                    EventBus.getDefault().post(Integer.valueOf(String.valueOf(getTag())));
                } else {
                    Toast.makeText(context, R.string.need_accessibility_support, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, QuickBallAccessibilityServiceOpenHelper.class);
                    intent.putExtra("action", QuickBallAccessibilityServiceOpenHelper.ACTION_START_ACCESSIBILITY_SETTING);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            return true;
        }
    }
}

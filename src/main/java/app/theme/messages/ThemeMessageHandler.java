/*
 * Handles messages for one of three screens, chosen by the kind given at construction; the stored
 * target is cast to that screen's type only when a message arrives. Kind 0 redraws an AnnularView
 * on message 16. Kind 1 switches a theme list between its content and empty views on message 7.
 * Any other kind reports a wallpaper result on messages 1001 and 1002. The target must match the
 * kind, or the cast throws.
 */
package app.theme.messages;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.example.application.usetime.View.AnnularView;
import com.welrovan.theme.store.NewThemeTabActivity;
import com.welrovan.theme.store.WallpaperSetActivity;

import app.wallpaper.util.ToastUtils;

/**
 * One Handler serves an AnnularView, a NewThemeTabActivity and a
 * WallpaperSetActivity; kind selects the target and the messages it handles.
 */
public final class ThemeMessageHandler extends Handler {
    public final int kind;
    public final KeyEvent.Callback target;

    public ThemeMessageHandler(KeyEvent.Callback target, int kind) {
        // The no-argument Handler constructor binds to the creating thread's Looper, so messages
        // are handled on that thread.
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 0:
                super.handleMessage(msg);
                if (msg.what == 16) {
                    ((AnnularView) target).invalidate();
                }
                break;
            case 1:
                if (msg.what == 7) {
                    NewThemeTabActivity activity = (NewThemeTabActivity) target;
                    // An empty item list hides the content and shows the empty view; otherwise the
                    // content is shown and the adapter, if one is set, is refreshed.
                    if (activity.items.size() == 0) {
                        activity.contentView.setVisibility(View.GONE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        activity.contentView.setVisibility(View.VISIBLE);
                        activity.emptyView.setVisibility(View.GONE);
                        if (activity.adapter != null) {
                            activity.adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 2:
            default: {
                int what = msg.what;
                WallpaperSetActivity activity = (WallpaperSetActivity) target;
                // Failure (1001) hides the waiting view and shows a short toast; success (1002)
                // shows a long toast and leaves the waiting view as it is.
                if (what == 1001) {
                    activity.findViewById(R.id.watting).setVisibility(View.INVISIBLE);
                    ToastUtils.makeText(activity.getApplicationContext(),
                            R.string.error_set_wallpaper_fail,
                            Toast.LENGTH_SHORT).show();
                }
                if (msg.what == 1002) {
                    ToastUtils.makeText(activity.getApplicationContext(),
                            R.string.set_wallpaper_success,
                            Toast.LENGTH_LONG).show();
                }
                // Here the base handler runs after the wallpaper messages are handled, while kind
                // 0 calls it first.
                super.handleMessage(msg);
                break;
            }
        }
    }
}

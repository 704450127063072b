/*
 * Opens the game box and lays out its home list at 1080x1920. It taps the second game's play
 * button and checks that Tower starts, that the box is marked for reload, and that Tower loads its
 * gameUrl in its WebView. A second test gives the Hextris screen's WebViewClient hand-built
 * requests and treats any non-null intercept response as a refusal. It checks that the game's
 * listed script passes, while an unlisted script on the same site and a script from another host
 * are refused.
 */
package com.aries.H5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.aries.H5game.game.Hextris;
import com.aries.H5game.game.Tower;
import com.aries.H5game.gamebox.GameBoxMainActivity;

import org.junit.Rule;
import org.junit.Test;

import prefs.FreshPrefsStore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import aries.horoscope.launcher.R;

/** The game box lists the bundled H5 games; tapping one opens its game screen, which loads the game. */
@RunWith(RobolectricTestRunner.class)
public class GameBoxTest {
    @Rule
    public final FreshPrefsStore freshPrefs = new FreshPrefsStore();

    @Test
    public void tappingAGameOpensItsScreen() {
        GameBoxMainActivity box = Robolectric.buildActivity(GameBoxMainActivity.class).setup().get();
        RecyclerView list = box.homeFragment.recyclerView;
        // A RecyclerView binds no rows until it is measured and laid out, so this is done by hand
        // at a phone size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second game in the list, expected to open Tower.
        View play2 = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.game_box_game_list_play2);
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same point, sent as raw touch events rather than performClick,
        // so touch handling on the button runs as it would for a finger.
        play2.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        play2.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        Intent started = shadowOf(box).getNextStartedActivity();
        assertEquals(Tower.class.getName(), started.getComponent().getClassName());
        // The static needsReload flag must be set when a game is launched from the box.
        assertEquals(true, GameBoxMainActivity.needsReload);

        // Tower is started with the intent the box sent, as it would be on a device.
        Tower tower = Robolectric.buildActivity(Tower.class, started).setup().get();
        assertEquals(tower.gameUrl, shadowOf(tower.webView).getLastLoadedUrl());
    }

    /**
     * Builds a minimal GET request that is not for the main frame. Any response from the client,
     * rather than null, counts as the load being blocked instead of handed to the WebView.
     */
    private static boolean refused(WebViewClient client, WebView view, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        return client.shouldInterceptRequest(view, request) != null;
    }

    @Test
    public void aGameLoadsOnlyItsAllowedUrlsAndNeverItsBlockedOnes() {
        Hextris game = Robolectric.buildActivity(Hextris.class).setup().get();
        WebViewClient client = shadowOf(game.webView).getWebViewClient();
        // The game's own main script is allowed through.
        assertFalse(refused(client, game.webView, "https://www.900m.net/hextris/main.js"));
        // Another script on the same site is refused, so only listed files load.
        assertTrue(refused(client, game.webView, "https://www.900m.net/hextris/a.js"));
        assertTrue(refused(client, game.webView, "https://ads.example/banner.js"));
    }
}

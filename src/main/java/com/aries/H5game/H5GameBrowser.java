/*
 * Base activity that hosts an HTML5 game full screen in a WebView. Each game activity extends it,
 * calls onCreate first, then fills in its per-game settings and loads its page. onCreate inflates
 * the layout, picks the status-bar styling from a notch probe, configures the WebView, and
 * installs a client and a chrome client built from this activity. The static cacheMode is read
 * once inside onCreate, so a value must be set before the activity is created to take effect. Back
 * opens a confirm-exit dialog, and onDestroy tears the WebView down.
 */
package com.aries.H5game;

import theme.ThemeResolver;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;

import androidx.core.view.ViewCompat;

import app.helper.AppUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.util.Themes;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.midelor.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import progress.ProgressCancelListener;

import java.lang.reflect.InvocationTargetException;

import gamebrowser.DismissListener;
import gamebrowser.NegativeButtonListener;
import gamebrowser.PageCallback;
import gamebrowser.PositiveButtonListener;
import gamebrowser.WebChromeClientImpl;
import gamebrowser.WebViewClientImpl;

@SuppressLint("Registered")
public class H5GameBrowser extends ToolbarActivity {
    /**
     * Process-wide cache selector read by onCreate. "Cachemode_Online" turns the cache off,
     * "Cachemode_Cache" depends on AppUtils.hasNetworkCallbacks(), and any other string falls to
     * the default branch. Because it is static, a value set by one game stays in force for every
     * browser created after it.
     */
    public static String cacheMode = "Cachemode_Cache";
    public boolean exitOnBack = false;
    public boolean openGame = false;
    public ProgressDialog progressDialog;
    public boolean showLoading = false;
    public WebView webView;
    public WebSettings webSettings;
    /**
     * Starts as an empty array rather than null. Tower replaces it with its own list, while the
     * other games pass theirs through their bridge.
     */
    public String[] whitelist = new String[0];
    public String[] blockedUrls = null;
    /**
     * Null until assigned. showLoadingDialog builds its ProgressDialog on this field, so it must
     * hold a Context before showLoading is turned on.
     */
    public Context context = null;
    public String gameName=null;
    /**
     * Tower sets this directly, together with gameName and openGame. The other games hand their
     * callback to setPageCallback on their bridge instead.
     */
    public PageCallback pageCallback = null;
    public boolean pendingExit = false;

    public final void showPremiumDialog() {
        // The decor view is the root of the whole window, and it is passed to
        // Themes.showPremiumDialog together with this activity.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        Themes.showPremiumDialog(this, decorView);
    }

    public final void showExitDialog() {
        // The dialog takes the WebView's context and the dialog theme that ThemeResolver picks for
        // that context.
        MaterialAlertDialogBuilder buildr = new MaterialAlertDialogBuilder(this.webView.getContext(), ThemeResolver.getDialogTheme(this.webView.getContext()));
        buildr.setMessage("Do you want to exit this game?").setPositiveButton("yes", new PositiveButtonListener(this, 0)).setNegativeButton("cancel", new NegativeButtonListener(this, 0)).setOnDismissListener(new DismissListener(this));
        // Because the dialog is not cancelable, Back and outside taps do nothing, so only the yes
        // or cancel button closes it.
        buildr.setCancelable(false);
        buildr.show();
    }

    public final void showLoadingDialog() {
        // Does nothing unless showLoading is true. Each call builds a new dialog that replaces any
        // earlier one held in progressDialog.
        if (this.showLoading) {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage("Opening game...");
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setOnCancelListener(new ProgressCancelListener(this,1));
            // Style 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner.
            this.progressDialog.setProgressStyle(0);
            // Any exception from show is swallowed, so page loading goes on without the dialog.
            try {
                this.progressDialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        // The layout must be set before findViewById below can return the WebView.
        setContentView(R.layout.h5game_browser_main_layout);
        // Detect a display notch through the vendor-specific APIs, one after another
        boolean isNotch = false;
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            try {
                Class<?> SystemProperties = getClassLoader().loadClass("android.os.SystemProperties");
                // Reads an integer system property through the hidden SystemProperties.getInt with
                // a default of 0. Only a value of exactly 1 marks a notch.
                isNotch = 1 == ((Integer) (SystemProperties.getMethod("getInt", new Class[]{String.class, Integer.TYPE}).invoke(SystemProperties, new Object[]{new String("ro.miui.notch"), new Integer(0)}))).intValue();
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Each later probe runs only if the earlier ones found no notch. A reflection failure
        // leaves isNotch false and falls through to the next check.
        if (!isNotch) {
            try {
                // The second probe asks a vendor utility class through reflection. Catching
                // Throwable as well keeps even linkage errors from aborting onCreate.
                Class<?> HwNotchSizeUtil = getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                isNotch = ((Boolean) (HwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]).invoke(HwNotchSizeUtil, new Object[0]))).booleanValue();
            } catch (Exception e2) {
                e2.printStackTrace();
            } catch (Throwable ignored) {
            }
        }
        if (!isNotch) {
            // A declared system feature settles the question without reflection. Otherwise the
            // reflective feature query below is tried.
            if (getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                isNotch = true;
            } else {
                try {
                    Class<?> FtFeature = getClassLoader().loadClass("android.util.FtFeature");
                    // The integer argument is passed unchanged to the reflective query. A
                    // ClassNotFoundException only means that class is absent on this device.
                    isNotch = ((Boolean) FtFeature.getMethod("isFeatureSupport", new Class[]{Integer.TYPE}).invoke(FtFeature, new Object[]{32})).booleanValue();
                } catch (ClassNotFoundException e3) {
                    Log.e("NotchScreenHelper", "hasNotchAtVivo ClassNotFoundException");
                } catch (Exception e4) {
                    e4.printStackTrace();
                } catch (Throwable ignored) {
                }
            }
        }
        // With a notch, the status bar gets a solid background and the layout is not extended
        // under it. MEASURED_STATE_MASK is 0xFF000000, which is opaque black.
        if (isNotch) {
            Window window2 = getWindow();
            window2.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window2.setStatusBarColor(ViewCompat.MEASURED_STATE_MASK);
        } else {
            Window window3 = getWindow();
            // Without a notch, content is laid out behind a transparent status bar and
            // FLAG_FULLSCREEN hides the bar, so the game gets the whole screen.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window3.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window3.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window3.setStatusBarColor(Color.TRANSPARENT);
        }
        {
            // game_context must be a WebView in the layout. Every later step and each subclass
            // uses this reference through webView.
            this.webView = findViewById(R.id.game_context);
            this.webSettings = this.webView.getSettings();
            // JavaScript plus DOM and database storage let the page run its scripts and keep data
            // in web storage.
            this.webSettings.setJavaScriptEnabled(true);
            this.webSettings.setDomStorageEnabled(true);
            this.webSettings.setPluginState(PluginState.ON);
            this.webSettings.setRenderPriority(RenderPriority.HIGH);
            // Compatibility mode blocks http scripts inside https pages; passive http content
            // (images, media) still loads.
            this.webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Wide viewport with overview mode scales the page to the screen width. Zoom is off,
            // so pinch gestures reach the game instead.
            this.webSettings.setUseWideViewPort(true);
            this.webSettings.setLoadWithOverviewMode(true);
            this.webSettings.setSupportZoom(false);
            this.webSettings.setDisplayZoomControls(false);
            this.webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
            this.webSettings.supportMultipleWindows();
            this.webSettings.setDomStorageEnabled(true);
            this.webSettings.setDatabaseEnabled(true);
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webSettings.setAllowFileAccess(true);
            this.webSettings.setNeedInitialFocus(true);
            this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            this.webSettings.setLoadsImagesAutomatically(true);
            WebSettings webSettings = this.webSettings;
            // The static value is read only here. Changing cacheMode later leaves this WebView's
            // cache mode as it is.
            String str = cacheMode;
            // Cache policy follows the selected mode and, for cached mode, the network state
            switch (str) {
                case "Cachemode_Cache":
                    if (!AppUtils.hasNetworkCallbacks()) {
                        // 1 is LOAD_CACHE_ELSE_NETWORK: cached copies are used even when stale,
                        // and the network is used only for misses.
                        webSettings.setCacheMode( 1);
                        break;
                    } else {
                        // -1 is LOAD_DEFAULT, which follows normal HTTP cache rules.
                        webSettings.setCacheMode( -1);
                        break;
                    }
                case "Cachemode_Online":
                    // 2 is LOAD_NO_CACHE, which always fetches from the network. For example, once
                    // Nail has set "Cachemode_Online", the next browser created takes this branch.
                    webSettings.setCacheMode( 2);
                    break;
                default:
                    // Any other string gets the same cache-first mode, 1.
                    webSettings.setCacheMode( 1);
                    break;
            }
            // Both clients are installed after all settings and before any subclass calls loadUrl,
            // so the very first request already goes through them.
            this.webView.setWebViewClient(new WebViewClientImpl(this));
            this.webView.setWebChromeClient(new WebChromeClientImpl(this));
        }
    }

    @Override
    public final void onRestart() {
        // Only forwards to the superclass. Declaring it final stops game subclasses from
        // overriding it.
        super.onRestart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Guarded because the field is set to null at the end of this teardown.
        if (this.webView != null) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
            // Loading a blank page unloads the game page, stopping its scripts and media before
            // the view is destroyed.
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            // The WebView is destroyed only after it has been detached from its parent. The field
            // is then set to null so that nothing reuses the destroyed view.
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key other than Back keeps its default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Every other key keeps the default handling.
            return super.onKeyDown(keyCode, event);
        }
        // Pausing the WebView first halts the game behind the exit dialog. This method never
        // finishes the activity itself; leaving is up to the dialog.
        this.webView.onPause();
        showExitDialog();
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the call in onResume, so the analytics agent sees each foreground period.
        // Each call comes after the matching super call.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

/*
 * A terms-acceptance screen laid over the launcher. After inflation it wires a go button, an
 * underlined exit link and a detail text whose terms and privacy phrases become tappable links to
 * HelpActivity. setLauncher, setBrother and mOnHideListener must all be set before the buttons are
 * used, because the click paths read them without null checks. setBrother hides the DragLayer at
 * once, and acceptance shows it again, starts UMConfigure, clears the first-run welcome flag and
 * removes this view from its parent.
 */
package com.aries.launcher.welcomeguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Insettable;
import com.aries.launcher.Launcher;
import com.aries.launcher.TermsHideListener;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.dragndrop.DragLayer;
import com.aries.launcher.setting.HelpActivity;
import com.umeng.commonsdk.UMConfigure;

import prefs.PrefsHelper;

import java.lang.ref.WeakReference;

public class LauncherLoadingTermsView extends RelativeLayout implements Insettable {
    /**
     * Held weakly so this view does not keep the Activity alive; get() can return null after the
     * Activity is gone, and both click paths check for that.
     */
    private WeakReference<Launcher> mLauncher;
    private TextView detail;
    private TextView exit;
    private View go;
    private View logo;
    private View brother;

    public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setLauncher(Launcher launcher) {
        mLauncher = new WeakReference<>(launcher);
    }

    /**
     * Insets are deliberately ignored, so this view does not adjust its layout for system bars.
     */
    @Override
    public final void setInsets(Rect insets) {
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        logo = findViewById(R.id.terms_logo);
        go = findViewById(R.id.terms_go);
        TextView encounter = findViewById(R.id.terms_title);

        detail = findViewById(R.id.terms_detail);
        exit = findViewById(R.id.terms_exit);
        exit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        go.setOnClickListener(v -> acceptTerms(this));

        String TERMS_SPAN = getResources().getString(R.string.terms);
        String PRIVACY_POLICY_SPAN = getResources().getString(R.string.privacy);
        String acceptText = getContext().getResources().getString(R.string.accept_term);
        SpannableStringBuilder mSpannable = new SpannableStringBuilder(acceptText);
        int termSpanStart = acceptText.indexOf(TERMS_SPAN);
        int termSpanEnd = termSpanStart + TERMS_SPAN.length();
        ClickableSpan TERMS_SPANED = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Context context = LauncherLoadingTermsView.this.getContext();
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("show_or_hide_title", 101);
                // The two links differ only in this extra: 206 for terms and 205 for privacy. Both
                // send the same show_or_hide_title value.
                intent.putExtra("switch_webview_select", 206);
                LauncherLoadingTermsView.this.getContext().startActivity(intent);
            }
        };
        mSpannable.setSpan(TERMS_SPANED, termSpanStart, termSpanEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(new ForegroundColorSpan(0x80FFFFFF), termSpanStart, termSpanEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(new UnderlineSpan(), termSpanStart, termSpanEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        int privacySpanStart = acceptText.indexOf(PRIVACY_POLICY_SPAN);
        int privacySpanEnd = privacySpanStart + PRIVACY_POLICY_SPAN.length();
        ClickableSpan PRIVACY_SPANED = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Context context = LauncherLoadingTermsView.this.getContext();
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("show_or_hide_title", 101);
                intent.putExtra("switch_webview_select", 205);
                LauncherLoadingTermsView.this.getContext().startActivity(intent);
            }
        };
        mSpannable.setSpan(PRIVACY_SPANED, privacySpanStart, privacySpanEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(new ForegroundColorSpan(0x80FFFFFF), privacySpanStart, privacySpanEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(new UnderlineSpan(), privacySpanStart, privacySpanEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the TextView pass taps to its ClickableSpans; without it the
        // links would not respond.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setText(mSpannable);

        exit.setOnClickListener(v -> finishLauncher(this));
    }

    /**
     * Finishes the launcher Activity only if it has not already been collected. It throws if
     * setLauncher was never called, since mLauncher would be null.
     */
    public static void finishLauncher(LauncherLoadingTermsView ttv) {
        Launcher launcher = ttv.mLauncher.get();
        if (launcher != null) {
            launcher.finish();
        }
    }

    // Shows the launcher, records that the terms were accepted and removes this view.
    public static void acceptTerms(LauncherLoadingTermsView ttv) {
        // The parent is captured before removeView, because getParent returns null once the view
        // is detached.
        final ViewGroup parent = (ViewGroup) ttv.getParent();
        Launcher launcher = ttv.mLauncher.get();
        if (launcher != null) {
            ttv.brother.setVisibility(View.VISIBLE);
            // Analytics are initialized only here, after the user accepts, and never on the exit
            // path.
            UMConfigure.init(LauncherApplication.getContext(),
                    UMConfigure.DEVICE_TYPE_PHONE, null);

            final Context app = LauncherApplication.getContext();
            final PrefsHelper pref = PrefsHelper.getInstance(app);
            final String key = PrefsHelper.getPrefName(app);
            // Clearing this flag in the preference file named by getPrefName records that the
            // welcome terms have been accepted.
            pref.putBoolean(key, "pref_first_run_welcome", false);

            // If the view is already detached, it is neither hidden nor removed, and
            // onLoadingTermsHidden is not called.
            if (parent != null) {
                ttv.setVisibility(View.GONE);
                Launcher.onLoadingTermsHidden(ttv.mOnHideListener.launcher);
                parent.removeView(ttv);
            }
        }
    }

    /**
     * Set by outside code; its launcher field is passed to Launcher.onLoadingTermsHidden when the
     * terms are accepted.
     */
    public TermsHideListener mOnHideListener;

    /**
     * Hides the DragLayer right away so the launcher stays invisible behind the terms until
     * acceptTerms makes it visible again.
     */
    public final void setBrother(DragLayer dragLayer) {
        brother = dragLayer;
        dragLayer.setVisibility(View.GONE);
    }
}

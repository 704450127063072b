package com.aries.launcher.welcomeguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.TermsHideListener;
import com.aries.launcher.Utilities;

import prefs.PrefsHelper;

/**
 * The first-run guide over the launcher. Each page is added beside the launcher's DragLayer and,
 * once closed, hands on to the next: the terms, the theme chooser (in the builds that list
 * themes), the icon shape, then the apps used most.
 */
public final class WelcomeGuide {
    private WelcomeGuide() {
    }

    /** Shows the terms page until they are accepted (acceptTerms clears pref_first_run_welcome). */
    public static void start(Launcher launcher) {
        Context app = launcher.getApplicationContext();
        if (!PrefsHelper.getInstance(app).getBoolean(PrefsHelper.getPrefName(app), "pref_first_run_welcome", true)) {
            return;
        }
        LauncherLoadingTermsView terms = addPage(launcher, R.layout.launcher_loading_terms);
        terms.setLauncher(launcher);
        terms.setBrother(launcher.getDragLayer());
        terms.mOnHideListener = new TermsHideListener(launcher);
    }

    /**
     * The page after the terms: the theme chooser where this build has themes to list (the same
     * flags as ThemeChooseView.onFinishInflate), else straight the icon shape page.
     */
    public static void showThemeChooser(Launcher launcher) {
        if (!Utilities.IS_LOVE_LAUNCHER && !Utilities.IS_13_LAUNCHER) {
            addPage(launcher, R.layout.theme_shape_select);
            return;
        }
        ThemeChooseView chooser = addPage(launcher, R.layout.theme_choose_layout);
        chooser.setLauncher(launcher);
        chooser.setBrother(launcher.getDragLayer());
        chooser.mOnCompleteListener = () -> addPage(launcher, R.layout.theme_shape_select);
    }

    /** Closes the page and shows the one of nextLayout (0: the guide ends). */
    static void next(View page, int nextLayout) {
        ViewGroup parent = (ViewGroup) page.getParent();
        if (parent != null) {
            parent.removeView(page);
        }
        Launcher launcher = Launcher.getLauncher(page.getContext());
        if (nextLayout != 0 && launcher != null) {
            addPage(launcher, nextLayout);
        } else if (launcher != null) {
            Launcher.showFirstRunClings(launcher);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T addPage(Launcher launcher, int layoutId) {
        ViewGroup root = (ViewGroup) launcher.getDragLayer().getParent();
        View page = LayoutInflater.from(launcher).inflate(layoutId, root, false);
        root.addView(page);
        return (T) page;
    }
}

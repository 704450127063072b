package com.aries.launcher.iconshape;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.databinding.IconThemeApplyTipsBinding;

/**
 * The note shown over the home screen while an icon theme or shape is applied and the icons load
 * again: showTips puts icon_theme_apply_tips with the text in the launcher's drag layer, hide takes
 * it off again (from any thread; the launcher's worker calls it).
 */
public final class IconThemeApplyTips {
    private final Launcher mLauncher;
    private IconThemeApplyTipsBinding mBinding;

    public IconThemeApplyTips(Launcher launcher) {
        mLauncher = launcher;
    }

    public void showTips(String text) {
        ViewGroup dragLayer = mLauncher.getDragLayer();
        if (mBinding == null) {
            mBinding = DataBindingUtil.inflate(LayoutInflater.from(mLauncher), R.layout.icon_theme_apply_tips,
                    dragLayer, false);
            dragLayer.addView(mBinding.getRoot());
        }
        ((TextView) mBinding.getRoot().findViewById(R.id.icon_theme_apply_tips_text)).setText(text);
    }

    public void hide() {
        mLauncher.runOnUiThread(() -> {
            if (mBinding != null) {
                View root = mBinding.getRoot();
                if (root.getParent() instanceof ViewGroup) {
                    ((ViewGroup) root.getParent()).removeView(root);
                }
                mBinding = null;
            }
        });
    }
}

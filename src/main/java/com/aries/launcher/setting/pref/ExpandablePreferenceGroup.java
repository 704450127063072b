/*
 * A preference group that expands and collapses in place. Each click flips whether its children
 * are shown on the same screen, rebuilds the hierarchy, and the next bind swaps the arrow icon.
 * When expanding, it walks up from the last bound row view to the enclosing ListView and scrolls
 * that row into view shortly afterwards.
 */
package com.aries.launcher.setting.pref;

import android.content.Context;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import java.lang.ref.WeakReference;

public class ExpandablePreferenceGroup extends PreferenceGroup {

    private boolean mSameScreen;
    private WeakReference<View> mWeakImageView;

    @Override
    public final boolean isOnSameScreenAsChildren() {
        return mSameScreen;
    }

    public ExpandablePreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBindView(View view) {
        // Held weakly so the group does not keep a row view alive; it may already be cleared when
        // a click arrives.
        mWeakImageView = new WeakReference<View>(view);
        super.onBindView(view);

        final ImageView imageView = (ImageView) view.findViewById(R.id.expander);
        if (imageView != null) {
            imageView.setImageResource(mSameScreen ? R.drawable.ic_action_arrow_up
                    : R.drawable.ic_action_arrow_down);
        }
    }

    @Override
    public final void onClick() {
        super.onClick();

        mSameScreen = !mSameScreen;
        notifyHierarchyChanged();

        if (mSameScreen && mWeakImageView != null) {
            Object parent = mWeakImageView.get();
            ListView parentView = null;
            while (parent != null) {
                if (parent instanceof ListView) {
                    parentView = (ListView) parent;
                    break;
                }
                parent = ((View) parent).getParent();
            }
            if (parentView != null) {
                final ListView scrollView = parentView;
                // getPositionForView returns a negative value when the view is not in the list,
                // which is clamped to 0.
                final int position = Math.max(0, parentView.getPositionForView(mWeakImageView.get()));
                // Scroll the expanded group into view after the list has been rebuilt
                parentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            scrollView.smoothScrollToPosition(position, 0);
                        } catch (Throwable t) {
                        }
                    }
                }, 100);
            }
        }
    }
}

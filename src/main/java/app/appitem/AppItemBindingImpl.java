/*
 * Data binding for an app list item that tracks pending work with a single dirty flag:
 * invalidateAll sets it and asks for a rebind, executeBindings clears it without touching any
 * view, and hasPendingBindings reports whether it is nonzero.
 */
package app.appitem;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import aries.horoscope.launcher.R;

public final class AppItemBindingImpl extends AppItemBindingBase {

    /**
     * Maps the icon, mark, app name and category view ids to the indices 1 to 4.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.mark, 2);
        sViewsWithIds.put(R.id.appName, 3);
        sViewsWithIds.put(R.id.appCategory, 4);
    }

    /**
     * Run bindings.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    /**
     * Check has pending bindings.
     *
     * @return the boolean
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Invalidate all views.
     */
    @Override
    public final void invalidateAll() {
        // Set under the same lock the other methods use, so hasPendingBindings reports true until
        // executeBindings next runs.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public AppItemBindingImpl(Object bindingComponent, View root, TextView appName, ImageView icon, CheckBox mark) {
        super(bindingComponent, root, appName, icon, mark);
    }

}

/*
 * Concrete preview binding that binds no variables, so its only state is a dirty flag that these
 * three methods set, read and clear.
 */
package app.jalraro.binding;

import android.view.View;

import com.lib.jalraro.views.ColorView;

public final class ColorPreviewBindingImpl extends ColorPreviewBinding {

    public long dirtyFlags;


    public ColorPreviewBindingImpl(Object component,
                                   View root,
                                   ColorView colorView) {
        super(component, root, colorView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The flag is set before requestRebind, so hasPendingBindings reports true until
            // executeBindings runs.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so executing only clears the flag, and hasPendingBindings
            // returns false until the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }
}

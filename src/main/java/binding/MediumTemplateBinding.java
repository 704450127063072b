package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of the gnt_medium_template_view ad template. The template binds no variables, so a rebind only clears
 * the dirty flags.
 */
public final class MediumTemplateBinding extends ViewDataBinding {
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MediumTemplateBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0], 0);
        roots[0].setTag(null);
        setRootTag(roots[0]);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

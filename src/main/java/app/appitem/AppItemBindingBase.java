package app.appitem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for an app list item. Only the name view is exposed as a field.
 */
public abstract class AppItemBindingBase extends ViewDataBinding {

    /**
     * The Appname.
     */
    public final TextView appName;

    /**
     * Constructor.
     *
     * @param bindingComponent the binding component
     * @param root             the root
     * @param appName          the appname
     * @param icon             the icon
     * @param mark             the mark
     */
    public AppItemBindingBase(Object bindingComponent, View root, TextView appName, ImageView icon, CheckBox mark) {
        // The 0 tells ViewDataBinding this binding observes no fields.
        super(bindingComponent, root, 0);

        this.appName = appName;
    }

}

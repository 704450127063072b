/*
 * Data-binding base for a layout whose only exposed view is a ColorView; it passes zero to
 * ViewDataBinding as its count of observed local fields.
 */
package app.jalraro.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lib.jalraro.views.ColorView;

public abstract class ColorPreviewBinding extends ViewDataBinding {

    public final ColorView colorView;

    public ColorPreviewBinding(Object component, View root, ColorView colorView) {
        super(component, root, 0);
        this.colorView = colorView;
    }
}

/*
 * Binds the gradient settings layout: two color slots; linear, radial, sweep and symmetry choices;
 * and seek bars with labels for the linear angle and position and the radial radius and center. A
 * static table numbers 23 view ids from 1 to 23. The constructor hands the views it is given to
 * ColorGradientPickerBinding. The binding lifecycle runs on a single dirty flag: invalidateAll
 * sets it and requests a rebind, hasPendingBindings reads it, and executeBindings clears it.
 */
package app.jalraro.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import aries.horoscope.launcher.R;

public final class EffectSettingsBinding extends ColorGradientPickerBinding {

    /**
     * Keyed by R.id value, with values 1 to 23 in the order they are put below; SparseIntArray.get
     * returns 0 for any id not added, so 0 stands for an id outside this layout.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Zero means nothing is pending. invalidateAll sets it to 1 and executeBindings resets it to
     * 0, and these methods touch it only while holding this object's lock.
     */
    public long dirtyFlags;


    static {
        // Filled once when the class loads; the numbers run from 1 to 23 with no gaps or repeats.
        viewIdMap.put(R.id.select_color_1, 1);
        viewIdMap.put(R.id.iv_color_1, 2);
        viewIdMap.put(R.id.select_color_2, 3);
        viewIdMap.put(R.id.iv_color_2, 4);
        viewIdMap.put(R.id.linear_view, 5);
        viewIdMap.put(R.id.radial_view, 6);
        viewIdMap.put(R.id.sweep_view, 7);
        viewIdMap.put(R.id.symmetry_view, 8);
        viewIdMap.put(R.id.linear_cfg_view, 9);
        viewIdMap.put(R.id.linear_angle, 10);
        viewIdMap.put(R.id.linear_angle_seekbar, 11);
        viewIdMap.put(R.id.linear_x_position, 12);
        viewIdMap.put(R.id.linear_x_seekbar, 13);
        viewIdMap.put(R.id.linear_y_position, 14);
        viewIdMap.put(R.id.linear_y_seekbar, 15);
        viewIdMap.put(R.id.radial_cfg_view, 16);
        viewIdMap.put(R.id.radial_radius, 17);
        viewIdMap.put(R.id.radial_radius_seekbar, 18);
        viewIdMap.put(R.id.radial_x_center, 19);
        viewIdMap.put(R.id.radial_x_center_seekbar, 20);
        viewIdMap.put(R.id.radial_y_center, 21);
        viewIdMap.put(R.id.radial_y_center_seekbar, 22);
        viewIdMap.put(R.id.color_preview, 23);
    }

    /**
     * Does no view lookup of its own: every view argument goes to the superclass unchanged and in
     * the same order.
     */
    public EffectSettingsBinding(Object bindingComponent,
                                 View root,
                                 ImageView ivPicker,
                                 ImageView ivColor1,
                                 ImageView ivColor2,
                                 TextView tvLinearAngle,
                                 SeekBar linearAngleSeekBar,
                                 LinearLayout linearCfgView,
                                 TextView linearAngle,
                                 TextView linearXPosition,
                                 SeekBar linearXSeekbar,
                                 TextView linearYPosition,
                                 SeekBar linearYSeekbar,
                                 LinearLayout radialCfgView,
                                 TextView tvRadialRadius,
                                 SeekBar radialRadiusSeekbar,
                                 TextView radialView,
                                 TextView radialXCenter,
                                 SeekBar radialXSeekbar,
                                 TextView radialYCenter,
                                 SeekBar radialYSeekbar) {
        super(bindingComponent, root,ivPicker,ivColor1, ivColor2, tvLinearAngle,
                linearAngleSeekBar,
                linearCfgView,
                linearAngle,
                linearXPosition,
                linearXSeekbar,
                linearYPosition,
                linearYSeekbar,
                radialCfgView,
                tvRadialRadius,
                radialRadiusSeekbar,
                radialView,
                radialXCenter,
                radialXSeekbar,
                radialYCenter,
                radialYSeekbar
        );
    }

    @Override
    public final void invalidateAll() {
        // The flag is written under the lock, but requestRebind is called only after the lock is
        // released, so the rebind request never runs while this object is locked.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Only a nonzero flag counts as pending; once executeBindings clears it, this returns
        // false until invalidateAll runs again.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // No values are bound here, so executing only marks the binding clean.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}

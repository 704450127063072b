/*
 * Concrete binding for the views that BriveLinBinding holds. A static SparseIntArray gives 57
 * layout view ids the binding indices 1 to 57, filled once when the class loads. executeBindings
 * sets no view values, so the only state is mDirtyFlags, guarded by the instance lock:
 * invalidateAll sets it to 2 and asks for a rebind, hasPendingBindings reports whether it is
 * nonzero, and executeBindings clears it to 0. For example, after invalidateAll,
 * hasPendingBindings returns true until the next executeBindings runs.
 */
package app.brivelin;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import aries.horoscope.launcher.R;

public final class BriveLinBindingImpl extends BriveLinBinding {
    // Maps view ids of the layout to their binding indices
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Read and written only inside synchronized(this) blocks here, so the updates in the three
     * methods below cannot interleave.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.preview_icons, 3);
        // legacy_icon, main_settings, title and widget_frame have indices but no field in
        // BriveLinBinding.
        sViewsWithIds.put(R.id.legacy_icon, 4);
        sViewsWithIds.put(R.id.content, 5);
        sViewsWithIds.put(R.id.main_settings, 6);
        // SparseIntArray.put on a key already present replaces its value, so each id must appear
        // once; a repeated id would silently lose its earlier index.
        sViewsWithIds.put(R.id.enable_icon_shape, 7);
        // title and widget_frame come from android.R, the platform's ids, while every other key
        // comes from the app's R class.
        sViewsWithIds.put(android.R.id.title, 8);
        sViewsWithIds.put(android.R.id.widget_frame, 9);
        sViewsWithIds.put(R.id.icon_theme_masking, 10);
        sViewsWithIds.put(R.id.shape_group, 11);
        sViewsWithIds.put(R.id.flower_shape_container, 12);
        // The flower ids run in numeric order 1 to 12 at indices 13 to 24, unlike the text-sorted
        // field order in BriveLinBinding.
        sViewsWithIds.put(R.id.shape_flower_1, 13);
        sViewsWithIds.put(R.id.shape_flower_2, 14);
        sViewsWithIds.put(R.id.shape_flower_3, 15);
        sViewsWithIds.put(R.id.shape_flower_4, 16);
        sViewsWithIds.put(R.id.shape_flower_5, 17);
        sViewsWithIds.put(R.id.shape_flower_6, 18);
        sViewsWithIds.put(R.id.shape_flower_7, 19);
        sViewsWithIds.put(R.id.shape_flower_8, 20);
        sViewsWithIds.put(R.id.shape_flower_9, 21);
        sViewsWithIds.put(R.id.shape_flower_10, 22);
        sViewsWithIds.put(R.id.shape_flower_11, 23);
        sViewsWithIds.put(R.id.shape_flower_12, 24);
        sViewsWithIds.put(R.id.shape_other_title, 25);
        sViewsWithIds.put(R.id.shape_none, 26);
        sViewsWithIds.put(R.id.shape_square_small_corners, 27);
        sViewsWithIds.put(R.id.shape_rounded_square, 28);
        sViewsWithIds.put(R.id.shape_squircle, 29);
        sViewsWithIds.put(R.id.shape_square, 30);
        sViewsWithIds.put(R.id.shape_circle, 31);
        sViewsWithIds.put(R.id.shape_teardrop, 32);
        sViewsWithIds.put(R.id.shape_hexagon, 33);
        // shape_4 sits among the named shapes at index 34, so the numbered run at 44 to 57 skips
        // it: shape_1 to shape_3 take 44 to 46 and shape_5 to shape_15 take 47 to 57, fourteen ids
        // in all.
        sViewsWithIds.put(R.id.shape_4, 34);
        sViewsWithIds.put(R.id.shape_amber, 35);
        sViewsWithIds.put(R.id.shape_stamp, 36);
        sViewsWithIds.put(R.id.shape_octagon, 37);
        sViewsWithIds.put(R.id.shape_lemon, 38);
        sViewsWithIds.put(R.id.shape_hive, 39);
        sViewsWithIds.put(R.id.shape_round_pentagon, 40);
        sViewsWithIds.put(R.id.shape_round_rectangle, 41);
        sViewsWithIds.put(R.id.shape_heart, 42);
        sViewsWithIds.put(R.id.shape_star, 43);
        sViewsWithIds.put(R.id.shape_1, 44);
        sViewsWithIds.put(R.id.shape_2, 45);
        sViewsWithIds.put(R.id.shape_3, 46);
        sViewsWithIds.put(R.id.shape_5, 47);
        sViewsWithIds.put(R.id.shape_6, 48);
        sViewsWithIds.put(R.id.shape_7, 49);
        sViewsWithIds.put(R.id.shape_8, 50);
        sViewsWithIds.put(R.id.shape_9, 51);
        sViewsWithIds.put(R.id.shape_10, 52);
        sViewsWithIds.put(R.id.shape_11, 53);
        sViewsWithIds.put(R.id.shape_12, 54);
        sViewsWithIds.put(R.id.shape_13, 55);
        sViewsWithIds.put(R.id.shape_14, 56);
        sViewsWithIds.put(R.id.shape_15, 57);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        // No view values are set, so running the bindings amounts to clearing the flags; the
        // shared lock keeps this clear from interleaving with invalidateAll.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Only invalidateAll writes a nonzero value in this class, so this is true from that
            // call until the next executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // 2L is the only nonzero value this class writes; hasPendingBindings treats any
            // nonzero value alike.
            this.mDirtyFlags = 2L;
        }
        // The flag is set before this call, outside the lock, so hasPendingBindings already
        // returns true when the rebind is requested.
        requestRebind();
    }

    public BriveLinBindingImpl(Object obj, @NonNull View view, @NonNull ImageView back, @NonNull FrameLayout content, @NonNull LinearLayout enableIconShape, @NonNull LinearLayout flowerShapeContainer, @NonNull RelativeLayout fragmentContainer, @NonNull SwitchCompat iconThemeMasking, @NonNull LinearLayout previewIcons, @NonNull RadioButton shape1, @NonNull RadioButton shape10, @NonNull RadioButton shape11, @NonNull RadioButton shape12, @NonNull RadioButton shape13, @NonNull RadioButton shape14, @NonNull RadioButton shape15, @NonNull RadioButton shape2, @NonNull RadioButton shape3, @NonNull RadioButton shape4, @NonNull RadioButton shape5, @NonNull RadioButton shape6, @NonNull RadioButton shape7, @NonNull RadioButton shape8, @NonNull RadioButton shape9, @NonNull RadioButton shapeAmber, @NonNull RadioButton shapeCircle, @NonNull RadioButton shapeFlower1, @NonNull RadioButton shapeFlower10, @NonNull RadioButton shapeFlower11, @NonNull RadioButton shapeFlower12, @NonNull RadioButton shapeFlower2, @NonNull RadioButton shapeFlower3, @NonNull RadioButton shapeFlower4, @NonNull RadioButton shapeFlower5, @NonNull RadioButton shapeFlower6, @NonNull RadioButton shapeFlower7, @NonNull RadioButton shapeFlower8, @NonNull RadioButton shapeFlower9, @NonNull GridLayout shapeGroup, @NonNull RadioButton shapeHeart, @NonNull RadioButton shapeHexagon, @NonNull RadioButton shapeHive, @NonNull RadioButton shapeLemon, @NonNull RadioButton shapeNone, @NonNull RadioButton shapeOctagon, @NonNull TextView shapeOtherTitle, @NonNull RadioButton shapeRoundPentagon, @NonNull RadioButton shapeRoundRectangle, @NonNull RadioButton shapeRoundedSquare, @NonNull RadioButton shapeSquare, @NonNull RadioButton shapeSquareSmallCorners, @NonNull RadioButton shapeSquircle, @NonNull RadioButton shapeStamp, @NonNull RadioButton shapeStar, @NonNull RadioButton shapeTeardrop) {
        // Forwards every view unchanged, and the argument order must match BriveLinBinding's
        // constructor exactly.
        super(obj, view, back, content, enableIconShape, flowerShapeContainer, fragmentContainer, iconThemeMasking, previewIcons, shape1, shape10, shape11, shape12, shape13, shape14, shape15, shape2, shape3, shape4, shape5, shape6, shape7, shape8, shape9, shapeAmber, shapeCircle, shapeFlower1, shapeFlower10, shapeFlower11, shapeFlower12, shapeFlower2, shapeFlower3, shapeFlower4, shapeFlower5, shapeFlower6, shapeFlower7, shapeFlower8, shapeFlower9, shapeGroup, shapeHeart, shapeHexagon, shapeHive, shapeLemon, shapeNone, shapeOctagon, shapeOtherTitle, shapeRoundPentagon, shapeRoundRectangle, shapeRoundedSquare, shapeSquare, shapeSquareSmallCorners, shapeSquircle, shapeStamp, shapeStar, shapeTeardrop);
    }
}

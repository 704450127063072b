/*
 * Abstract data-binding class that holds final references to the views of one layout: 44
 * RadioButtons, a GridLayout, a SwitchCompat, a TextView, an ImageView, a FrameLayout, a
 * RelativeLayout and three LinearLayouts. Its only logic is the constructor, which hands the
 * binding component and root view to ViewDataBinding with no observable fields and then stores
 * each view. BriveLinBindingImpl is the concrete subclass and forwards the same views in the same
 * order.
 */
package app.brivelin;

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
import androidx.databinding.ViewDataBinding;

public abstract class BriveLinBinding extends ViewDataBinding {

    @NonNull
    public final ImageView back;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final LinearLayout enableIconShape;

    @NonNull
    public final LinearLayout flowerShapeContainer;

    @NonNull
    public final RelativeLayout fragmentContainer;

    /**
     * iconThemeMasking is the only SwitchCompat; every other toggle in this binding is a
     * RadioButton.
     */
    @NonNull
    public final SwitchCompat iconThemeMasking;

    @NonNull
    public final LinearLayout previewIcons;

    /**
     * The numbered fields sort as text, not by number, so shape1 is followed by shape10 to shape15
     * and only then shape2; the constructor keeps this same order.
     */
    @NonNull
    public final RadioButton shape1;

    @NonNull
    public final RadioButton shape10;

    @NonNull
    public final RadioButton shape11;

    @NonNull
    public final RadioButton shape12;

    @NonNull
    public final RadioButton shape13;

    @NonNull
    public final RadioButton shape14;

    @NonNull
    public final RadioButton shape15;

    @NonNull
    public final RadioButton shape2;

    @NonNull
    public final RadioButton shape3;

    @NonNull
    public final RadioButton shape4;

    @NonNull
    public final RadioButton shape5;

    @NonNull
    public final RadioButton shape6;

    @NonNull
    public final RadioButton shape7;

    @NonNull
    public final RadioButton shape8;

    @NonNull
    public final RadioButton shape9;

    @NonNull
    public final RadioButton shapeAmber;

    @NonNull
    public final RadioButton shapeCircle;

    /**
     * The flower series follows the same text order: shapeFlower1, then shapeFlower10 to
     * shapeFlower12, then shapeFlower2 to shapeFlower9.
     */
    @NonNull
    public final RadioButton shapeFlower1;

    @NonNull
    public final RadioButton shapeFlower10;

    @NonNull
    public final RadioButton shapeFlower11;

    @NonNull
    public final RadioButton shapeFlower12;

    @NonNull
    public final RadioButton shapeFlower2;

    @NonNull
    public final RadioButton shapeFlower3;

    @NonNull
    public final RadioButton shapeFlower4;

    @NonNull
    public final RadioButton shapeFlower5;

    @NonNull
    public final RadioButton shapeFlower6;

    @NonNull
    public final RadioButton shapeFlower7;

    @NonNull
    public final RadioButton shapeFlower8;

    @NonNull
    public final RadioButton shapeFlower9;

    @NonNull
    public final GridLayout shapeGroup;

    @NonNull
    public final RadioButton shapeHeart;

    @NonNull
    public final RadioButton shapeHexagon;

    @NonNull
    public final RadioButton shapeHive;

    @NonNull
    public final RadioButton shapeLemon;

    @NonNull
    public final RadioButton shapeNone;

    @NonNull
    public final RadioButton shapeOctagon;

    @NonNull
    public final TextView shapeOtherTitle;

    @NonNull
    public final RadioButton shapeRoundPentagon;

    @NonNull
    public final RadioButton shapeRoundRectangle;

    @NonNull
    public final RadioButton shapeRoundedSquare;

    @NonNull
    public final RadioButton shapeSquare;

    @NonNull
    public final RadioButton shapeSquareSmallCorners;

    @NonNull
    public final RadioButton shapeSquircle;

    @NonNull
    public final RadioButton shapeStamp;

    @NonNull
    public final RadioButton shapeStar;

    @NonNull
    public final RadioButton shapeTeardrop;

    /**
     * Takes the binding component and root view, then all 53 views in field-name order; since 44
     * parameters share the type RadioButton, swapping two of them still compiles but stores each
     * view in the wrong field.
     */
    public BriveLinBinding(Object obj, View view, ImageView back, FrameLayout content, LinearLayout enableIconShape, LinearLayout flowerShapeContainer, RelativeLayout fragmentContainer, SwitchCompat iconThemeMasking, LinearLayout previewIcons, RadioButton shape1, RadioButton shape10, RadioButton shape11, RadioButton shape12, RadioButton shape13, RadioButton shape14, RadioButton shape15, RadioButton shape2, RadioButton shape3, RadioButton shape4, RadioButton shape5, RadioButton shape6, RadioButton shape7, RadioButton shape8, RadioButton shape9, RadioButton shapeAmber, RadioButton shapeCircle, RadioButton shapeFlower1, RadioButton shapeFlower10, RadioButton shapeFlower11, RadioButton shapeFlower12, RadioButton shapeFlower2, RadioButton shapeFlower3, RadioButton shapeFlower4, RadioButton shapeFlower5, RadioButton shapeFlower6, RadioButton shapeFlower7, RadioButton shapeFlower8, RadioButton shapeFlower9, GridLayout shapeGroup, RadioButton shapeHeart, RadioButton shapeHexagon, RadioButton shapeHive, RadioButton shapeLemon, RadioButton shapeNone, RadioButton shapeOctagon, TextView shapeOtherTitle, RadioButton shapeRoundPentagon, RadioButton shapeRoundRectangle, RadioButton shapeRoundedSquare, RadioButton shapeSquare, RadioButton shapeSquareSmallCorners, RadioButton shapeSquircle, RadioButton shapeStamp, RadioButton shapeStar, RadioButton shapeTeardrop) {
        // The 0 is ViewDataBinding's local field count, so no observable variables are tracked, in
        // line with the subclass's executeBindings that sets no view values.
        super(obj, view, 0);
        // Each parameter is stored unchanged in the field of the same name, with no null check or
        // copy.
        this.back = back;
        this.content = content;
        this.enableIconShape = enableIconShape;
        this.flowerShapeContainer = flowerShapeContainer;
        this.fragmentContainer = fragmentContainer;
        this.iconThemeMasking = iconThemeMasking;
        this.previewIcons = previewIcons;
        // The assignments follow the parameter list line for line, so a new view needs a field, a
        // parameter and an assignment added at the same place in that order, plus the matching
        // argument in BriveLinBindingImpl.
        this.shape1 = shape1;
        this.shape10 = shape10;
        this.shape11 = shape11;
        this.shape12 = shape12;
        this.shape13 = shape13;
        this.shape14 = shape14;
        this.shape15 = shape15;
        this.shape2 = shape2;
        this.shape3 = shape3;
        this.shape4 = shape4;
        this.shape5 = shape5;
        this.shape6 = shape6;
        this.shape7 = shape7;
        this.shape8 = shape8;
        this.shape9 = shape9;
        this.shapeAmber = shapeAmber;
        this.shapeCircle = shapeCircle;
        this.shapeFlower1 = shapeFlower1;
        this.shapeFlower10 = shapeFlower10;
        this.shapeFlower11 = shapeFlower11;
        this.shapeFlower12 = shapeFlower12;
        this.shapeFlower2 = shapeFlower2;
        this.shapeFlower3 = shapeFlower3;
        this.shapeFlower4 = shapeFlower4;
        this.shapeFlower5 = shapeFlower5;
        this.shapeFlower6 = shapeFlower6;
        this.shapeFlower7 = shapeFlower7;
        this.shapeFlower8 = shapeFlower8;
        this.shapeFlower9 = shapeFlower9;
        // shapeGroup and shapeOtherTitle sit among the shape buttons because the order follows
        // field names, not view types.
        this.shapeGroup = shapeGroup;
        this.shapeHeart = shapeHeart;
        this.shapeHexagon = shapeHexagon;
        this.shapeHive = shapeHive;
        this.shapeLemon = shapeLemon;
        this.shapeNone = shapeNone;
        this.shapeOctagon = shapeOctagon;
        this.shapeOtherTitle = shapeOtherTitle;
        this.shapeRoundPentagon = shapeRoundPentagon;
        this.shapeRoundRectangle = shapeRoundRectangle;
        this.shapeRoundedSquare = shapeRoundedSquare;
        this.shapeSquare = shapeSquare;
        this.shapeSquareSmallCorners = shapeSquareSmallCorners;
        this.shapeSquircle = shapeSquircle;
        this.shapeStamp = shapeStamp;
        this.shapeStar = shapeStar;
        this.shapeTeardrop = shapeTeardrop;
    }
}

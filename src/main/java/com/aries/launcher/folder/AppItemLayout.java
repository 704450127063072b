/*
 * Draws a checkable text item on one centred line, cut short with an ellipsis at the end. When
 * checked, it paints a check-mark bitmap over its normal content. The constructor applies the
 * user's preferred typeface if one is stored, then builds the mark from the folder_select
 * resource. onSizeChanged places the mark at the top, overlapping the right edge of the top
 * compound drawable. A click flips the checked state before the usual click handling runs.
 */
package com.aries.launcher.folder;

import a.f.a.b_2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.fontdata.UserFonts;

@SuppressWarnings("AppCompatCustomView")
class AppItemLayout extends TextView implements Checkable {

    private boolean mChecked;
    private boolean unCheckd = false;
    private Drawable mCheckedMark;

    @Override
    protected void dispatchDraw(Canvas canvas){
        super.dispatchDraw(canvas);
        if(mChecked){
            mCheckedMark.draw(canvas);
        }
    }

    public AppItemLayout(Context context){
        super(context);
        Typeface typeface = UserFonts.getTypefaceFromPref(getContext());
        int style = UserFonts.getTypefaceStyleFromPref(getContext());
        if (typeface != null) {
            setTypeface(typeface, style);
        }
        setGravity(Gravity.CENTER_HORIZONTAL);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

        Resources res = context.getResources();
        // The decoded bitmap is copied as a mutable ARGB_8888 bitmap before being passed on.
        Bitmap original = BitmapFactory.decodeResource(res, R.drawable.folder_select).copy(Bitmap.Config.ARGB_8888, true);
        float size = original.getWidth();
        int additionSize = Utilities.pxFromDp(17, res.getDisplayMetrics());
        // additionSize is an int and size is a float, so this divides in floating point; for a
        // 68px-wide bitmap and an additionSize of 34 the ratio is 0.5.
        float ratio = additionSize / size;
        Bitmap dest = b_2.j(original, ratio);
        mCheckedMark = new BitmapDrawable(getContext().getResources(), dest);
    }

    @Override
    public boolean isChecked(){
        return mChecked;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Index 1 is the top compound drawable. One must be set before the first size change, or
        // getBounds() is called on null.
        Drawable drawable =  getCompoundDrawables()[1];
        Rect bounds = drawable.getBounds();
        int iconTextWidth = bounds.width();
        int iconTextOffset = (getWidth() - bounds.width()) / 2;
        int addition = Utilities.pxFromDp(16, getContext().getResources().getDisplayMetrics());
        // The mark's left edge is the icon's right edge pulled back by pxFromDp(16). For example,
        // a 200px view with a 120px icon gives an offset of 40, a right edge of 160 and, with an
        // addition of 48, a left edge of 112.
        int left = iconTextWidth + iconTextOffset - addition;
        int top = getPaddingTop();
        int right = left + mCheckedMark.getIntrinsicWidth();
        int bottom = top + mCheckedMark.getIntrinsicHeight();
        mCheckedMark.setBounds(left, top, right, bottom);
    }
    @Override
    public boolean performClick(){
        // The state is flipped before super, so click listeners already see the new checked value.
        toggle();
        return super.performClick();
    }
    @Override
    public void setChecked(boolean checked){
        mChecked = checked;
        invalidate();
    }
    @Override
    public void toggle(){
        if(unCheckd) {
            mChecked = false;
            unCheckd = false;
        }else{
            mChecked = !mChecked;
        }
        invalidate();
    }

}

/*
 * Draws a full-screen guide layer that tints the screen translucent black and paints a white ring
 * with a transparent center around a computed touch point, then moves its first child, and for one
 * step also its second, relative to that point. updateTouchLocation picks the point from the step
 * identifier read from the styled attributes, the launcher's device profile and the workspace's
 * first page. It also stores the launcher so that setInsets can recompute the point 200 ms later.
 * The ring is not drawn until updateTouchLocation has run once. Top padding comes from the status
 * bar height on attach and is later replaced by the window insets.
 */
package com.aries.launcher.desktopguide;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aries.launcher.CellLayout;
import com.aries.launcher.DeviceProfile;
import com.aries.launcher.Insettable;
import com.aries.launcher.Launcher;
import com.aries.launcher.R;
import com.aries.launcher.Utilities;
import com.aries.launcher.util.UIUtils;

/**
 * Guide overlay that dims the screen and cuts out a highlighted circle around
 * the touch point of the current guide step.
 */
public class Cling extends FrameLayout implements
        Insettable, View.OnLongClickListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Center of the ring in view pixels, x then y; dispatchDraw and onLayout treat a y of 0 as not
     * yet computed.
     */
    private final int[] mTouchDownPt = new int[2];
    private final Paint mErasePaint;
    /**
     * Stays false until updateTouchLocation runs, so dispatchDraw draws only the children before
     * that.
     */
    private boolean mIsInitialized;
    final Context mContext;
    private Launcher mLauncher;

    /**
     * Step identifier that selects the matching branch in updateTouchLocation, dispatchDraw and
     * onLayout.
     */
    private final String mDrawIdentifier;
    /**
     * Bounds that the FrameLayout gave child 0, captured in onLayout before the child is moved.
     */
    private int mLeft;
	private int mTop;
	private int mRight;
	private int mBottom;

    public Cling(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Cling(@NonNull Context context, @Nullable AttributeSet attrs,
                 @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Cling, defStyleAttr, 0);
        // Reads the first attribute of the Cling styleable.
        mDrawIdentifier = a.getString(0);
        a.recycle();

        setClickable(true);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        mErasePaint = new Paint();
        // SRC mode replaces the bitmap's pixels, alpha included, instead of blending, so a circle
        // drawn with alpha 0 clears the tint to full transparency.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mErasePaint.setAntiAlias(true);

        mContext = context;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Get the status bar height
        int statusBarHeight = 0;
        try {
            Resources res = mContext.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the platform dimension is missing, so the padding then
            // stays 0.
            if(resourceId > 0) {
                statusBarHeight = res.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public final void setInsets(final Rect insets) {
        // setparams & update offsets
        setPadding(insets.left, insets.top, insets.right, insets.bottom);
        // mLauncher is null until updateTouchLocation has run, so insets that arrive earlier
        // change only the padding.
        if (mLauncher != null) {
            Runnable refreshTouches = () -> updateTouchLocation(mLauncher);
            postDelayed(refreshTouches, 200L);
        }
    }

    public final void updateTouchLocation(Launcher mLauncher) {
        this.mLauncher = mLauncher;
        DeviceProfile profile = mLauncher.getDeviceProfile();
        View workspace = mLauncher.getWorkspace().getChildAt(0);
        // Falls back to the full screen height when the first page is missing or not yet laid out.
        int workspaceHeight = workspace != null && workspace.getHeight() > 0 ? workspace.getHeight() : profile.heightPx;
        switch (mDrawIdentifier) {
	        case "hold_background":
	            mTouchDownPt[0] = profile.widthPx / 2;
                // If none of the flags is set, y keeps its old value (0 at first), and
                // dispatchDraw then replaces it. Example: width 1080, workspace height 2000 and
                // 45dp = 135px give y = 1000 - 540 - 67 = 393.
                if (Utilities.IS_NEW_STYLE_LAUNCHER) {
                    mTouchDownPt[1] = workspaceHeight / 2 - profile.widthPx / 2 - UIUtils.dip2px(mLauncher, 45) / 2;
                } else if (Utilities.IS_ARIES_LAUNCHER || Utilities.IS_13_LAUNCHER) {
                    mTouchDownPt[1] = workspaceHeight / 2 - profile.widthPx / 3 - UIUtils.dip2px(mLauncher, 45) / 2;
                }
	        	break;
	        case "click_home_setting":
	            mTouchDownPt[0] = profile.widthPx / 2;
                // Zero bottom padding selects the plain screen center; otherwise, with height 2400
                // and top padding 90, y = 1200 - 30 - 45 = 1125.
                mTouchDownPt[1] = getPaddingBottom() == 0 ? profile.heightPx / 2 : (profile.heightPx / 2 - 30 - getPaddingTop() / 2);
                break;
	        case "long_click_icon":
                if (Utilities.IS_NEW_STYLE_LAUNCHER) {
                    mTouchDownPt[0] = profile.widthPx / 2;
                    // widthPx / 14 is integer division before the float multiply: 1080 / 14 = 77,
                    // so 77 * 5.7 is about 438.
                    mTouchDownPt[1] = (int) ((workspaceHeight - profile.getInsets().top) / 2 + profile.widthPx / 14 * 5.7f);
                } else if (Utilities.IS_ARIES_LAUNCHER || Utilities.IS_13_LAUNCHER) {
                    mTouchDownPt[0] = (int) (profile.widthPx / 4 * 1.5);
                    mTouchDownPt[1] = workspaceHeight / 6 * 5 - UIUtils.dip2px(mLauncher, 45) / 2;
                } else if (Utilities.IS_LOVE_LAUNCHER) {
                    mTouchDownPt[0] = profile.widthPx / 2 - profile.iconSizePx;
                    mTouchDownPt[1] = workspaceHeight / 2 + profile.widthPx / 14 * 3 + getPaddingTop();
                    if (mLauncher != null && mLauncher.getWorkspace() != null && mLauncher.getWorkspace().getChildAt(0) instanceof CellLayout) {
                        CellLayout cellLayout = (CellLayout) mLauncher.getWorkspace().getChildAt(0);
                        if (cellLayout.getMeasuredWidth() > 0 && cellLayout.getCountX() > 0 && cellLayout.getCountY() > 0) {
                            // 1.5 cell widths is the center of the second column, and 1.5 cell
                            // heights up from the bottom is the center of the second-to-last row.
                            // Example: width 1000 with 4 columns gives 250 * 1.5 = 375 plus the
                            // left padding.
                            mTouchDownPt[0] = (int) (cellLayout.getMeasuredWidth() / cellLayout.getCountX() * 1.5f) + profile.workspacePadding.left;
                            mTouchDownPt[1] = (int) (cellLayout.getMeasuredHeight() - cellLayout.getMeasuredHeight() / cellLayout.getCountY() * 1.5f) + profile.workspacePadding.top + profile.getInsets().top;
                        }
                        // Negative coordinates fall back to the screen center.
                        if (mTouchDownPt[0] < 0 || mTouchDownPt[1] < 0) {
                            mTouchDownPt[0] = profile.widthPx / 2;
                            mTouchDownPt[1] = profile.heightPx / 2;
                        }
                    }
                }
	        	break;
        }
        mIsInitialized = true;
        invalidate();
    }
    
	@Override
	public final void dispatchDraw(Canvas canvas) {
		if (mIsInitialized) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Takes the larger of the view and display sizes so the tint covers the whole screen.
            int width = Math.max(getMeasuredWidth(), dm.widthPixels);
            int height = Math.max(getMeasuredHeight(), dm.heightPixels);
            // Two thirds of the width, used only by the hold_background fallback; width 1080 puts
            // y 720 px above the display's middle.
            int test = width / 3 * 2;
            Bitmap screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas screenCanvas = new Canvas(screenBitmap);
            // Alpha 0x33 is about 20% black.
            screenCanvas.drawColor(0x33000000);
            Paint mPaintCircle = mErasePaint;
            mPaintCircle.setColor(0xFFFFFFFF);
            if (TextUtils.equals(mDrawIdentifier, "hold_background") && (mTouchDownPt[0] == 0 || mTouchDownPt[1] == 0)) {
                mTouchDownPt[0] = dm.widthPixels / 2;
                mTouchDownPt[1] = dm.heightPixels / 2 - test;
            }
            // The opaque white 45dp circle followed by a cleared 38.5dp circle leaves a 6.5dp ring
            // with a see-through center.
            screenCanvas.drawCircle(mTouchDownPt[0], mTouchDownPt[1],
                    Utilities.pxFromDp(45, dm), mPaintCircle);
            mPaintCircle.setAlpha(0);
            screenCanvas.drawCircle(mTouchDownPt[0], mTouchDownPt[1],
                    Utilities.pxFromDp(38.5f, dm), mPaintCircle);
            canvas.drawBitmap(screenBitmap, 0, 0, null);
            // Detaches the bitmap from the temporary canvas once it has been drawn.
            screenCanvas.setBitmap(null);
		}
		// Children are drawn after the bitmap, so they sit above the tint.
		super.dispatchDraw(canvas);
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Child 0 is the guide content that gets moved; its laid-out height, mBottom - mTop, is
		// kept.
		View cling = getChildAt(0);
		mLeft = cling.getLeft();
		mTop = cling.getTop();
		mRight = cling.getRight();
		mBottom = cling.getBottom();
        if (TextUtils.equals("hold_background", mDrawIdentifier)) {
            if (mTouchDownPt[1] != 0) {
                // Places the child's top 25dp below the ring center.
                cling.layout(mLeft, mTouchDownPt[1] + UIUtils.dip2px(mContext, 25),
                        mRight, mTouchDownPt[1] + mBottom - mTop + UIUtils.dip2px(mContext, 25));
            } else {
                // With no point computed, the child is shifted 25dp down from where the
                // FrameLayout put it.
                cling.layout(mLeft, mTop + mTouchDownPt[1] + UIUtils.dip2px(mContext, 25),
                        mRight, mTouchDownPt[1] + mBottom + UIUtils.dip2px(mContext, 25));
            }
        } else if (TextUtils.equals("click_home_setting", mDrawIdentifier)) {
            if (mTouchDownPt[1] != 0) {
                // Applies the same 30 px and half-top-padding offset that updateTouchLocation uses
                // for this step.
                cling.layout(mLeft, mTouchDownPt[1] + UIUtils.dip2px(mContext, 25) - 30 - getPaddingTop() / 2,
                        mRight, mTouchDownPt[1] + mBottom - mTop + UIUtils.dip2px(mContext, 25) - 30 - getPaddingTop() / 2);
            } else {
                cling.layout(mLeft, mTop + mTouchDownPt[1] + UIUtils.dip2px(mContext, 25),
                        mRight, mTouchDownPt[1] + mBottom + UIUtils.dip2px(mContext, 25));
            }
        } else if (TextUtils.equals("long_click_icon", mDrawIdentifier)) {
			// Ends the child 41dp above the ring center and keeps its height.
			cling.layout(mLeft, mTop - mBottom + mTouchDownPt[1] - UIUtils.dip2px(mContext, 41),
					mRight, mTouchDownPt[1] - UIUtils.dip2px(mContext, 41));
			View arrowCling = getChildAt(1);
            if (arrowCling != null) {
                // Child 1 is a 20dp-wide box centered on the ring's x, spanning from 41dp to 25dp
                // above its center.
                arrowCling.layout(mTouchDownPt[0] - UIUtils.dip2px(mContext, 10),
                        mTouchDownPt[1] - UIUtils.dip2px(mContext, 41),
                        mTouchDownPt[0] + UIUtils.dip2px(mContext, 10),
                        mTouchDownPt[1] - UIUtils.dip2px(mContext, 25));
            }
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Returns false so these listeners never consume touch or long-click events.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public final void onClick(View v) {}

	@Override
	public final boolean onLongClick(View v) {
		return false;
	}
}

/*
 * Builds a small popup menu of icon-and-label actions placed next to an anchor rectangle, with a
 * white triangular arrow pointing at it. Callers construct it, may call setItemNum, add rows with
 * addItem, then call show. show measures the inflated content, picks a spot above, below or
 * centred on the anchor, and inserts the arrow. Item clicks, a back-key release and a touch-up
 * outside the content all go through the delayed dismiss and then report an id to the listener:
 * the item's tag, or 100 for back and outside touches.
 */
package com.aries.launcher.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import aries.horoscope.launcher.R;

import com.aries.launcher.graphics.TriangleShape;

public final class QuickAction implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
	
    /**
     * Receives the id of the chosen action, or 100 when the popup is closed by the back key or an
     * outside touch.
     */
    public interface onActionListener {
        void onActionClick(int actionId);
    }

    private final Context mContext;
    protected final ViewGroup mContentView;
    private final View mPView;
    private final PopupWindow mPopupWindow;
    private final LinearLayout mItemGroup;
    private final LayoutInflater mInflater;
    private final Rect mAnchor;
    private final int mScreenWidth;
    private final int mScreenHeight;
    private final Rect mScrollRect = new Rect();
    private final onActionListener mListener;
    private final Object mTarget;
    
    /**
     * Start and end limits that keep the arrow inside the popup's horizontal padding; read from
     * dimensions in the constructor.
     */
    private int mArrowPaddingLeft = 0;
    private int mArrowPaddingRight = 0;
    /**
     * The arrow added by the last show, removed on the next show so the content holds only one
     * arrow.
     */
    private View mArrowView;
    
    /**
     * Divider control for addItem: a row gets a visible divider while mCount < mNum. With the
     * defaults (1, 1) no row gets one; after setItemNum the counts go 1→2 and 2→3, so only the
     * first two rows added get one.
     */
    private int mNum = 1;
    private int mCount = 1;

    public QuickAction(final Context context, final Object target,
                       Rect rect, final View pView, final onActionListener listener) {
        mListener = listener;
        mAnchor = rect;
        mContext = context;
        mTarget = target;
        mPView = pView;

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen size from the default display, used to clamp the popup's x position and to size
        // the anchor against the screen height.
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();

        mInflater = LayoutInflater.from(context);
        mContentView = (ViewGroup) mInflater.inflate(R.layout.quickaction, null);
        // Listeners sit on the content root, so key and touch events reaching it can close the
        // popup.
        mContentView.setOnKeyListener(this);
        mContentView.setOnTouchListener(this);

        mPopupWindow = new PopupWindow(mContentView);
        mItemGroup = (LinearLayout) mContentView.findViewById(R.id.tracks);
        
        Resources r = context.getResources();
        mArrowPaddingLeft = r.getDimensionPixelOffset(R.dimen.popup_padding_start);
        mArrowPaddingRight = r.getDimensionPixelOffset(R.dimen.popup_padding_end);
    }

    /**
     * Resets the divider counter, so it only affects rows added after it is called.
     */
    public final void setItemNum() {
        mNum = 3;
        mCount = 1;
    }

    public final void addItem(final int actionId, int iconId, int textId) {
        final ViewGroup parent = mItemGroup;
        try {
            final ViewGroup container = (ViewGroup) mInflater.inflate(R.layout.quickactionitem, parent, false);
            TextView item = (TextView) container.findViewById(R.id.deep_shortcut);
            // The tag is set on both the text view and its container, so onClick gets the action
            // id whichever of the two receives the click.
            item.setTag(actionId);
            item.setFocusable(true);
            Drawable icon = mContext.getResources().getDrawable(iconId);

            DrawableCompat.setTint(DrawableCompat.wrap(icon), Color.GRAY);
            // 文字
            item.setText(textId);
            item.setTextColor(Color.BLACK);

            container.setTag(actionId);
            container.setOnClickListener(this);
            item.setOnClickListener(this);
            
            View view = container.findViewById(R.id.deep_shortcut_icon);
            view.setBackgroundDrawable(icon);
                
            View divider = container.findViewById(R.id.divider);
            if(mCount < mNum) {
                divider.setVisibility(View.VISIBLE);
                mCount++;
            } else {
                divider.setVisibility(View.GONE);
            }
            parent.addView(container);
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public final void show() {
    	
        final PopupWindow popup = mPopupWindow;
        final ViewGroup contentView = mContentView;
        
        // A popup that is already showing is closed at once, so it is laid out again from scratch.
        if(popup.isShowing()) {
            popup.dismiss();
        }
        if(contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }

        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
        contentView.requestFocus();

        final int popupHeight = contentView.getMeasuredHeight();
        final int popupWidth = contentView.getMeasuredWidth();

        final Rect anchor = mAnchor;
        final int anchorCenter = anchor.centerX();
        // Centres the popup on the anchor, then clamps it to the screen. With width 1080, anchor
        // centre 1000 and popup width 300, the right edge would be 1150, so xPos becomes 780. A
        // negative result becomes 0.
        int xPos = anchorCenter - popupWidth / 2;

        boolean onBottom = true;
        int yPos;
        
        if(popupWidth > mScreenWidth) {
            xPos = 0;
        }
        if(anchorCenter + popupWidth / 2 > mScreenWidth) {
            xPos = mScreenWidth - popupWidth;
        }
        if(xPos < 0) {
            xPos = 0;
        }
        float anchorHeightRatio = (float) anchor.height() / (float) mScreenHeight;
        // Anchors taller than 80% of the screen get the popup centred over them. Otherwise it goes
        // above when anchor.top leaves room for its full height, and below at anchor.bottom if
        // not.
        if( anchorHeightRatio > 0.8f ) {
        	// 超大号的暂时特殊处理
        	yPos = anchor.centerY() - popupHeight / 2;
        } else if(anchor.top > popupHeight) {
        	onBottom = false;
        	yPos = anchor.top - popupHeight;
        } else {
        	yPos = anchor.bottom;
        }
        // 位置设定
        int arrowCenter = anchorCenter - xPos;
        
        Context context = mContext;
        Resources res = context.getResources();
        // 箭头View
        View arrowView = new View(context);
        final int arrowWidth = res.getDimensionPixelSize(R.dimen.popup_arrow_width);
        final int arrowHeight = res.getDimensionPixelSize(R.dimen.popup_arrow_height);
        final int arrowVerticalOffset = res.getDimensionPixelSize(R.dimen.popup_arrow_vertical_offset);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
        
        // 将各item距底的边距置为0；弹窗在上方时保留最后一个item的边距
        for (int i = 0; i < mItemGroup.getChildCount(); i++) {
        	// Below the anchor every row's bottom margin is zeroed. Above it, the last row keeps
        	// its margin.
        	if (onBottom || i != mItemGroup.getChildCount() - 1) {
        		((LinearLayout.LayoutParams) mItemGroup.getChildAt(i).getLayoutParams()).bottomMargin = 0;
        	}
		}
        
        ShapeDrawable drawable = new ShapeDrawable(TriangleShape.create(arrowWidth, arrowWidth, onBottom));
        drawable.getPaint().setColor(Color.WHITE);
        arrowView.setBackgroundDrawable(drawable);
        // The arrow centre in popup coordinates (anchor centre minus xPos), moved left by half the
        // arrow width to give the arrow's left edge.
        int pointLocation = arrowCenter - arrowWidth / 2;
        
        int arrowWidthPadding = arrowWidth;
        // Keeps the arrow within the padding limits. With popup width 300, end padding 20 and
        // arrow width 30, right is 280. A pointLocation of 270 gives 270 + 30 > 280, so left
        // becomes 250.
        int left = Math.max(mArrowPaddingLeft, pointLocation);
        int right = popupWidth - mArrowPaddingRight;
        if (left + arrowWidthPadding > right){
        	left = right - arrowWidthPadding;
        }

		params.leftMargin = left;
        params.width = arrowWidth;
        params.height = arrowHeight;
        
        if (mArrowView != null) {
            contentView.removeView(mArrowView);
        }
        mArrowView = arrowView;
        // Below the anchor the arrow becomes the first child. Above it, it goes in at index 1,
        // after the content's first child.
        contentView.addView(arrowView, onBottom ? 0 : 1, params);
        
        popup.setAnimationStyle(onBottom ? R.style.QuickActionBelowAnimation : R.style.QuickActionAboveAnimation);
        // With NO_GRAVITY, xPos and yPos are used as window coordinates. mPView supplies the
        // window the popup attaches to.
        popup.showAtLocation(mPView, Gravity.NO_GRAVITY, xPos, yPos);
    }
    
    /**
     * Static accessor used by the delayed runnable in dismiss.
     */
    public static PopupWindow getPopupWindow(QuickAction action) {
       return action.mPopupWindow;
    }

    /**
     * Closing is posted on the content view 50 ms later, not done at once. Callers such as onClick
     * therefore notify the listener while the popup is still showing. If it is not showing,
     * nothing happens.
     */
    public final void dismiss() {
        if(mPopupWindow.isShowing()) {
            Runnable r = new Runnable() {
                public void run() {
                    getPopupWindow(QuickAction.this).dismiss();
                }
            };
            mContentView.postDelayed(r, 50);
        } else {
            return;
        }
    }

    @Override
    public final void onClick(final View view) {
        dismiss();

        // Views whose tag is missing or not an Integer close the popup without notifying the
        // listener.
        final Object name = view.getTag();
        if(name != null && name instanceof Integer) {
            final int id = (Integer) name;
            if(mListener != null) {
                mListener.onActionClick(id);
            }
        }
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Key-down events are passed on; only the release is acted on. A back release is always
        // consumed, even when the popup is already hidden.
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        	return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	if(mPopupWindow.isShowing()) {
        		dismiss();
        		if(mListener != null) {
        			mListener.onActionClick(100); // 100无意义
        		}
        	}
			return true;
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only touch-up is handled. The event point is tested against the content view's hit
        // rectangle. A release outside it while showing closes the popup, reports 100 and consumes
        // the event. Any other case returns false so normal handling continues.
        if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            final int xLocation = (int) motionEvent.getX();
            final int yLocation = (int) motionEvent.getY();
            view = mContentView;
            final Rect rect = mScrollRect;
            view.getHitRect(rect);

            if(mPopupWindow.isShowing() && (!rect.contains(xLocation, yLocation))) {
                dismiss();
                if(mListener != null) {
                    mListener.onActionClick(100);
                }
            } else {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
}

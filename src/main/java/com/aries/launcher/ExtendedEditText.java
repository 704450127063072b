package com.aries.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** A text field that hands the back key to a listener, and can show its keyboard once it is laid out. */
public class ExtendedEditText extends EditText {
    private boolean mShowImeAfterFirstLayout;
    private OnBackKeyListener mBackKeyListener;

    /** Hears the back key pressed while the field has the keyboard. */
    public interface OnBackKeyListener {
        boolean onBackKey();
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackKeyListener(OnBackKeyListener listener) {
        mBackKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return mBackKeyListener != null && mBackKeyListener.onBackKey();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mShowImeAfterFirstLayout) {
            post(() -> {
                showSoftInput();
                mShowImeAfterFirstLayout = false;
            });
        }
    }

    /** Shows the keyboard now, or after the next layout if the field cannot take focus yet. */
    public void showKeyboard() {
        mShowImeAfterFirstLayout = !showSoftInput();
    }

    private boolean showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return requestFocus() && imm != null && imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Acts as if back were pressed: the keyboard goes and the listener hears it. */
    public void dispatchBackKey() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (mBackKeyListener != null) {
            mBackKeyListener.onBackKey();
        }
    }
}

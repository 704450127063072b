package com.aries.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A text field that tells its listener of the back key (pressed while the keyboard is up, or sent
 * by dispatchBackKey), so an edit can end without the back reaching the activity.
 */
public class ExtendedEditText extends EditText {
    private OnBackKeyListener mBackKeyListener;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hears the back key; true if it handled it. */
    public interface OnBackKeyListener {
        boolean onBackKey();
    }

    public void setOnBackKeyListener(OnBackKeyListener listener) {
        mBackKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mBackKeyListener != null && mBackKeyListener.onBackKey()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /** Acts as if back was pressed: the listener ends the edit. */
    public void dispatchBackKey() {
        if (mBackKeyListener != null) {
            mBackKeyListener.onBackKey();
        }
    }

    /** Opens the keyboard on this field. */
    public void showKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }
}

package com.weather.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renmeria.RenmeRiaEdit;

/**
 * The main-thread handler of a page, told apart by kind. Kind 1 is the DIY editor's: message 2002
 * (its save has finished and the save screen is opening) closes the saving dialog and lets the
 * save menu be tapped again.
 */
public final class PageHelper extends Handler {
    public static final int MSG_SAVED = 2002;

    public final Object host;
    public final int kind;

    public PageHelper(Object host, int kind) {
        super(Looper.getMainLooper());
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind != 1 || msg.what != MSG_SAVED) {
            return;
        }
        RenmeRiaEdit editor = (RenmeRiaEdit) host;
        if (editor.bgHelper != null && editor.bgHelper.isShowing()) {
            editor.bgHelper.dismiss();
        }
        editor.saveMenuView.setClickable(true);
    }
}

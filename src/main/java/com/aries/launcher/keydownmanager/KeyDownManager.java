/*
 * Forwards home-key presses to a listener by watching system-dialog-close broadcasts through
 * KeyDownReceiver. Callers construct it, set a listener, call registerReceiver, and later call
 * unRegisterReceiver or destroy. The receiver looks up the listener at broadcast time, so it can
 * be set or replaced after registering.
 */
package com.aries.launcher.keydownmanager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public final class KeyDownManager{

    private KeyDownReceiver keyDownReceiver;
    private OnKeyDownListener onKeyDownListener = null;
    private IntentFilter homeFilter;
    private Context mContext;

    //构造函数初始化
    public KeyDownManager(Context context){
        // The application context keeps the registration from holding on to a short-lived caller
        // context.
        this.mContext=context.getApplicationContext();
        this.homeFilter=new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.keyDownReceiver=new KeyDownReceiver(this);
    }
    
    
    /**
     * Unregisters if still registered, then drops every reference. Once this runs,
     * registerReceiver does nothing because the filter and receiver are null.
     */
    public final void destroy(){
        if (this.keyDownReceiver != null) {
            this.mContext.unregisterReceiver(this.keyDownReceiver);
            this.keyDownReceiver = null;
        }
        this.onKeyDownListener = null;
        this.mContext = null;
        this.homeFilter = null;

    }

    /**
     * Registered as not exported, so only broadcasts allowed to reach a non-exported receiver
     * arrive.
     */
    public final void registerReceiver() {
        if (keyDownReceiver != null && homeFilter != null) {
            ContextCompat.registerReceiver(mContext, keyDownReceiver, homeFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }
    /**
     * Nulls the receiver after unregistering, so a second call does nothing. It also means
     * registerReceiver cannot register again on this instance.
     */
    public final void unRegisterReceiver(){
        if (keyDownReceiver != null) {
            mContext.unregisterReceiver(keyDownReceiver);
            keyDownReceiver = null;
        }
    }
    public final void setOnKeyDownListener(OnKeyDownListener listener){
        onKeyDownListener = listener;
    }

    /**
     * Package-level so the receiver can read the current listener on each broadcast.
     */
    OnKeyDownListener getOnKeyDownListener(){
        return onKeyDownListener;
    }

    public interface OnKeyDownListener{
        void onHomeDown();
    }
}

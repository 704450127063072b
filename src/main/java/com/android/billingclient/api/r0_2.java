package com.android.billingclient.api;

import android.os.Bundle;

import app.helper.AppUtils;

/**
 * A server request run off the main thread: queries url {@link #b} with the parameters {@link #c}
 * and hands the response text (null on failure) to {@link #d}, when one is set.
 */
public final class r0_2 implements Runnable {

    /** Receives the response text of a request, or null when it failed. */
    public interface Callback {
        void onResponse(String response);
    }

    public String b;
    public Bundle c;
    public Callback d;

    @Override
    public void run() {
        String response = null;
        try {
            response = AppUtils.fetchUrlText(c != null ? c : new Bundle(), b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (d != null) {
            d.onResponse(response);
        }
    }
}

/*
 * Builds a short toast from the custom_toast_view layout, with the image resource and the message
 * in its image and text views. It shows the toast and returns it so the caller can cancel it
 * early.
 */
package com.calvetec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import aries.horoscope.launcher.R;

/** Toasts with a picture beside the message. */
public final class ImageToast {
    private ImageToast() {
    }

    /** Shows the message with the picture, briefly. */
    public static Toast show(Context context, int imageRes, String message) {
        // With no parent given, the layout's root params are dropped and the toast's window sizes
        // the view.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast_view, null);
        ((ImageView) view.findViewById(R.id.custom_toast_image)).setImageResource(imageRes);
        ((TextView) view.findViewById(R.id.custom_toast_text)).setText(message);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}

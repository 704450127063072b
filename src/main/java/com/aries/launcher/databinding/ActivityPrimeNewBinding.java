/*
 * Abstract binding for a screen layout that holds four of its views (a buy text, a close image, a
 * no-ad button and a watch text) as non-null final fields.
 */
package com.aries.launcher.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPrimeNewBinding extends ViewDataBinding {
    @NonNull
    public final TextView buyBt;
    @NonNull
    public final ImageView close;
    @NonNull
    public final Button noAdBt;
    @NonNull
    public final TextView watchBt;

    /**
     * Passes no binding component and zero observable fields to ViewDataBinding.
     */
    protected ActivityPrimeNewBinding(View view, TextView textView, ImageView imageView, Button button, TextView textView2) {
        super(null, view, 0);
        this.buyBt = textView;
        this.close = imageView;
        this.noAdBt = button;
        this.watchBt = textView2;
    }
}

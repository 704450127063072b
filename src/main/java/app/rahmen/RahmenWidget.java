/*
 * A FrameLayout for the photo frame widget. updatePreview shows either the saved photo or the
 * frame's first default image in the R.id.rahmen view, so rootView must be set first. rootView,
 * updateReceiver, loader and sizeListener are public fields filled in from outside.
 * ViewClickListener reads loader and widgetId when the frame is tapped, and DialogClickListener
 * calls sizeListener for the resize option. The update receiver is registered only while the view
 * is attached to a window.
 */
package app.rahmen;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.d1_2;
import com.midelor.photoframe.CropPhotoActivity;
import com.weather.widget.RahmenUpdateReceiver;
import com.weather.widget.WidgetInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public final class RahmenWidget extends FrameLayout {

    public static final int DEFAULT_ID;
    public View rootView;
    public RahmenUpdateReceiver updateReceiver;
    public int widgetId;
    public d1_2 loader;
    public SizeChangeListener sizeListener;

    static {
        DEFAULT_ID = 0;
    }

    public RahmenWidget(Context context) {
        super(context);
    }

    public final void updatePreview(WidgetInfo widgetInfo) {
        Bitmap bitmap = null;
        String photoPath;
        try {
            // Only the first path is used. An empty list gives null here, which then takes the
            // same default-image branch as an empty string.
            photoPath = ((List<String>) widgetInfo.paths).get(0);
        } catch (IndexOutOfBoundsException e) {
            photoPath = null;
        }
        ImageView rahmenView = rootView.findViewById(R.id.rahmen);
        if (TextUtils.isEmpty(photoPath)) {
            // With no photo, the first resource returned for the frame's name is shown.
            rahmenView.setImageResource(CropPhotoActivity.getFrameResources(getContext(), widgetInfo.name)[0]);
        } else {
            Context context = getContext();
            // openFileInput resolves the path against the app's private files directory, so this
            // is a file name there, not an absolute path.
            try (FileInputStream in = context.openFileInput(photoPath)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If opening or decoding fails, bitmap is still null and the image view is cleared.
            rahmenView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A registration failure is ignored, so the widget simply gets no update events.
        try {
            // Registered on attach and removed on detach, so updates arrive only while the frame
            // is shown.
            ContextCompat.registerReceiver(getContext(), updateReceiver, new IntentFilter("com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Unregistering a receiver that was never registered throws. That case is swallowed
            // here, which matters when registration failed on attach.
            getContext().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
        }
    }
}

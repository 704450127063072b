/*
 * Handles taps on dialog items and picks its behavior from the kind given at construction, so
 * owner and extra must be the types that kind casts them to. Kind 0 serves the three-item frame
 * options list that ViewClickListener kind 0 builds. There, owner is that ViewClickListener, whose
 * payload is a Context and whose owner is the RahmenWidget, and extra is the widget's WidgetInfo.
 * Every other kind dismisses the dialog and tries to make the app the default launcher. In that
 * case extra is a Context and owner an EvneNexGuide, and on some devices a hint dialog is shown
 * instead.
 */
package app.rahmen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;
import app.renmeria.listeners.LockPatternDialogListener;
import app.evnenex.DismissOnClickListener;

import theme.ThemeResolver;

import com.aries.kidzone.EvneNexGuide;
import com.aries.launcher.setting.SettingsActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.midelor.photoframe.NewCropPhotoActivity;
import com.midelor.photoframe.SelectRahmenActivity;
import com.weather.widget.WidgetInfo;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public DialogClickListener(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Object owner = this.owner;
        final Object extra = this.extra;
        switch (kind) {
            // Frame widget options: pick another frame, change the photo, or resize
            case 0: {
                final WidgetInfo widgetInfo = (WidgetInfo) extra;
                final ViewClickListener outer = (ViewClickListener) owner;

                // which is the index of the tapped entry in R.array.frame_items. Indexes 0 and 1
                // start activities, and any other index falls through to the resize callback.
                if (which == 0) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add((Uri) widgetInfo.uri);
                    ArrayList<String> filePaths = new ArrayList<>();
                    filePaths.add(widgetInfo.filePath);
                    // The current photo goes out both as a Uri list and as a file path list. When
                    // a frame is then tapped, ViewClickListener kind 1 finds these extras and
                    // sends them straight to the crop screen instead of opening the photo picker.
                    Intent intent = new Intent((Context) outer.payload, SelectRahmenActivity.class);
                    int defaultId = RahmenWidget.DEFAULT_ID;
                    intent.putExtra("is_select_images_uri", uris);
                    intent.putExtra("is_select_images", filePaths);
                    intent.putExtra("widget_id", ((RahmenWidget) outer.owner).widgetId);
                    ((RahmenWidget) outer.owner).getContext().startActivity(intent);
                } else if (which == 1) {
                    // This sends the same image extras as the frame option, plus
                    // extra_change_photo set to true. The widget id here comes from the
                    // WidgetInfo, while the frame option reads it from the widget itself.
                    Intent cropIntent = new Intent((Context) outer.payload, NewCropPhotoActivity.class);
                    int defaultId = RahmenWidget.DEFAULT_ID;
                    cropIntent.putExtra("widget_id", widgetInfo.widgetId);

                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add((Uri) widgetInfo.uri);
                    ArrayList<String> filePaths = new ArrayList<>();
                    filePaths.add(widgetInfo.filePath);
                    cropIntent.putExtra("is_select_images", filePaths);
                    cropIntent.putExtra("is_select_images_uri", uris);
                    cropIntent.putExtra("extra_change_photo", true);
                    ((RahmenWidget) outer.owner).getContext().startActivity(cropIntent);
                } else {
                    // sizeListener is a public field that may never have been set. When it is
                    // null, the resize entry does nothing.
                    SizeChangeListener sizeChangeListener = ((RahmenWidget) outer.owner).sizeListener;
                    if (sizeChangeListener != null) {
                        sizeChangeListener.sizeChange();
                    }
                }
                return;
            }
            // Default launcher prompt, with vendor specific hints for OPPO (China) and vivo
            default:
                dialog.dismiss();

                // The launcher-default attempt runs unless both the brand check and the country
                // code cn match. Only that combination skips to the hint dialog below.
                if (!Build.BRAND.equalsIgnoreCase("oppo") || !FileUtils.getCountry((Context) extra).toLowerCase().equals("cn")) {
                    try {
                        SettingsActivity.makeDefaultLauncherPre((EvneNexGuide) owner);
                        return;
                    } catch (Exception e) {
                        // If the attempt throws, a hint dialog appears only for the second brand.
                        // Any other brand returns without showing anything.
                        if (!Build.BRAND.equalsIgnoreCase("vivo")) {
                            return;
                        }
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder((Context) extra, ThemeResolver.resolveDialogTheme((Context) extra));
                        builder.setTitle(R.string.vivo_set_default_launcher_title)
                                .setMessage(R.string.vivo_set_default_launcher_content_add_app)
                                .setPositiveButton(R.string.vivo_set_default_launcher_button, new DismissOnClickListener())
                                .show();
                        return;
                    }
                }
                // This dialog is reached only when both the brand and the country check match. Its
                // button is handled by LockPatternDialogListener with kind 1.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder((Context) extra, ThemeResolver.resolveDialogTheme((Context) extra));
                builder.setTitle(R.string.oppo_set_default_launcher_title)
                        .setMessage(R.string.oppo_set_default_launcher_content)
                        .setPositiveButton(R.string.got_it, new LockPatternDialogListener(1))
                        .show();
                return;
        }
    }
}

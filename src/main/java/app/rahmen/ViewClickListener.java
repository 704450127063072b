/*
 * Handles view clicks by kind; the constructor takes owner before payload. Kind 0 is a tap on a
 * frame widget, with owner the RahmenWidget and payload a Context. Kind 1 is a tap on a grid
 * thumbnail, with owner the RahmenAdapter and payload a RahmenItem. Kind 2 is a color choice, with
 * owner a ColorAdapter and payload a GradientConfig. Any other kind takes owner as a MainActivity
 * and payload as an AlertDialog or null; it opens a link and then dismisses the dialog.
 */
package app.rahmen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import aries.horoscope.launcher.R;

import app.effects.ColorAdapter;
import app.effects.GradientConfig;

import theme.ThemeResolver;

import com.android.billingclient.api.d1_2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.midelor.photoframe.NewCropPhotoActivity;
import com.midelor.photoframe.SelectRahmenActivity;
import com.weather.widget.WidgetInfo;

import java.io.File;
import java.util.ArrayList;

import rounded.corners.roundcorner.MainActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object owner;

    public ViewClickListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final Object payload = this.payload;
        final Object owner = this.owner;
        switch (kind) {
            case 0: {
                Context context = (Context) payload;
                RahmenWidget widget = (RahmenWidget) owner;
                // info is null when nothing has been saved for this widget id, and that leads
                // straight to frame selection.
                WidgetInfo info = widget.loader.h(widget.widgetId);
                // The options dialog is only offered while the saved photo can still be opened
                boolean show = false;
                if (info != null) {
                    Uri uri = (Uri) info.uri;
                    // A non-null uri is required, and then either the uri string or filePath must
                    // be non-empty before the photo is checked.
                    if (uri != null && (!TextUtils.isEmpty(uri.toString()) || !TextUtils.isEmpty(info.filePath))) {
                        show = true;
                        try {
                            // Each descriptor is opened and closed at once only to check that the
                            // photo is still readable. If the uri fails, the file path is tried.
                            // For example, a revoked uri grant with the file still on disk keeps
                            // show true.
                            try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor((Uri) info.uri, "r")) {
                            }
                        } catch (Exception e) {
                            try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(Uri.fromFile(new File(info.filePath)), "r")) {
                            } catch (Exception fileException) {
                                show = false;
                            }
                        }
                    }
                }
                if (show) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder((Context) payload, ThemeResolver.resolveDialogTheme((Context) payload));
                    // Passing this listener as owner lets DialogClickListener kind 0 reach both
                    // the widget and the Context.
                    builder.setItems(R.array.frame_items, new DialogClickListener(0, this, info));
                    builder.create();
                    builder.show();
                } else {
                    // With no readable photo, frame selection opens with is_drop_widget false and
                    // no image extras. Tapping a frame there therefore leads to the photo picker.
                    Context widgetContext = ((RahmenWidget) owner).getContext();
                    int widgetId = ((RahmenWidget) owner).widgetId;
                    int zero = SelectRahmenActivity.zero;
                    Intent intent = new Intent(widgetContext, SelectRahmenActivity.class);
                    intent.putExtra("widget_id", widgetId);
                    intent.putExtra("is_drop_widget", false);
                    widgetContext.startActivity(intent);
                }
                return;
            }
            case 1: {
                RahmenAdapter self = (RahmenAdapter) owner;
                int zero = SelectRahmenActivity.zero;
                self.activity.getClass();
                String name = ((RahmenItem) payload).name;
                SelectRahmenActivity activity = self.activity;
                Intent startIntent = activity.getIntent();
                int defaultId = RahmenWidget.DEFAULT_ID;
                // The widget id comes from the activity's start intent, defaulting to 0, and is
                // kept in pendingIndex for the steps that follow.
                activity.pendingIndex = startIntent.getIntExtra("widget_id", 0);
                activity.getIntent().getBooleanExtra("is_drop_widget", false);
                int widgetId = activity.pendingIndex;
                // The frame name and widget id are packed into a WidgetInfo built with 1 and
                // handed to k on a new d1_2. This happens before any photo is chosen.
                d1_2 dataSource = new d1_2(activity);
                WidgetInfo frameInfo = new WidgetInfo(1);
                frameInfo.widgetId = widgetId;
                frameInfo.name = name;
                dataSource.k(frameInfo);

                ArrayList<String> imagePaths = activity.getIntent().getStringArrayListExtra("is_select_images");
                ArrayList<Uri> imageUris = activity.getIntent().getParcelableArrayListExtra("is_select_images_uri");
                // Either image list is present only when the activity was started from the
                // widget's options dialog. In that case the existing photo goes straight to
                // cropping and this activity finishes; otherwise the picker opens for images only.
                if (imagePaths != null || imageUris != null) {
                    Intent cropIntent = new Intent(activity, NewCropPhotoActivity.class);
                    cropIntent.putExtra("widget_id", activity.pendingIndex);
                    cropIntent.putExtra("is_select_images", imagePaths);
                    cropIntent.putExtra("is_select_images_uri", imageUris);
                    activity.startActivity(cropIntent);
                    activity.finish();
                } else {
                    activity.pickLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                }
                return;
            }
            case 2: {
                ColorAdapter adapter = (ColorAdapter) owner;
                // The chosen config is stored on the activity before the refresh, so the refresh
                // uses the new value.
                adapter.activity.strokeConfig = (GradientConfig) payload;
                adapter.activity.showLoadingAndRefresh();
                return;
            }
            default:
                Intent browserIntent = new Intent();
                browserIntent.setAction("android.intent.action.VIEW");
                browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.welrovan.notelauncher&referrer=utm_source%3Droundcorner"));
                // A failure to start the VIEW intent, such as no handler, is ignored, so the
                // dialog below is still dismissed.
                try {
                    ((MainActivity) owner).startActivity(browserIntent);
                } catch (Exception e) {
                }
                AlertDialog alertDialog = (AlertDialog) payload;
                // The payload may be null, in which case only the link is opened.
                if (alertDialog == null) {
                    return;
                }
                alertDialog.dismiss();
                return;
        }
    }
}

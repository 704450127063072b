/*
 * Message handler shared by several screens; the type code given at construction picks which
 * activity or service the wrapped context is cast to and how msg.what is read. Type 0 completes a
 * Wallpaper3dPreview photo load, 1 handles the store's wallpaper list load, 2 and 3 serve the
 * image and video selectors, 4 the feedback service, and 5 the feedback screen. Type 6 changes the
 * theme tab's parent window, and any other code reports the wallpaper cropper's result. Results
 * arrive through fields of the cast context, such as the load task's holder or items, so these
 * must be filled before the message is sent.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;
import app.feedback.FeedbackItem;
import app.feedback.FeedbackRunnable;
import app.helper.AppUtils;
import app.io.DelayedAppOpenShowTask;
import app.wallpaper.util.ToastUtils;

import com.example.feedback_client.GetFeedBackService;
import com.example.feedback_client.MainActivity;
import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.VideoSelectorActivity;
import com.welrovan.theme.store.NewThemeTabActivity;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.evmeria.store.Wallpaper3dPreview;
import com.evmeria.store.wallpaper3dStoreMain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class WallpaperLoadHelper extends Handler {
    public final ContextWrapper context;
    public final int type;

    /**
     * The implicit Handler() super call binds to the creating thread's Looper, so this must be
     * built on a thread that has one, and messages run there.
     */
    public WallpaperLoadHelper(ContextWrapper t, int type) {
        this.type = type;
        this.context = t;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (type) {
            case 0: {
                // photoLoader handler
                Wallpaper3dPreview preview = (Wallpaper3dPreview) this.context;
                // what 3 is success: the list is read from loadTask.holder, so the task must have
                // filled it before sending this message.
                if (msg.what == 3) {
                    // success
                    preview.photoList = (ArrayList) preview.loadTask.holder;
                    AppUtils.copyList(preview.photoList, preview.prefs, "picPreURL");
                    preview.glView.setVisibility(View.VISIBLE);
                    // The follow-up task is posted 500 ms later through the preview's own handler,
                    // not this one.
                    preview.handler.postDelayed(new DelayedAppOpenShowTask(this, 4), 500);
                    // When the dialog's base context is an activity, the dialog is dismissed only
                    // if that activity is not finishing; any other base context is dismissed
                    // regardless, and exceptions are swallowed. The reference is cleared in both
                    // cases, so a second success message skips this block.
                    if (preview.loadingDialog != null) {
                        Context appContext = ((ContextWrapper) preview.loadingDialog.context).getBaseContext();
                        if (appContext instanceof Activity) {
                            if (!((Activity) appContext).isFinishing()) {
                                try {
                                    ((AlertDialog) preview.loadingDialog.dialog).dismiss();
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        } else {
                            try {
                                ((AlertDialog) preview.loadingDialog.dialog).dismiss();
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                        preview.loadingDialog = null;
                    }
                } else if (msg.what == 4) {
                    // failed
                    Toast mToast = FileUtils.makeToast(preview, Toast.LENGTH_LONG, "Network error, please try again later");
                    mToast.show();
                }
                break;
            }
            case 1: {
                // store prew photo loader
                wallpaper3dStoreMain mStoreMain = (wallpaper3dStoreMain) this.context;
                // Every handled code first removes all pending callbacks and messages from the
                // store's handler.
                switch (msg.what) {
                    case 1: {
                        // success
                        mStoreMain.requestCount = msg.arg1;
                        mStoreMain.handler.removeCallbacksAndMessages(null);
                        if (mStoreMain.requestCount != mStoreMain.preferences.getInt("WALLPAPER_VERSION", -1)) {
                            mStoreMain.preferences.edit().putInt("WALLPAPER_VERSION", mStoreMain.requestCount).apply();
                        }
                        wallpaper3dStoreMain.dismissLoading(mStoreMain);
                        // An existing list is refilled in place, so holders of that list object
                        // see the new items; otherwise the task's list is adopted. setupPager runs
                        // only after the list is ready.
                        if (mStoreMain.wallpapers != null) {
                            mStoreMain.wallpapers.clear();
                            mStoreMain.wallpapers.addAll((ArrayList) mStoreMain.loadTask.items);
                        } else {
                            mStoreMain.wallpapers = (ArrayList) mStoreMain.loadTask.items;
                        }
                        mStoreMain.setupPager();
                        break;
                    }
                    case 2: {
                        // failed
                        mStoreMain.handler.removeCallbacksAndMessages(null);
                        Toast toast = Toast.makeText(mStoreMain, R.string.network_fail, Toast.LENGTH_LONG);
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        // Only API 24 and 25 (Android 7.0 and 7.1) get the patched toast handling;
                        // other versions show the toast as is.
                        if (currentapiVersion == Build.VERSION_CODES.N || currentapiVersion == 25) {
                            FileUtils.patchToastHandler(toast);
                        }
                        toast.show();
                        break;
                    }
                    // Codes 3 to 6 only clear pending work; any other code is ignored.
                    case 3:
                    case 4:
                    case 5:
                    case 6: {
                        mStoreMain.handler.removeCallbacksAndMessages(null);
                        break;
                    }
                }
                break;
            }
            case 2: {
                super.handleMessage(msg);
                ImageSelectorActivity t = (ImageSelectorActivity) this.context;
                // what 0 resets the counter text to 0 of maxCount, e.g. 0 and 9 for a limit of 9,
                // but only when the selection list exists and is empty.
                if (msg.what == 0) {
                    if(t.selectedImages != null && t.selectedImages.size() == 0) {
                        t.selectCountText.setText(t.getResources().getString(R.string.image_select_text, 0, t.maxCount));
                    }
                } else if (msg.what == 1) {
                    // what 1 scrolls to the last preview item; max(0, ...) turns an empty
                    // adapter's -1 into 0.
                    t.previewRecyclerView.scrollToPosition(Math.max(0, t.previewAdapter.getItemCount() - 1));
                }
                break;
            }
            case 3: {
                super.handleMessage(msg);
                VideoSelectorActivity t = (VideoSelectorActivity) this.context;
                if (msg.what == 0) {
                    if(t.selectedVideos != null && t.selectedVideos.size() == 0) {
                        t.getResources().getString(R.string.image_select_text_video, 0, t.maxSelectCount);
                        throw new NullPointerException();
                    }
                } else if (msg.what == 1) {
                    throw new NullPointerException();
                }
                break;
            }
            case 4: {
                GetFeedBackService t = (GetFeedBackService) this.context;
                // what 1 runs FeedbackRunnable on a new thread and hands it this handler; with
                // null or empty feedbackData the service stops itself instead.
                if (msg.what == 1) {
                    if (!TextUtils.isEmpty(t.feedbackData)) {
                        new Thread(new FeedbackRunnable(WallpaperLoadHelper.this)).start();
                    } else {
                        t.stopSelf();
                    }
                } else if (msg.what == 2) {
                    // what 2 broadcasts non-empty feedbackData with the package set, so only
                    // components of this app receive it.
                    Intent broadCastIntent = new Intent(GetFeedBackService.BROADCAST_ACTION);
                    if (t.feedbackData != null && !t.feedbackData.equals("")) {
                        broadCastIntent.putExtra("data", t.feedbackData);
                        broadCastIntent.setPackage(t.getPackageName());
                        t.sendBroadcast(broadCastIntent);
                    }
                }
                break;
            }
            case 5: {
                MainActivity t = (MainActivity ) this.context;
                switch (msg.what) {
                    // 100 is a successful submit: the sent content becomes the newest user item at
                    // the top of the list, the cached draft is cleared and the form reset,
                    // including re-enabling the submit button.
                    case 100: {
                        t.progressDialog.cancel();

                        t.typeRadioGroup.clearCheck();
                        ToastUtils.makeToastWithHandlerPatch(t, t.getResources().getString(R.string.feedback_succeed),
                                Toast.LENGTH_SHORT).show();
                        // The timestamp uses the device's default locale and time zone.
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        t.lastFeedback = new FeedbackItem();
                        t.lastFeedback.time = sDateFormat.format(new Date());
                        t.lastFeedback.content = t.content;
                        t.lastFeedback.type = 0;
                        t.lastFeedback.fromUser = true;
                        t.feedbackList.add(0, t.lastFeedback);
                        // commit writes synchronously on this thread, unlike apply.
                        t.editor.putString("content_cache", "");
                        t.editor.commit();
                        t.contentEdit.setText("");
                        t.addImageText.setText(t.getResources().getString(R.string.feedback_add_image));
                        t.selectedImageView.setVisibility(View.GONE);
                        t.addImageView.setVisibility(View.VISIBLE);
                        t.submitButton.setClickable(true);
                        t.feedbackAdapter.notifyDataSetChanged();
                        break;
                    }
                    // 200 is a failed submit: the typed content is kept as content_cache, and the
                    // form is left untouched.
                    case 200: {
                        t.progressDialog.cancel();
                        ToastUtils.makeToastWithHandlerPatch(t, t.getResources().getString(R.string.feedback_fail),
                                Toast.LENGTH_SHORT).show();
                        t.editor.putString("content_cache", t.content);
                        t.editor.commit();
                        break;
                    }
                    // 300 delivers fetched history: parsed items are appended after the existing
                    // ones, and the adapter refreshes even when the JSON is null or empty.
                    case 300: {
                        if (t.feedbackJson != null && !t.feedbackJson.equals("")) {
                            t.feedbackList.addAll(FileUtils.parseFeedbackList(t.feedbackJson));
                        }
                        t.feedbackAdapter.notifyDataSetChanged();
                        break;
                    }
                }

                super.handleMessage(msg);
                break;
            }
            case 6: {
                if (msg.what == 1) {
                    NewThemeTabActivity mActivity = (NewThemeTabActivity) this.context;
                    // what 1 applies msg.obj, which must be a non-null Float, as the alpha of the
                    // parent activity's window; the activity must be embedded in a parent, since
                    // getParent otherwise returns null.
                    android.view.WindowManager.LayoutParams lp = mActivity.getParent().getWindow().getAttributes();
                    lp.alpha = (Float) msg.obj;
                    mActivity.getParent().getWindow().addFlags(
                            android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    mActivity.getParent().getWindow().setAttributes(lp);
                }
                break;
            }
            default: {
                // In the cropper, 1001 hides the progress bar and shows a failure toast, while
                // 1002 only shows success and leaves the bar as it is. Both toasts are built from
                // the application context rather than the activity.
                WallpaperCropperActivity container = (WallpaperCropperActivity) this.context;
                if (msg.what == 1001) {
                    // failed
                    container.findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                    ToastUtils.makeToastFromRes(container.getApplicationContext(),
                            R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
                }

                if (msg.what == 1002) {
                    // success

                    ToastUtils.makeToastFromRes(container.getApplicationContext(),
                            R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
                }

                super.handleMessage(msg);
                break;

            }
        }
    }
}

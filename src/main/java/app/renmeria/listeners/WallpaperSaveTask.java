/*
 * Saves an edited wallpaper, deletes files, and writes a sticker layout as JSON, each as an
 * AsyncTask mode fixed by the constructor. In mode 0, onPreExecute shows a loading dialog and
 * picks a timestamp name, which it stores in output. doInBackground writes PNGs under that name
 * and starts a mode 2 task on the thread pool to write the layout JSON with the same name.
 * onPostExecute opens the save screen and messages the editor's handler. Mode 1 deletes the File
 * in tag and reports the result to the Handler in output.
 */
package app.renmeria.listeners;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;

import app.diy.RenmeRiaUtils;
import app.diy.LoadingDialog;
import app.sticker.StickerView;
import app.wallpaper.util.ToastUtils;
import app.wallpaper.sticker.StickerItem;

import aries.horoscope.launcher.R;

import com.renmeria.RenmeRiaEdit;
import com.renmeria.RenmeRiaSaveActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperSaveTask extends AsyncTask {
    // 0 saves the edited wallpaper, 1 deletes a file or a folder's files, 2 writes the sticker layout as JSON.
    public final int type;
    /**
     * Mode 0: the timestamp file name set in onPreExecute; mode 1: the Handler that receives the
     * result; mode 2: the JSON file name.
     */
    public Object output;
    /**
     * Mode 0: the RenmeRiaEdit screen; mode 1: the File or folder to delete; mode 2: the
     * StickerView whose stickers are written.
     */
    public Object tag;

    /**
     * Mode 1 leaves tag and output null, so the caller must set tag before execute for anything to
     * be deleted, and must set output to a Handler, which onPostExecute calls.
     */
    public WallpaperSaveTask() {
        this.type = 1;
    }

    public WallpaperSaveTask(RenmeRiaEdit renmeRiaEdit) {
        this.type = 0;
        this.tag = renmeRiaEdit;
    }

    public WallpaperSaveTask(StickerView stickerView, String fileName) {
        this.type = 2;
        this.tag = stickerView;
        this.output = fileName;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        switch (this.type) {
            case 0:
                int i = RenmeRiaEdit.DEFAULT_MODE;
                RenmeRiaEdit renmeRiaEdit = (RenmeRiaEdit) this.tag;
                LoadingDialog loadingDialog = new LoadingDialog(renmeRiaEdit, R.style.DiyCustomDialog);
                loadingDialog.layoutRes = -1;
                renmeRiaEdit.bgHelper = loadingDialog;
                loadingDialog.setProgressStyle(0);
                // The dialog can be closed with the back key but not by tapping outside it.
                renmeRiaEdit.bgHelper.setCancelable(true);
                renmeRiaEdit.bgHelper.setCanceledOnTouchOutside(false);
                renmeRiaEdit.bgHelper.show();
                // The pattern gives two-digit year, month and day, then 24-hour
                // hours:minutes:seconds, so two saves within the same second share one name.
                this.output = new SimpleDateFormat("yy_MM_dd_HH:mm:ss").format(new Date(System.currentTimeMillis()));
                return;
            default:
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.type) {
            case 0:
                RenmeRiaEdit renmeRiaEdit = (RenmeRiaEdit) this.tag;
                if (renmeRiaEdit.editCanvas != null) {
                    try {
                        // The same name is used in three folders: the raw background in
                        // originalDir, the full export in wallpaperDir and the visible area in
                        // staticWallpaperDir; stickers are saved under their own names in
                        // stickerDir.
                        RenmeRiaEdit.saveBitmapToPng(renmeRiaEdit.editCanvas.background, RenmeRiaUtils.originalDir, (String) this.output);
                        RenmeRiaEdit.saveBitmapToPng(renmeRiaEdit.editCanvas.exportBitmap(), RenmeRiaUtils.wallpaperDir, (String) this.output);
                        RenmeRiaEdit.saveBitmapToPng(renmeRiaEdit.editCanvas.exportVisibleBitmap(), RenmeRiaUtils.staticWallpaperDir, (String) this.output);
                        Iterator it = renmeRiaEdit.editCanvas.stickers.iterator();
                        while (it.hasNext()) {
                            StickerItem stickerItem = (StickerItem) it.next();
                            RenmeRiaEdit.saveBitmapToPng(stickerItem.contentBitmap, RenmeRiaUtils.stickerDir, stickerItem.name);
                        }
                        // Files of the wallpaper being re-edited are removed only once the new
                        // ones are written.
                        if (renmeRiaEdit.initialPath != null) {
                            RenmeRiaUtils.deleteDiyFiles(renmeRiaEdit.initialPath);
                        }
                        StickerView stickerView = renmeRiaEdit.editCanvas;
                        String str = (String) this.output;
                        // The layout JSON is written by a separate mode 2 task whose completion is
                        // not awaited, so true is returned once the PNGs exist and the save screen
                        // may open before the JSON is written.
                        new WallpaperSaveTask(stickerView, str).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        return Boolean.valueOf(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when editCanvas is null or a PNG write fails; onPostExecute then does not
                // open the save screen.
                return Boolean.valueOf(false);
            case 1:
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so this null
                // never reaches the Integer unboxing there.
                if (isCancelled()) {
                    return null;
                }
                if (this.tag != null) {
                    try {
                        // Only direct children of a folder are deleted; a subfolder that still
                        // holds files is not removed, yet the result is still 1. A missing path
                        // also gives 1, while a null tag or an exception, such as listFiles
                        // returning null, gives 0.
                        if (((File) this.tag).isDirectory()) {
                            for (File delete : ((File) this.tag).listFiles()) {
                                delete.delete();
                            }
                        } else if (((File) this.tag).exists()) {
                            ((File) this.tag).delete();
                        }
                        return Integer.valueOf(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return Integer.valueOf(0);
            default:
                // Each JSON put failure is only logged, so a partly filled sticker object is still
                // added to the array.
                String fileName = (String) this.output;
                JSONObject layoutJson = new JSONObject();
                JSONArray stickerArray = new JSONArray();
                ArrayList stickers = ((StickerView) this.tag).stickers;
                Rect rect = ((StickerView) this.tag).bounds;
                Iterator it = stickers.iterator();
                while (it.hasNext()) {
                    StickerItem stickerItem = (StickerItem) it.next();
                    JSONObject stickerJson = new JSONObject();
                    try {
                        stickerJson.put("isLiveSticker", stickerItem.liveSticker);
                        stickerJson.put("name", stickerItem.name);
                        Point point = stickerItem.position;
                        stickerJson.put("position_x", point.x);
                        stickerJson.put("position_y", point.y);
                        stickerJson.put("rotation", stickerItem.rotation);
                        stickerJson.put("scale", stickerItem.scale);
                        stickerJson.put("center_rotation", stickerItem.diagonalAngle);
                        stickerJson.put("flip_horizontal", stickerItem.flipHorizontal);
                        stickerJson.put("flip_vertical", stickerItem.flipVertical);
                        stickerJson.put("width", stickerItem.getContentWidth());
                        // Height falls back to 0 when the sticker has no bitmap.
                        stickerJson.put("height", stickerItem.contentBitmap != null ? stickerItem.contentBitmap.getHeight() : 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // contentWidth and contentHeight come from the StickerView bounds, so
                        // every sticker object repeats the same pair.
                        stickerJson.put("contentWidth", rect.width());
                        stickerJson.put("contentHeight", rect.height());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    stickerArray.put(stickerJson);
                }
                try {
                    // name points at the JSON file itself, and imgPath at originalDir joined with
                    // the same name that mode 0 uses for the background.
                    layoutJson.put("name", RenmeRiaUtils.jsonDir + File.separator + fileName);
                    layoutJson.put("imgPath", RenmeRiaUtils.originalDir + File.separator + fileName);
                    layoutJson.put("stickers", stickerArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Missing parent folders are created first, and an existing file with this name is
                // deleted and recreated, so the new JSON replaces older content.
                File file = new File(RenmeRiaUtils.jsonDir + File.separator + fileName);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        file.delete();
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // getBytes with no argument encodes in the platform default charset; a
                        // write failure is only logged, and the task returns null either way.
                        fileOutputStream.write(layoutJson.toString().getBytes());
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
        }
    }

    @Override
    public void onProgressUpdate(Object[] objArr) {
        switch (this.type) {
            case 1:
                super.onProgressUpdate((Void[]) objArr);
                return;
            default:
                super.onProgressUpdate(objArr);
                return;
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        switch (this.type) {
            case 0:
                // The save screen opens only when the save succeeded. Either way 2002 closes the
                // saving dialog and lets the save menu be tapped again.
                super.onPostExecute((Boolean) obj);
                RenmeRiaEdit renmeRiaEdit = (RenmeRiaEdit) this.tag;
                if (Boolean.TRUE.equals(obj)) {
                    ToastUtils.onEvent(renmeRiaEdit, "diy_wallpaper_add_wallpaper");
                    renmeRiaEdit.startActivity(new Intent(renmeRiaEdit, RenmeRiaSaveActivity.class));
                }
                Handler handler = renmeRiaEdit.pageHelper;
                if (handler != null) {
                    handler.sendEmptyMessage(2002);
                    return;
                }
                return;
            case 1:
                // Result 1 sends message 5 and result 0 sends message 6 to the Handler held in
                // output.
                int intValue = ((Integer) obj).intValue();
                switch (intValue) {
                    case 0:
                        ((Handler) this.output).sendEmptyMessage(6);
                        break;
                    case 1:
                        ((Handler) this.output).sendEmptyMessage(5);
                        break;
                }
                super.onPostExecute(Integer.valueOf(intValue));
                return;
            default:
                super.onPostExecute(obj);
                return;
        }
    }
}

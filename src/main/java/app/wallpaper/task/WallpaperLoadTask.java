/*
 * Runs one of two background jobs chosen by the constructor: mode 0 gathers the online wallpaper
 * catalogue, and mode 1 applies a local image as the device wallpaper. In mode 0, doInBackground
 * reads three remote JSON feeds into DeleteClickListener items, and onPostExecute shuffles them
 * into the LiveWallpaperTabView reached through target, building or refreshing its ThemeHelper
 * adapter. In mode 1, the image path comes from the execute parameters, and onPostExecute asks the
 * MineThemeView in target to show the result. target is the only state shared between the two
 * phases; the mode-0 constructor leaves it null, so the caller must assign a d1_2 for the list to
 * reach the UI.
 */
package app.wallpaper.task;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.d1_2;
import com.welrovan.theme.store.MineThemeView;
import com.welrovan.theme.store.livewallpaper.LiveWallpaperTabView;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.ThemeResolver;
import app.concurrent.FileUtils;
import app.helper.AppUtils;
import wallpaper2.WallpaperBitmaps;

public final class WallpaperLoadTask extends AsyncTask {
    /**
     * The mode-1 constructor keeps the view so that onPostExecute can report the apply result on
     * it.
     */
    public WallpaperLoadTask(MineThemeView view) {
        super();
        mode = 1;
        target = view;
    }

    /**
     * The mode-0 constructor; target stays null until it is assigned, and a null target makes
     * onPostExecute skip the UI update.
     */
    public WallpaperLoadTask() {
        super();
        mode = 0;
    }

    public final int mode;

    /**
     * Holds a MineThemeView in mode 1, and in mode 0 a d1_2 whose b field is a
     * LiveWallpaperTabView; the casts in onPostExecute depend on this pairing.
     */
    public Object target;

    @Override
    public final Object doInBackground(Object[] voids) {
        ArrayList<DeleteClickListener> listAll = new ArrayList<>();
        switch (mode) {
            case 0: {
                ArrayList<DeleteClickListener> listLive = new ArrayList<>();
                try {
                    // The first request returns only the address of the real config under "data";
                    // the second fetch reads the wallpaper list from that address.
                    JSONObject object = new JSONObject(AppUtils.fetchUrlTextBuffered(new Bundle(), "https://wallpaper-config.example/wp/livewpcfg.php?p=livewp"));
                    String jsonStr = AppUtils.fetchUrlTextBuffered(new Bundle(), object.getString("data"));
                    JSONObject jsonData = new JSONObject(jsonStr);
                    jsonData.getInt("config_version");
                    JSONArray wallpapers = jsonData.getJSONArray("data");

                    for (int i = 0, size = wallpapers.length(); i < size; i++) {
                        JSONObject wallpaper = wallpapers.getJSONObject(i);
                        String name = wallpaper.getString("wallpaper_name");
                        String type = wallpaper.getString("wallpaper_type");
                        DeleteClickListener bean = new DeleteClickListener(type, name);
                        bean.url = wallpaper.getString("wallpaper_url");
                        bean.preview = wallpaper.getString("wallpaper_preview");
                        listLive.add(bean);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

                ArrayList<DeleteClickListener> listWaterRipples = new ArrayList<>();
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("https://wallpaper-config.example/wp/get_waterripple_wp.php");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // The 8-second timeouts apply to each of the two requests, so a stalled server
                    // fails with an IOException instead of holding the background thread.
                    connection.setReadTimeout(8000);
                    connection.setConnectTimeout(8000);
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    in.close();
                    connection.disconnect();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // This is the same two-step lookup as the live feed, done with a raw
                    // HttpURLConnection: the data field names the URL of the actual list.
                    String apiUrl = jsonObject.getString("data");
                    connection = (HttpURLConnection) new URL(apiUrl).openConnection();
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setRequestMethod("GET");
                    in = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    response = new StringBuilder();

                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }

                    reader.close();
                    in.close();
                    connection.disconnect();
                    jsonObject = new JSONObject(response.toString());

                    String config_version = jsonObject.getString("config_version");
                    JSONArray waterRipple = jsonObject.getJSONArray("data");

                    for (int i = 0; i < waterRipple.length(); i++) {
                        JSONObject watterWallpaper = waterRipple.getJSONObject(i);
                        String waterRippleName = watterWallpaper.getString("wallpaper_name");
                        // Every item from this feed gets the fixed type
                        // type_water_ripple_wallpaper rather than a type read from the JSON.
                        DeleteClickListener waterRippleBean = new DeleteClickListener("type_water_ripple_wallpaper", waterRippleName);
                        waterRippleBean.url = watterWallpaper.getString("wallpaper_url");
                        waterRippleBean.preview = watterWallpaper.getString("wallpaper_preview");
                        String wallpaperSize = watterWallpaper.getString("wallpaper_size");
                        try {
                            double num = Double.parseDouble(wallpaperSize) / 1024 / 1024;
                            String result = String.format("%.2f", num);
                        } catch (Exception ignored) {

                        }

                        listWaterRipples.add(waterRippleBean);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Disconnects whichever connection was opened last, which covers an exception
                    // that left it open.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                ArrayList<DeleteClickListener> listVideo = new ArrayList<>();
                try {
                    JSONObject videoObject = new JSONObject(AppUtils.fetchUrlTextBuffered(new Bundle(), "https://wallpaper-config.example/videowp/getcfg.txt"));
                    JSONArray videoArray = videoObject.getJSONArray("video_wallpapers");
                    for (int i = 0, size = videoArray.length(); i < size; i++) {
                        JSONObject videoWallpaper = videoArray.getJSONObject(i);
                        String video_name = videoWallpaper.getString("video_name");
                        DeleteClickListener bean = new DeleteClickListener("type_video_wallpaper", video_name);
                        bean.views = videoWallpaper.getInt("video_views");
                        bean.preview = videoWallpaper.optString("thumbnail_url");
                        bean.videoUrl = videoWallpaper.optString("video_url");
                        // Uri.encode escapes every character except the listed ones, so spaces or
                        // non-ASCII characters become percent-encoded while the scheme, path and
                        // query separators and any existing %-escapes stay intact.
                        bean.preview = Uri.encode(bean.preview, "-![.:/,%?&=]");
                        bean.videoUrl = Uri.encode(bean.videoUrl, "-![.:/,%?&=]");
                        listVideo.add(bean);
                    }
                    // The reversal flips the server's order of the video items only.
                    Collections.reverse(listVideo);
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                // The combined order is live, then water ripple, then video; onPostExecute
                // shuffles the list when it is non-empty.
                listAll.addAll(listLive);
                listAll.addAll(listWaterRipples);
                listAll.addAll(listVideo);
                return listAll;
            }
            default: {
                // The execute parameters array must itself be a String[] with the image path
                // first, or this cast throws.
                String str = ((String[]) voids)[0];
                Bitmap ret = ThemeResolver.decodeBitmap(str);
                // A failed decode leaves the wallpaper unchanged and still returns null, so
                // onPostExecute cannot tell the two outcomes apart.
                if (null != ret) {
                    MineThemeView view = (MineThemeView) this.target;
                    view.context.getResources();
                    Context ctx = view.context;

                    WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                    // The bitmap is scaled to the screen size before it is set for the home
                    // screen; on API 24 and above the same bitmap is also applied to the lock
                    // screen with FLAG_LOCK.
                    PointF p = WallpaperBitmaps.getScreenSize(wm);
                    ret = WallpaperBitmaps.scaleToFit(ret, p);

                    WallpaperBitmaps.setWallpaper(ctx, ret, p);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        WallpaperBitmaps.setWallpaperForTarget(ctx, ret, p, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? WallpaperManager.FLAG_LOCK : 2);
                    }
                    WallpaperBitmaps.sendWallpaperSizeBroadcast(ctx);
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {

            case 0: {
                ArrayList<DeleteClickListener> listAll = (ArrayList<DeleteClickListener>) result;
                super.onPostExecute(listAll);
                d1_2 act = ((d1_2) this.target);
                if (act != null) {
                    LiveWallpaperTabView tabView = (LiveWallpaperTabView) act.b;
                    tabView.items = listAll;

                    // The shuffle happens in place on the list held by tabView.items, which is the
                    // same object that doInBackground returned.
                    if (AppUtils.isCollectionNotEmpty(listAll)) {
                        Collections.shuffle(tabView.items);
                    }
                    ThemeHelper frame = tabView.wallpaperItem;
                    // The adapter is built only once; later runs just swap its data and call
                    // notifyDataSetChanged.
                    if (frame == null) {
                        Context context = tabView.getContext();
                        ThemeHelper res = new ThemeHelper();
                        res.context = context;
                        res.data = tabView.items;
                        WallpaperManager.getInstance(context);
                        res.videoService = new VideoWallpaperService();
                        int mColumnCount = context.getResources().getInteger(R.integer.theme_grid_columns_online);
                        int size = context.getResources().getDimensionPixelSize(R.dimen.lib_theme_item_space_padding);
                        // The screen width is split among the columns after removing one padding
                        // gap per column plus one, e.g. width 1080, 3 columns and padding 12 give
                        // (1080 - 48) / 3 = 344, and a height of 344 * 1.777 = 611 after
                        // truncation.
                        int availableWidth = FileUtils.screenWidth - ((mColumnCount + 1) * size);
                        int width = availableWidth / mColumnCount;
                        int height = (int) ((float) width * 1.777F);
                        res.cellWidth = width;
                        res.cellHeight = height;
                        tabView.wallpaperItem = res;
                        tabView.recyclerView.setAdapter(tabView.wallpaperItem);
                    } else {
                        frame.data = tabView.items;
                        frame.notifyDataSetChanged();
                    }
                }
                break;
            }
            default: {
                Void ret = (Void) result;
                int position = MineThemeView.DEFAULT_POSITION;
                MineThemeView act = ((MineThemeView) this.target);
                // Runs on the UI thread whether or not the wallpaper was applied, because
                // doInBackground returns null in both cases.
                act.showApplyResult();
                super.onPostExecute(ret);
            }
        }
    }
}

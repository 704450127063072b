/*
 * Serves launcher theme and grid-preview data to other processes through a content provider. The
 * call method builds a preview renderer from the caller's extras and hands back its surface
 * package and a callback message. It tracks one lifecycle observer per host binder token in a
 * shared map. Every later teardown path (host death, a message on the callback, a replacement
 * preview or a failure) goes through destroyObserver. The query and update methods read and write
 * theme settings in shared preferences, keyed by the URI path, and some writes also flush the icon
 * cache and flag the launcher for restart.
 */
package com.aries.launcher.graphics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.preference.PreferenceManager;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.c1_2;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.Utilities;
import com.aries.launcher.theme.LauncherThemeUtil;
import com.aries.launcher.util.Executors;
import com.welrovan.theme.ThemePrefs;

import prefs.PrefsHelper;

public class GridCustomizationsProvider extends ContentProvider {

    /**
     * Maps each host binder token to its live observer, so a host has at most one preview at a
     * time. call and destroyObserver both lock on this provider, which guards the map.
     */
    private final ArrayMap<IBinder, PreviewLifecycleObserver> mActivePreviews = new ArrayMap<>();

    /** Tears down the preview that belongs to the given observer. */
    public static void releaseObserver(GridCustomizationsProvider provider, PreviewLifecycleObserver observer) {
        provider.destroyObserver(observer);
    }

    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        // Any method name other than get_preview is ignored, and the caller gets null.
        if (!"get_preview".equals(method)) {
            return null;
        }
        // This takes the same monitor as the synchronized destroyObserver, so the
        // replace-then-insert on the map is atomic; the lock is reentrant, so destroyObserver can
        // be called from inside.
        synchronized (this) {
            PreviewLifecycleObserver observer = null;
            try {
                PreviewSurfaceRenderer renderer = new PreviewSurfaceRenderer(getContext(), extras);

                // An earlier preview for the same host is destroyed before the new one replaces
                // it. With no earlier entry, get returns null and destroyObserver returns at once.
                destroyObserver(mActivePreviews.get(renderer.getHostToken()));

                observer = new PreviewLifecycleObserver(renderer);
                mActivePreviews.put(renderer.getHostToken(), observer);

                // The renderer loads on the model worker thread so this binder call returns
                // without waiting for the load.
                LauncherModel.sWorker.post(renderer::loadAsync);

                final Bundle result = new Bundle();
                // On R and later, death of the host's binder releases the preview, and the surface
                // package goes back for embedding; on older releases the result holds only the
                // callback.
                if (Utilities.ATLEAST_R) {
                    renderer.getHostToken().linkToDeath(observer, 0);
                    result.putParcelable("surface_package", renderer.getSurfacePackage());
                }
                // Replies sent to this messenger are handled on the main looper by the observer,
                // and any message at all ends the preview.
                final Messenger messenger = new Messenger(new Handler(Executors.MAIN_EXECUTOR.getLooper(), observer));
                final Message msg = Message.obtain();
                msg.replyTo = messenger;
                result.putParcelable("callback", msg);
                return result;

            } catch (Exception e) {
                Log.e("GridCustom_Provider", "Unable to generate preview", e);

                // The observer is null if the failure came before it was built; otherwise its
                // partial setup and map entry are undone.
                if (observer != null) {
                    destroyObserver(observer);
                }
                return null;
            }
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each known path returns a single-row, single-column cursor, and an unknown path returns
        // null.
        switch (uri.getPath()) {
            case "/icon_themed":
            case "/get_icon_themed": {
                MatrixCursor row = new MatrixCursor(new String[]{"boolean_value"});
                // This is 1 only when the current theme package equals the fixed adapter package
                // that the set_icon_themed update stores when enabled.
                boolean isThemed = TextUtils.equals(LauncherThemeUtil.getThemePackageName(getContext(), false), "com.welrovan.theme.wallpaper_adapter");
                row.newRow().add("boolean_value", isThemed ? 1 : 0);
                return row;
            }
            case "/color_cfg": {
                MatrixCursor cursor = new MatrixCursor(new String[]{"string_value"});
                MatrixCursor.RowBuilder newRow = cursor.newRow();
                SharedPreferences prefs = Utilities.getPrefs(getContext());
                // When the preference is unset, a built-in JSON default is returned instead of an
                // empty value.
                newRow.add("string_value", prefs.getString("theme_customization_overlay_packages", "[\n"
                        + "    {\n"
                        + "        \"_applied_timestamp\": 1731895688154,\n"
                        + "        \"fg\": \"[{\\\"angle\\\":0,\\\"colorTypes\\\":[],\\\"colors\\\":[-1],\\\"positions\\\":[],\\\"radial\\\":1.0,\\\"type\\\":\\\"color_source\\\",\\\"xOffset\\\":0.5,\\\"yOffset\\\":0.5},{\\\"angle\\\":0,\\\"colorTypes\\\":[],\\\"colors\\\":[-1],\\\"positions\\\":[],\\\"radial\\\":1.0,\\\"type\\\":\\\"color_source\\\",\\\"xOffset\\\":0.5,\\\"yOffset\\\":0.5}]\",\n"
                        + "        \"bg\": \"[{\\\"angle\\\":0,\\\"colorTypes\\\":[],\\\"colors\\\":[-16777216],\\\"positions\\\":[],\\\"radial\\\":1.0,\\\"type\\\":\\\"color_normal\\\",\\\"xOffset\\\":0.5,\\\"yOffset\\\":0.5}]\",\n"
                        + "        \"android.theme.customization.color_source\": \"custom\",\n"
                        + "        \"android.theme.customization.color_index\": \"0\",\n"
                        + "        \"android.theme.customization.theme_style\": \"SPRITZ\",\n"
                        + "        \"android.theme.customization.color_both\": \"1\"\n"
                        + "    }\n"
                        + "]"));
                return cursor;
            }
            case "/color_cfg_preview": {
                MatrixCursor cursor2 = new MatrixCursor(new String[]{"string_value"});
                MatrixCursor.RowBuilder newRow2 = cursor2.newRow();
                newRow2.add("string_value", Utilities.getPrefs(getContext()).getString("theme_customization_overlay_packages_preview", "{}"));
                return cursor2;
            }
            case "/icon_back_name": {
                MatrixCursor cursor3 = new MatrixCursor(new String[]{"string_value"});
                MatrixCursor.RowBuilder newRow3 = cursor3.newRow();
                newRow3.add("string_value", Utilities.getPrefs(getContext()).getString("theme_icon_back", "{}"));
                return cursor3;
            }
            case "/icon_decorator_name": {
                MatrixCursor cursor4 = new MatrixCursor(new String[]{"string_value"});
                MatrixCursor.RowBuilder newRow4 = cursor4.newRow();
                newRow4.add("string_value", Utilities.getPrefs(getContext()).getString("theme_icon_decorator", "{}"));
                return cursor4;
            }
            case "/icon_shape_name": {
                MatrixCursor cursor5 = new MatrixCursor(new String[]{"string_value"});
                MatrixCursor.RowBuilder newRow5 = cursor5.newRow();
                // The shape name is read from the PrefsHelper store, which is where the
                // icon_shape_name update also writes it.
                newRow5.add("string_value", PrefsHelper.getInstance(getContext()).getString(PrefsHelper.getPrefName(getContext()), "theme_icon_shape", "{}"));
                return cursor5;
            }
            case "/icon_stroke_name": {
                MatrixCursor cursor6 = new MatrixCursor(new String[]{"string_value"});
                MatrixCursor.RowBuilder newRow6 = cursor6.newRow();
                // Unlike the other paths, the stroke default comes from a string resource rather
                // than an empty JSON object.
                newRow6.add("string_value", PrefsHelper.getInstance(getContext()).getString(PrefsHelper.getPrefName(getContext()), "theme_icon_stroke", getContext().getString(R.string.icon_shape_stroke_cfg_def)));
                return cursor6;
            }
            default:
                return null;
        }
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        char c;
        String uriPath = uri.getPath();
        // The path is first mapped to a numeric case code that the second switch dispatches on.
        // For example, /color_cfg maps to '\f' (12) and runs the full color rebuild, while an
        // unknown path gets 65535, falls to default and reports 0 rows.
        switch (uriPath) {
            case "/icon_back_name":
                c = 1;
                break;
            case "/icon_themed_preview":
                c = 0;
                break;
            case "/color_cfg_preview":
                c = 7;
                break;
            case "/color_cfg":
                c = '\f';
                break;
            case "/icon_stroke_name_preview":
                c = '\b';
                break;
            case "/set_icon_themed":
                c = 2;
                break;
            case "/icon_back_name_preview":
                c = '\t';
                break;
            case "/icon_shape_name":
                c = 4;
                break;
            case "/icon_shape_name_preview":
                c = '\n';
                break;
            case "/icon_decorator_name":
                c = 3;
                break;
            case "/icon_stroke_name":
                c = 5;
                break;
            case "/icon_mask_name":
                c = '\r';
                break;
            case "/icon_themed":
                c = 11;
                break;
            case "/icon_decorator_name_preview":
                c = 6;
                break;
            default:
                c = 65535;
                break;
        }
        final Context context;
        switch (c) {
            case 0:
                // Themed-icon preview is accepted without storing anything.
                return 1;
            case 2:
            // Both the set_icon_themed and icon_themed paths land here.
            case 11: {
                boolean hasTheme = values.getAsBoolean("boolean_value");
                // The boolean is stored with apply, so it is written in the background, while the
                // other handlers use commit, which writes before returning.
                Utilities.getPrefs(getContext()).edit().putBoolean("themed_icons", hasTheme).apply();
                if (hasTheme) {
                    // Enabling switches to the adapter theme package and first empties the mask
                    // rectangle. Disabling switches to the internal theme package and clears the
                    // theme file name.
                    LauncherThemeUtil.maskOutRect.setEmpty();
                    ThemePrefs.setThemePackageName(getContext(), "com.welrovan.theme.wallpaper_adapter");
                } else {
                    ThemePrefs.setThemePackageName(getContext(), "com.welrovan.theme.internal_13");
                    ThemePrefs.setThemeFileName(getContext(), "");
                }
                // The cached icons were drawn under the old theme, so the cache is cleared and the
                // launcher is flagged to restart.
                LauncherAppState.INSTANCE.get(getContext()).getIconCache().clear();
                Launcher.mNeedRestart = true;
                return 1;
            }
            case 1: {
                String name = values.getAsString("name");
                Utilities.getPrefs(getContext()).edit().putString("theme_icon_back", name).commit();
                return 1;
            }
            case 3: {
                String name2 = values.getAsString("name");
                Utilities.getPrefs(getContext()).edit().putString("theme_icon_decorator", name2).commit();
                return 1;
            }
            case 4: {
                String name3 = values.getAsString("name");
                // The cache is cleared and destroyed before the new shape is stored.
                LauncherAppState.INSTANCE.get(getContext()).getIconCache().clearAndDestroy();
                Context context2 = getContext();
                // Choosing "none" turns use_icon_shape off. The group name goes to the default
                // preferences, and query reads the shape from the PrefsHelper store written below.
                PreferenceManager.getDefaultSharedPreferences(context2).edit().putBoolean("use_icon_shape", !TextUtils.equals(name3, "none")).putString("internal_icon_shape_group", name3).commit();
                PrefsHelper.getInstance(getContext()).putString(PrefsHelper.getPrefName(getContext()), "theme_icon_shape", name3);
                return 1;
            }
            case 5: {
                String name4 = values.getAsString("name");
                PrefsHelper.getInstance(getContext()).putString(PrefsHelper.getPrefName(getContext()), "theme_icon_stroke", name4);
                return 1;
            }
            case 6: {
                String name5 = values.getAsString("name");
                // Preview paths write to separate _preview keys and leave the applied values
                // alone. Of these keys, only the color preview is read back by query here.
                Utilities.getPrefs(getContext()).edit().putString("theme_icon_decorator_preview", name5).commit();
                return 1;
            }
            case 7: {
                // Color configs arrive under string_value, while the icon paths read a name key.
                String name6 = values.getAsString("string_value");
                Utilities.getPrefs(getContext()).edit().putString("theme_customization_overlay_packages_preview", name6).commit();
                return 1;
            }
            case 8: {
                String name7 = values.getAsString("name");
                Utilities.getPrefs(getContext()).edit().putString("theme_icon_stroke_preview", name7).commit();
                return 1;
            }
            case 9: {
                String name8 = values.getAsString("name");
                Utilities.getPrefs(getContext()).edit().putString("theme_icon_back_preview", name8).commit();
                return 1;
            }
            case 10: {
                String name9 = values.getAsString("name");
                PrefsHelper.getInstance(getContext()).putString(PrefsHelper.getPrefName(getContext()), "theme_icon_shape_preview", name9);
                return 1;
            }
            case 12: {
                context = getContext();
                String isThemed = values.getAsString("string_value");
                // The new config is stored first, then the icon cache is cleared and rebuilt
                // around the same string, the model load is reset, and the launcher is flagged to
                // restart.
                Utilities.getPrefs(getContext()).edit().putString("theme_customization_overlay_packages", isThemed).commit();
                LauncherAppState.INSTANCE.get(context).getIconCache().clearAndDestroy();
                LauncherAppState.INSTANCE.get(context).getIconCache().updateColorAdapter(isThemed, c1_2.a, c1_2.b);
                LauncherAppState.INSTANCE.get(context).getModel().resetModelLoad();
                Launcher.mNeedRestart = true;
                return 1;
            }
            case 13: {
                String name10 = values.getAsString("name");
                Utilities.getPrefs(getContext()).edit().putString("theme_icon_mask", name10).commit();
                return 1;
            }
            default:
                return 0;
        }
    }

    /**
     * Repeated calls for the same observer are harmless because the destroyed flag stops them
     * after the first.
     */
    private synchronized void destroyObserver(final PreviewLifecycleObserver observer) {
        if (observer == null || observer.destroyed) {
            return;
        }
        observer.destroyed = true;
        if (Utilities.ATLEAST_R) {
            // The unlink mirrors the linkToDeath that call made only on R and later.
            observer.renderer.getHostToken().unlinkToDeath(observer, 0);
        }
        // The renderer is destroyed on the main executor, which is the same thread that handles
        // the callback messages.
        Executors.MAIN_EXECUTOR.execute(observer.renderer::destroy);
        // The entry is removed only if it still points at this observer. Otherwise a newer preview
        // for the same host token, put in place by call, would be dropped.
        if (mActivePreviews.get(observer.renderer.getHostToken()) == observer) {
            mActivePreviews.remove(observer.renderer.getHostToken());
        }
    }

    /**
     * One observer covers one preview. It ends the preview when the host binder dies or when any
     * message arrives on the callback messenger.
     */
    public class PreviewLifecycleObserver implements IBinder.DeathRecipient, Handler.Callback {
        /**
         * Set once, under the provider's lock, by destroyObserver, so later release attempts do
         * nothing.
         */
        public boolean destroyed = false;
        public final PreviewSurfaceRenderer renderer;

        public PreviewLifecycleObserver(PreviewSurfaceRenderer previewSurfaceRenderer) {
            this.renderer = previewSurfaceRenderer;
        }

        @Override
        public final void binderDied() {
            GridCustomizationsProvider.releaseObserver(GridCustomizationsProvider.this, this);
        }

        @Override
        public final boolean handleMessage(Message message) {
            // Returning true marks the message as handled, whatever its contents.
            GridCustomizationsProvider.releaseObserver(GridCustomizationsProvider.this, this);
            return true;
        }
    }

    @Override
    public final boolean onCreate() {
        // Nothing is initialized here; each request uses getContext directly.
        return true;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        // Inserting is not supported: it stores nothing and returns no URI.
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting is not supported and always reports zero rows.
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        // Every URI gets the same directory MIME type, whatever its path.
        return "vnd.android.cursor.dir/launcher_grid";
    }
}

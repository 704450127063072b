/*
 * Keeps a custom icon choice for each app component: a string value in a private SharedPreferences
 * file and a PNG bitmap in a hidden directory, both named by a key built from package and
 * component. Current keys join the two names with "_" and older keys with ":". getValue moves an
 * old-format entry to the current key when it reads one. removeValue falls back to the old key's
 * entry and file when no current-format file exists. The preference store is a lazily created
 * single instance, while the bitmap file methods are static and need no instance.
 */
package com.aries.launcher;

import theme.ThemeResolver;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ChangeIconPreference {

    /**
     * Hidden directory for saved icon bitmaps; getImgSavePath creates it on demand.
     */
    private static final String PATH_IMAGE_SAVE = KKStoreTabHostActivity.storagePath + File.separator + "launcher_aries" + "/" + ".changeicon";
    private SharedPreferences mPref;
    private static ChangeIconPreference mSelf;

    /**
     * For example, "com.app" and "com.app.Main" give "com.app_com.app.Main"; a null component
     * gives just the package name.
     */
    private static String combineBmpName(String packageName, String componetName) {
        if (componetName == null) {
            return packageName;
        }
        return packageName + "_" + componetName;
    }

    // Key format used by earlier versions, still read for migration
    private static String combineBmpNameOld(String packageName, String componetName) {
        if (componetName == null) {
            return packageName;
        }
        return packageName + ":" + componetName;
    }

    /**
     * The second argument is used as the file name inside the save directory, and callers pass the
     * combined key; the package name only decides whether null is returned.
     */
    public static File getImgSavePath(String packageName, String componetName) {
        if (packageName == null) {
            return null;
        }
        File mSaveBmpPath = new File(PATH_IMAGE_SAVE);
        if (!mSaveBmpPath.exists()) {
            mSaveBmpPath.mkdirs();
        }
        return new File(mSaveBmpPath, componetName);

    }

    /**
     * Only the Context passed on the first call is used to open the preferences file.
     */
    public static ChangeIconPreference getInstance(Context context) {
        if (mSelf == null) {
            mSelf = new ChangeIconPreference(context);
        }
        return mSelf;
    }

    private ChangeIconPreference(Context context) {
        mPref = context.getSharedPreferences("change_icon", Context.MODE_PRIVATE);
    }

    public void setValue(String packageName, String componentName, String value) {
        // Empty package or component names store nothing; commit writes synchronously before
        // returning.
        if (packageName.equals("") || componentName.equals("")) {
            return;
        }
        mPref.edit().putString(combineBmpName(packageName, componentName), value).commit();
    }

    public void removeValue(String packageName, String componentName) {
        mPref.edit().remove(combineBmpName(packageName, componentName)).commit();
        File imagePath = getImgSavePath(packageName, combineBmpName(packageName, componentName));
        // The old-format entry and file are cleared only when no file exists under the current
        // key.
        if (imagePath.exists()) {
            imagePath.delete();
        } else {
            mPref.edit().remove(combineBmpNameOld(packageName, componentName)).commit();
            File imagePathOld = getImgSavePath(packageName, combineBmpNameOld(packageName, componentName));
            if (imagePathOld.exists()) {
                imagePathOld.delete();
            }
        }
    }

    public String getValue(String packageName, String componetName) {
        // The old key is checked first; on a hit it is removed and the value is rewritten under
        // the "_" key, so later reads find it there.
        String filePathOld = combineBmpNameOld(packageName, componetName);
        String result = mPref.getString(filePathOld, null);
        if (result != null) {
            // Move the value from the old key to the current one
            mPref.edit().remove(combineBmpNameOld(packageName, componetName)).commit();
            setValue(packageName, componetName, result);
        } else {
            String filePath = combineBmpName(packageName, componetName);
            result = mPref.getString(filePath, null);
        }
        return result;
    }

    public static void saveBmp(Bitmap bmp, String packageName, String componentName) {
        OutputStream outputStream = null;
        try {
            // The file is opened before the null check, so it is created even when no bitmap is
            // written.
            outputStream = new FileOutputStream(getImgSavePath(packageName, combineBmpName(packageName, componentName)));
            if (bmp == null) {
                return;
            }
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            // On any failure the bitmap is recycled, so the caller must not use it afterwards.
            if (bmp != null) bmp.recycle();
        } finally {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public static Bitmap getBitmap(String packageName, String componentName) {
        return ThemeResolver.decodeBitmap(getImgSavePath(packageName, combineBmpName(packageName, componentName)).getAbsolutePath());
    }

    public static Bitmap getBitmapOld(String packageName, String componentName) {
        // Reads the bitmap saved under the ":"-joined file name.
        return ThemeResolver.decodeBitmap(getImgSavePath(packageName, combineBmpNameOld(packageName, componentName)).getAbsolutePath());
    }
}

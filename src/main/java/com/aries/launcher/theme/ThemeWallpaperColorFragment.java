/*
 * Fragment that inflates a wallpaper-color layout and measures the full display size for the
 * current orientation. onCreate reads the wallpaper to show from the fragment arguments.
 * onCreateView takes the display from the host activity. It picks one of two stored points by the
 * system-wide orientation, fills that point with the display's real size and copies it into a new
 * Point.
 */
package com.aries.launcher.theme;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.media.h;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import aries.horoscope.launcher.R;

import com.android.wallpaper.model.WallpaperInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThemeWallpaperColorFragment extends Fragment{

    private final static ExecutorService sExecutor = Executors.newCachedThreadPool();

    private AtomicInteger mActivityCount = new AtomicInteger(0);
    protected WallpaperInfo mWallpaper;

    @Override
    public final @Nullable View onCreateView(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.theme_wallpaper_color_fragment,
                container, false);

        // requireActivity throws IllegalStateException when the fragment is not attached, so the
        // window manager lookup below always has an activity.
        final Activity activity = requireActivity();
        if (h.d == null) {
            h.d = new h(7);
        }
        h sizeCalculator = h.d;
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Orientation comes from the system Resources, not from this activity's configuration, so
        // the two can differ.
        int orientation = Resources.getSystem().getConfiguration().orientation;
        Point smallestSize;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ((Point) sizeCalculator.b == null) {
                sizeCalculator.b = new Point();
            }
            // getRealSize writes the full display size in pixels into the point, including system
            // decoration areas, for example 1080x2340 in portrait. smallestSize is a separate copy
            // of it.
            display.getRealSize((Point) sizeCalculator.b);
            smallestSize = new Point((Point) sizeCalculator.b);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if ((Point) sizeCalculator.c == null) {
                sizeCalculator.c = new Point();
            }
            display.getRealSize((Point) sizeCalculator.c);
            smallestSize = new Point((Point) sizeCalculator.c);
        } else {
            // Reached for ORIENTATION_UNDEFINED (0) or any other unexpected value. The raw number
            // is logged before the fallback.
            Log.e("ScreenSizeCalculator",
                    "Unknown device orientation: " + Resources.getSystem().getConfiguration().orientation);
            // Unknown orientations are measured like portrait
            if ((Point) sizeCalculator.b == null) {
                sizeCalculator.b = new Point();
            }
            display.getRealSize((Point) sizeCalculator.b);
            smallestSize = new Point((Point) sizeCalculator.b);
        }

        throw null;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was created without a Bundle, and this line
        // then throws. The key must match the one the creator used to store the WallpaperInfo.
        mWallpaper = getArguments().getParcelable("");
        requireContext().getApplicationContext();
        requireContext();
        getContext();
        throw null;
    }

}

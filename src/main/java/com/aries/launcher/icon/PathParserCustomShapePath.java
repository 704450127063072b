/*
 * Wraps a path-data string as a custom shape, returning the string as given and parsing it into a
 * fresh Path on each getPath call.
 */
package com.aries.launcher.icon;

import android.graphics.Path;

import androidx.annotation.NonNull;

import com.aries.launcher.util.Themes;

public final class PathParserCustomShapePath implements CustomShapePath {
    final private String pathString;

    public PathParserCustomShapePath(@NonNull final String pathString) {
        this.pathString = pathString;
    }

    @Override
    public final String asPathString() {
        return this.pathString;
    }

    @Override
    public final Path getPath() {
        try {
            // Parse the path string
            return Themes.createPathFromPathData(pathString);
        } catch (Exception e) {
            return new Path();
        }
    }
}

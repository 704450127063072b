/*
 * Contract for a shape that can be drawn as a Path and written out as a string.
 */
package com.aries.launcher.icon;

import android.graphics.Path;

public interface CustomShapePath {
    String asPathString();
    Path getPath();
}

/*
 * Immutable value of four int corner colors, compared field by field. One constructor gives every
 * corner the same value, and the other sets each corner separately. equals and hashCode both use
 * all four fields, so equal objects always hash alike.
 */
package com.aries.launcher.icon;

import android.support.v4.media.SharedHelpers;

public final class CornerColors {
    final int mTopLeft;
    final int mBottomLeft;
    final int mTopRight;
    final int mBottomRight;

    public CornerColors(int color) {
        mTopLeft = color;
        mBottomLeft = color;
        mTopRight = color;
        mBottomRight = color;
    }

    @Override
    public final String toString() {
        return SharedHelpers.appendAndBuild(new StringBuilder("CornerColors(topLeft=").append(mTopLeft).append(", bottomLeft=")
                .append(mBottomLeft).append(", topRight=").append(mTopRight).append(", mBottomRight="), mBottomRight,
                ")");
    }

    public CornerColors(int topLeft, int bottomLeft, int topRight, int bottomRight) {
        mTopLeft = topLeft;
        mBottomLeft = bottomLeft;
        mTopRight = topRight;
        mBottomRight = bottomRight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CornerColors)) {
            return false;
        }
        CornerColors cornerColors = (CornerColors) obj;
        return mTopLeft == cornerColors.mTopLeft && mBottomLeft == cornerColors.mBottomLeft && mTopRight == cornerColors.mTopRight && mBottomRight == cornerColors.mBottomRight;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier fold in top-left, bottom-left, top-right, bottom-right order. For
        // example, corners 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810, and int overflow simply
        // wraps.
        return (((((mTopLeft * 31) + mBottomLeft) * 31) + mTopRight) * 31) + mBottomRight;
    }
}

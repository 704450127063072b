/*
 * Three corner shapes, each mapped to a drawing style by ordinal in CornerTypeUtil.
 */
package com.aries.launcher.icon;

public enum CornerType {
    CROP,
    ROUND,
    SQUIRCLE;
}

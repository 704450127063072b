/*
 * Empty final class with no members; instances hold no state.
 */
package com.aries.launcher.icon;

public final class AdaptiveDrawableLayersHolder {
}

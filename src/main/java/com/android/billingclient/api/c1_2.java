package com.android.billingclient.api;

/**
 * The colour-adapter theme's state: a and b the foreground and background colours of its icons
 * (GridCustomizationsProvider hands them on with a new colour configuration), c the state a theme
 * preview holds while it shows (ThemeChooseView).
 */
public final class c1_2 {
    public static int a = 0xFFFFFFFF;
    public static int b = 0xFF000000;
    public static c1_2 c;
}

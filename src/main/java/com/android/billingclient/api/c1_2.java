package com.android.billingclient.api;

/**
 * The colour-adapter theme's state: a and b are the plate and glyph colours its icons are tinted
 * with, c the state a theme preview holds while it shows (ThemeChooseView).
 */
public final class c1_2 {
    public static int a = 0xFFFFFFFF;
    public static int b = 0xFF000000;
    public static c1_2 c;
}

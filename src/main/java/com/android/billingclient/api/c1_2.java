package com.android.billingclient.api;

/** The colour-adapter theme's state that a theme preview holds while it shows (ThemeChooseView). */
public final class c1_2 {
    public static c1_2 c;
}

package com.aries.launcher.fontdata;

/**
 * One row of the font list: a font (a system family, or a font file in another app's assets) in
 * one style. Its save string, "fontName;style;appName;pkgName;fontPath;", is what the font
 * preference stores and {@link UserFonts#getTypefaceFromPref} reads back.
 */
public final class SelfFontBean {
    public final String mPackageName;
    public final String mPackagePath;
    public final String mFontPath;
    public final String mFontName;
    public final String mStyle;
    public final String mShowStr;

    public SelfFontBean(String packageName, String appName, String fontPath, String fontName, String style) {
        mPackageName = packageName;
        mPackagePath = appName;
        mFontPath = fontPath;
        mFontName = fontName;
        mStyle = style;
        mShowStr = fontName + " " + style;
    }

    public String getSavePrefStr() {
        return mFontName + ";" + mStyle + ";" + mPackagePath + ";" + mPackageName + ";" + mFontPath + ";";
    }
}

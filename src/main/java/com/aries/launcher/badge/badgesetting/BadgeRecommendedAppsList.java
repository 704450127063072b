/*
 * Holds a fixed public array of sixteen package names and no logic. Its first entry is the same
 * com.google.android.gm package that the adapter's normal mode gives its own settings row.
 */
package com.aries.launcher.badge.badgesetting;

public abstract class BadgeRecommendedAppsList {
  public static final String[] recommendedApps = new String[] {
          "com.google.android.gm",
          "com.instagram.android",
          "com.facebook.lite",
          "com.facebook.mlite",
          "com.facebook.orca",
          "com.twitter.android",
          "com.facebook.katana",
          "com.tencent.mm",
          "com.tencent.mobileqq",
          "com.whatsapp",
          "com.whatsapp.w4b",
          "org.telegram.messenger",
          "com.viber.voip",
          "com.imo.android.imous",
          "jp.naver.line.android",
          "com.snapchat.android"};
}

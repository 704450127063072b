/*
 * Builds the flat list of row descriptors for a badge settings list from two app lists. Each
 * descriptor carries a type code and, for app rows, the index into its own source list. The
 * constructor fixes the order: two leading rows (1000, 1001), a 1002 row only when recommended
 * apps exist, one 1004 row per recommended app, a 1003 row, then one 1005 row per common app.
 */
package com.aries.launcher.badge.badgesetting;

import com.aries.launcher.AppInfo;

import java.util.ArrayList;

public final class BadgeAppsItemHelper {
   private ArrayList<BadgeAppsItemInfo> itemInfos = new ArrayList<>();
   private ArrayList<AppInfo> mRecommendedApps;
   private ArrayList<AppInfo> mCommonApps;

   public BadgeAppsItemHelper(ArrayList<AppInfo> recommendedApps, ArrayList<AppInfo> commonApps) {
      mRecommendedApps = recommendedApps;
      mCommonApps = commonApps;
      BadgeAppsItemInfo info1 = new BadgeAppsItemInfo();
      info1.type = 1000;
      itemInfos.add(info1);
      BadgeAppsItemInfo info2 = new BadgeAppsItemInfo();
      info2.type = 1001;
      itemInfos.add(info2);
      // Example: 2 recommended and 3 common apps give 1000, 1001, 1002, two 1004 rows, 1003 and
      // three 1005 rows, nine items in all; with no recommended apps the 1002 row is left out but
      // the 1003 row stays.
      if (mRecommendedApps.size() > 0) {
         BadgeAppsItemInfo info = new BadgeAppsItemInfo();
         info.type = 1002;
         itemInfos.add(info);
      }
      // one item per recommended app
      for (int i = 0; i < mRecommendedApps.size(); i ++) {
         BadgeAppsItemInfo info = new BadgeAppsItemInfo();
         info.type = 1004;
         info.sectionPosition = i;
         itemInfos.add(info);
      }
      BadgeAppsItemInfo info3 = new BadgeAppsItemInfo();
      info3.type = 1003;
      itemInfos.add(info3);
      // one item per common app
      for (int i = 0; i < mCommonApps.size(); i ++) {
         BadgeAppsItemInfo info = new BadgeAppsItemInfo();
         info.type = 1005;
         info.sectionPosition = i;
         itemInfos.add(info);
      }
   }

   public ArrayList<BadgeAppsItemInfo> getItemInfo() {
      // Returns the internal list itself, so any change a caller makes alters the helper's items.
      return itemInfos;
   }

   public static final class BadgeAppsItemInfo {
      public static void setViewType(BadgeAppsItemInfo info, int type) { info.type = type; }
      public static void setPosition(BadgeAppsItemInfo info, int position) { info.sectionPosition = position; }
      /**
       * Indicates the type of items.
       */
      private int type;
      /**
       * position at section.
       */
      private int sectionPosition;

      public static void setType(BadgeAppsItemInfo info, int type) {
         info.type = type;
      }

      public static void setIndex(BadgeAppsItemInfo info, int index) {
         info.sectionPosition = index;
      }

      public int getSectionPosition() {
         return sectionPosition;
      }
      public int getType() {
         return type;
      }
   }
}

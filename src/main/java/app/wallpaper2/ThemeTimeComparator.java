/*
 * Casts both arguments to ThemeInfo and returns -1 when the first has the larger time, 0 when the
 * times are equal and 1 otherwise. Arguments of any other type throw ClassCastException.
 */
package app.wallpaper2;

import com.welrovan.theme.store.MineThemeView;

import model.ThemeInfo;

import java.util.Comparator;

// Orders themes by time, newest first
public final class ThemeTimeComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ThemeInfo firstTheme = (ThemeInfo)first;
      ThemeInfo secondTheme = (ThemeInfo)second;
      int position = MineThemeView.DEFAULT_POSITION;
	  if (firstTheme.time > secondTheme.time) {
         return -1;
	  } else {
         int result;
         if (firstTheme.time == secondTheme.time) {
            result = 0;
         } else {
            result = 1;
         }

         return result;
	  }
	}
}

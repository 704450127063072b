/*
 * Compares either files or AdBase items, depending on which constructor built it. The no-argument
 * form stores FALSE and orders files by time; the key form stores an f1_2 and orders items against
 * it.
 */
package app.diy;

import android.text.TextUtils;

import com.android.billingclient.api.f1_2;

import app.ads3.AdBase;

import java.io.File;
import java.util.Comparator;

// Mode 0 orders files by modification time; mode 1 puts the item matching the given key first.
public final class StickerTimeComparator implements Comparator {
  public final int mode;
  
  public final Object arg;
  
  public StickerTimeComparator() {
    mode = 0;
    // With FALSE, the file order is descending by modification time: newest first.
    Boolean ascending = Boolean.FALSE;
    this.arg = ascending;
  }
  
  public StickerTimeComparator(f1_2 key) {
    mode = 1;
    this.arg = key;
  }
  
  @Override
  public final int compare(Object first, Object second) {
    switch (mode) {
      case 0: {
        File firstFile = (File) first;
        File secondFile = (File) second;
        int result = 0;
        // Nulls sort first: two nulls compare equal, a null first file returns -1 and a null
        // second file returns 1.
        if (firstFile != null || secondFile != null) {
          if (firstFile != null) {
            if (secondFile == null)
              return 1; 
            long l = firstFile.lastModified() - secondFile.lastModified();
            if ((Boolean) arg) {
              if (l > 0L)
                return 1; 
              if (l == 0L)
                return result; 
            } else if (l <= 0L) {
              if (l == 0L)
                return result; 
              return 1;
            } 
          } 
          result = -1;
        } 
        return result;
      }
      default: {
        AdBase item1 = (AdBase) first;
        AdBase item2 = (AdBase) second;
        // Equal ids give 0. Otherwise the first item sorts first only when its id equals the key's
        // e value; every other case returns 1, so a matching second item also moves ahead.
        return TextUtils.equals(item1.id, item2.id) ? 0 : TextUtils.equals(item1.id, (String) ((f1_2) arg).e) ? -1 : 1;
      }
    } 
  }
  
  @Override
  public boolean equals(Object other) {
    switch (mode) {
      case 0:
        return true;
      default:
        return super.equals(other);
    } 
  }
}

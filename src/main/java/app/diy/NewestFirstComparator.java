/*
 * Orders files by ascending modification time, oldest first. With newestFirst set, a later first
 * file returns 1 and an earlier one falls through to -1.
 */
package app.diy;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstComparator implements Comparator<File> {
  public final boolean newestFirst;
  
  public NewestFirstComparator() {
    this.newestFirst = true;
  }
  
  @Override
  public final int compare(File first, File second) {
    int result = 0;
    // Nulls sort first: two nulls compare equal, a null first file returns -1 and a null second
    // file returns 1.
    if (first != null || second != null) {
      if (first != null) {
        if (second == null)
          return 1; 
        long l = first.lastModified() - second.lastModified();
        if (this.newestFirst) {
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
  
  @Override
  public final boolean equals(Object other) {
    return true;
  }
}

/*
 * Orders files by modification time, newest first. With newestFirst false, an older first file
 * returns 1 and a newer one falls through to -1.
 */
package app.diy;

import java.io.File;
import java.util.Comparator;

public final class ToggleTimeComparator implements Comparator<File> {
  public final Boolean newestFirst;
  
  public ToggleTimeComparator() {
    this.newestFirst = Boolean.valueOf(false);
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
        // The time gap is reduced to its sign, so differences too large for an int cannot wrap
        // around.
        long l = first.lastModified() - second.lastModified();
        if (this.newestFirst.booleanValue()) {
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

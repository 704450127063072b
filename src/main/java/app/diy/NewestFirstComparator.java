package app.diy;

import java.io.File;
import java.util.Comparator;

/**
 * With newestFirst true, a later-modified file compares greater, so sorting puts older files
 * first. Nulls sort before any file.
 */
public final class NewestFirstComparator implements Comparator<File> {
  public final boolean newestFirst;
  
  public NewestFirstComparator() {
    this.newestFirst = true;
  }
  
  @Override
  public final int compare(File paramFile1, File paramFile2) {
    int result = 0;
    if (paramFile1 != null || paramFile2 != null) {
      if (paramFile1 != null) {
        if (paramFile2 == null)
          return 1; 
        long l = paramFile1.lastModified() - paramFile2.lastModified();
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
  public final boolean equals(Object paramObject) {
    return true;
  }
}

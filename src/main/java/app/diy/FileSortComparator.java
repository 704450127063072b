package app.diy;

import java.io.File;
import java.util.Comparator;

/**
 * sortMode 0 puts directories first, then sorts by name case-sensitively. Any other value orders
 * by modification time. Null files are not handled.
 */
public final class FileSortComparator implements Comparator<File> {
  public final int sortMode;
  
  public FileSortComparator(int paramInt) {
    this.sortMode = paramInt;
  }
  
  @Override
  public final int compare(File paramFile1, File paramFile2) {
    int mode = this.sortMode;
    switch (mode) {
      case 0:
        // Directories before files, then by name.
        return paramFile1.isDirectory() && paramFile2.isFile() ? -1
            : paramFile1.isFile() && paramFile2.isDirectory() ? 1 : paramFile1.getName().compareTo(paramFile2.getName());
      default: {
        // Newest first.
        long l = paramFile1.lastModified() - paramFile2.lastModified();
        return l > 0L ? -1 : l == 0L ? 0 : 1;
      }
    } 
  }
  
  @Override
  public final boolean equals(Object paramObject) {
    return true;
  }
}

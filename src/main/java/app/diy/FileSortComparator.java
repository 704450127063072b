/*
 * Orders files for a listing. Mode 0 puts directories ahead of files and then sorts by name; any
 * other mode sorts by modification time, newest first.
 */
package app.diy;

import java.io.File;
import java.util.Comparator;

public final class FileSortComparator implements Comparator<File> {
  public final int sortMode;
  
  public FileSortComparator(int sortMode) {
    this.sortMode = sortMode;
  }
  
  @Override
  public final int compare(File first, File second) {
    int mode = this.sortMode;
    switch (mode) {
      // Names compare with String.compareTo, which is case-sensitive, so "Zed" sorts before
      // "apple".
      case 0:
        // Directories before files, then by name.
        return first.isDirectory() && second.isFile() ? -1
            : first.isFile() && second.isDirectory() ? 1 : first.getName().compareTo(second.getName());
      default: {
        // Newest first.
        long l = first.lastModified() - second.lastModified();
        // The time difference is reduced to its sign rather than cast to int, so large millisecond
        // gaps cannot wrap around.
        return l > 0L ? -1 : l == 0L ? 0 : 1;
      }
    } 
  }
  
  @Override
  public final boolean equals(Object other) {
    return true;
  }
}

package app.wallpaper.task;

import java.io.File;
import java.util.Comparator;

/**
 * Orders a wallpaper's layer files by name, so "0_bg" comes before "1_front".
 */
public final class FileOrderComparator implements Comparator<File> {
    public final int kind;

    public FileOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        return a.getName().compareTo(b.getName());
    }
}

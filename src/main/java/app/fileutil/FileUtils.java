/*
 * File helpers that signal failure with IOException. deleteFile and renameFile throw it through
 * sneakyThrow without declaring it, while deleteRecursively declares it. renameFile clears the
 * destination with deleteFile before it renames.
 */
package app.fileutil;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    public final void deleteFile(File file) {
        // Counts as success when the delete worked or nothing exists at that path afterwards, so a
        // missing file is not an error.
        if (file.delete() || !file.exists()) {
            return;
        }
        throw sneakyThrow(new IOException("failed to delete ".concat(String.valueOf(file))));
    }

    /**
     * Empties a directory depth first, children before their parent, but leaves the directory
     * itself in place; listFiles gives null for a path that is not a readable directory.
     */
    public final void deleteRecursively(File file) throws IOException {
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            throw new IOException("not a readable directory: ".concat(String.valueOf(file)));
        }
        for (File file2 : listFiles) {
            if (file2.isDirectory()) {
                deleteRecursively(file2);
            }
            if (!file2.delete()) {
                throw new IOException("failed to delete ".concat(String.valueOf(file2)));
            }
        }
    }

    public final void renameFile(File file, File file2) {
        deleteFile(file2);
        if (file.renameTo(file2)) {
            return;
        }
        throw sneakyThrow(new IOException("failed to rename " + file + " to " + file2));
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

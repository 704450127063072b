/*
 * FileOutputStream subclass whose write override only delegates, so bytes reach the file
 * unchanged.
 */
package app.renmeria.listeners;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileWriterStream extends FileOutputStream {
    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        super.write(buffer, offset, length);
    }

    /**
     * Opens the file for writing from its start and throws FileNotFoundException when it cannot be
     * opened.
     */
    public FileWriterStream(File file) throws FileNotFoundException {
        super(file);
    }
}

/*
 * Writes to a file while updating a running byte total on the task. Each three-argument write adds
 * its count to the task's length and then dispatches that total as progress.
 */
package app.diy;

import app.renmeria.listeners.ZipExtractTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ByteCountingFileOutputStream extends FileOutputStream {
  public final ZipExtractTask counter;
  
  public ByteCountingFileOutputStream(ZipExtractTask task, File file) throws FileNotFoundException {
    super(file);
    this.counter = task;
  }
  
  @Override
  public final void write(byte[] buffer, int offset, int count) throws IOException {
    // The count is added only after the write returns, so a failed write throws before the total
    // or the progress changes.
    super.write(buffer, offset, count);
    ZipExtractTask zipExtractTask = this.counter;
    zipExtractTask.length += count;
    ZipExtractTask.dispatchProgress(zipExtractTask, new Integer[] { Integer.valueOf(zipExtractTask.length) });
  }
}

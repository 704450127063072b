package app.diy;

import app.renmeria.listeners.ZipExtractTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Adds each written chunk to the task's contentLength and publishes the running total. Only
 * write(byte[], int, int) is counted.
 */
public final class ByteCountingFileOutputStream extends FileOutputStream {
  public final ZipExtractTask counter;
  
  public ByteCountingFileOutputStream(ZipExtractTask paramZipExtractTask, File paramFile) throws FileNotFoundException {
    super(paramFile);
    this.counter = paramZipExtractTask;
  }
  
  @Override
  public final void write(byte[] paramArrayOfbyte, int paramInt1, int paramInt2) throws IOException {
    super.write(paramArrayOfbyte, paramInt1, paramInt2);
    ZipExtractTask zipExtractTask = this.counter;
    // Counted after the write returns, so a failed write adds nothing.
    zipExtractTask.length += paramInt2;
    ZipExtractTask.dispatchProgress(zipExtractTask, new Integer[] { Integer.valueOf(zipExtractTask.length) });
  }
}

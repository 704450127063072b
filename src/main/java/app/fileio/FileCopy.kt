/*
 * Copies one file to another path after deleting any existing target; for a directory source it
 * only creates the target directory, without copying what it contains.
 */
package app.fileio

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

fun copyFile(source: File, target: File)
{
    if (!source.exists()) throw SourceMissingException(source, null, "The source file doesn't exist.")
    if (target.exists() && !target.delete()) throw TargetExistsException(
        source,
        target,
        "Tried to overwrite the destination, but failed to delete it."
    )
    if (!source.isDirectory)
    {
        target.parentFile?.mkdirs()
        FileInputStream(source).use { input -> FileOutputStream(target).use { output ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var bytesRead: Int
            // read returns -1 at end of stream, which ends the loop, while a zero-byte read writes
            // nothing and reads again.
            while (run { bytesRead = input.read(buffer); bytesRead } >= 0) output.write(buffer, 0, bytesRead)
        } }
    }
    else if (!target.mkdirs()) throw FileOperationException(source, target, message = "Failed to create target directory.")
}

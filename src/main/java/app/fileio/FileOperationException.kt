package app.fileio

import java.io.File
import java.io.IOException

/**
 * Thrown when a file copy operation fails.
 *
 * @param source the source file.
 * @param target the target file or directory.
 * @param message an optional message.
 */
open class FileOperationException(source: File, target: File? = null, message: String? = null) : IOException(
    buildString {
        /**
         * Message format is "source -> target: message", with each missing part omitted.
         */
        append(source.toString())
        if (target != null) append(" -> $target")
        if (message != null) append(": $message")
    }
)

package app.fileio

import java.io.File

/** Thrown when the file to copy doesn't exist. */
class SourceMissingException(source: File, target: File? = null, reason: String? = null) :
    FileOperationException(source, target, reason)

/** Thrown when the copy's target exists and can't be replaced. */
class TargetExistsException(source: File, target: File? = null, reason: String? = null) :
    FileOperationException(source, target, reason)

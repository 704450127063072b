package app.fileio

import java.io.BufferedReader

/** The lines of a reader, read one at a time as they are iterated (once). */
class LineSequence(val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> = LineIterator(this)
}

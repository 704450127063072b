package app.fileio

// Simple lazy line iterator
class LineIterator(private val sequence: LineSequence) : Iterator<String> {
    private var pendingLine: String? = null
    private var done = false

    override fun hasNext(): Boolean {
        // The line is fetched once and cached, so repeated hasNext calls do not skip lines; done
        // stops reads after end of input.
        if (pendingLine == null && !done) {
            pendingLine = sequence.reader.readLine()
            if (pendingLine == null) {
                done = true
            }
        }
        // If we have a non-null value then there has to be a next one.
        return pendingLine != null
    }

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val currentLine = pendingLine
        // Cleared so the following hasNext reads a fresh line.
        pendingLine = null
        return currentLine!!
    }
}

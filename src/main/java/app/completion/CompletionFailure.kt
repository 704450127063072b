package app.completion

/** A result that ended in a throwable; it goes through a completion like a normal value and is rethrown after. */
class CompletionFailure(@JvmField val cause: Throwable, @JvmField var handled: Boolean) {
    override fun toString(): String = "CompletionFailure[$cause]"
}

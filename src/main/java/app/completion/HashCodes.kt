package app.completion

/** Markers of a completion state: pending means the result is not final yet (children still running). */
object HashCodes {

    @JvmField
    val pending = Any()

    /** A state kept in a box while completion is incomplete. */
    class Boxed(@JvmField val state: Any?)

    @JvmStatic
    fun unwrap(state: Any?): Any? = if (state is Boxed) state.state else state
}

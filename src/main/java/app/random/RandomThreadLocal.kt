package app.random

/** One java.util.Random for each thread (kind 0, the only one the app asks for). */
class RandomThreadLocal(private val kind: Int) : ThreadLocal<java.util.Random>() {
    override fun initialValue(): java.util.Random = java.util.Random()
}

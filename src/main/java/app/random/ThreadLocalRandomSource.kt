package app.random

import java.util.Random

// Random source backed by a per-thread Random
class ThreadLocalRandomSource:RandomBase() {

    val threadRandom=RandomThreadLocal(0)

    override fun random(): Random {

        // Throws ClassCastException if the per-thread value is not a Random.
        return threadRandom.get() as Random
    }

}

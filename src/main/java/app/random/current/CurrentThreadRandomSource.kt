/*
 * Supplies the calling thread's ThreadLocalRandom, which is a Random, to RandomBase users.
 */
package app.random.current

import app.random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class CurrentThreadRandomSource:RandomBase() {


    override fun random(): Random {

        return ThreadLocalRandom.current()

    }

}

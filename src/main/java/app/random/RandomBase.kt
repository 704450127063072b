/*
 * Adapts a java.util.Random to Kotlin's Random. Each call fetches the generator from random()
 * anew, so a subclass may return a different instance per call, for example one per thread.
 */
package app.random

/** A Kotlin Random whose numbers come from the java.util.Random that [random] hands out. */
abstract class RandomBase : kotlin.random.Random() {

    abstract fun random(): java.util.Random

    /**
     * Keeps the top bitCount bits of one 32-bit draw. The mask -bitCount shr 31 is all ones for
     * bitCount 1 to 32 and zero for bitCount 0; for example, bitCount 8 shifts right by 24 and
     * gives 0 to 255.
     */
    override fun nextBits(bitCount: Int): Int =
        random().nextInt().ushr(32 - bitCount).and(-bitCount shr 31)

    override fun nextInt(): Int = random().nextInt()

    override fun nextInt(until: Int): Int = random().nextInt(until)

    override fun nextLong(): Long = random().nextLong()

    override fun nextBoolean(): Boolean = random().nextBoolean()

    override fun nextDouble(): Double = random().nextDouble()

    override fun nextFloat(): Float = random().nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray = array.also { random().nextBytes(it) }
}

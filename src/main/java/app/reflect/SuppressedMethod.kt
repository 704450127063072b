/*
 * Finds Throwable's public single-argument addSuppressed method once, when the companion object is
 * first loaded.
 */
package app.reflect

import java.lang.reflect.Method

/** Looks up [Throwable]'s `addSuppressed(Throwable)` method by reflection. */
abstract class SuppressedMethod {

    companion object {

        @JvmField
        val addSuppressed: Method?

        init {
            val methods = Throwable::class.java.methods

            // The field stays null when no public addSuppressed taking exactly one Throwable is
            // found.
            addSuppressed = methods.find { method ->
                method.name == "addSuppressed" &&
                        method.parameterTypes.singleOrNull() == Throwable::class.java
            }

            methods.any { it.name == "getSuppressed" }
        }
    }
}

/*
 * Appends each string it is invoked with to the wrapped list.
 */
package app.fileio

import kotlin.jvm.functions.Function1

class ListAdder(private val items: ArrayList<String>) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        items.add(p1)
    }
}

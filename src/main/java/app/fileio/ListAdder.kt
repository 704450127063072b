package app.fileio

import kotlin.jvm.functions.Function1 as l_2

class ListAdder(private val items: ArrayList<String>) : l_2<String, Unit> {
    /**
     * Appends in call order; duplicates are kept.
     */
    override fun invoke(p1: String) {
        items.add(p1)
    }
}

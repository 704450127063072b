package app.calteza

import aries.horoscope.launcher.R
import com.lib.jalraro.fingerslideanim.CalteZaItem
import java.util.ArrayList

// Holds the finger-slide items that CalteZaAdapter lists and FingerSlideAnimView applies.
object CalteZaRepository {
    // The bundled "none" entry stays at position 0, which turns the effect off.
    private val none = CalteZaItem(R.drawable.ic_none, null).apply { name = "none" }

    // Given to the effect view while "none" is selected.
    private val default = CalteZaItem(
        R.drawable.mf21_0, intArrayOf(R.drawable.mf21_0, R.drawable.mf21_2, R.drawable.mf21_3)
    )

    @JvmField
    val items: ArrayList<CalteZaItem> = arrayListOf(none)

    // Replaces the fetched items, keeping "none" first.
    @JvmStatic
    @JvmName("setItems")
    fun update(fetched: List<CalteZaItem>) {
        items.clear()
        items.add(none)
        items.addAll(fetched)
    }

    @JvmStatic
    @JvmName("getDefaultItem")
    fun defaultItems(): CalteZaItem = default
}

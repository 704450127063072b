/*
 * Holds text settings (size, colour, font, centring and x/y offset) for a calendar's day and week
 * labels. @Keep stops code shrinking from removing or renaming these classes and members, so
 * reflection-based code can still find them by name.
 */
package com.welrovan.theme

import androidx.annotation.Keep

@Keep
class CalendarCfg {
    var day: Cfg? = null
    var week: Cfg? = null

    /**
     * An unset field prints as "null", so an empty config gives "null null".
     */
    override fun toString(): String {
        return day.toString() + " " + week.toString()
    }

    @Keep
    class Cfg(var textSize: Int, var textColor: Int, var textFont: String, var centerX: Boolean,
              var centerY: Boolean, var x: Float, var y: Float) {

        override fun toString(): String {
            return ("Cfg { textSize=" + textSize + " texColor=" + textColor + " textFont=" + textFont
                    + " centerX=" + centerX + " centerY=" + centerY + " x=" + x + " y=" + y + "}")
        }
    }
}

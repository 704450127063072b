package app.strings

object StringUtils {

    /** Index of the first char of s in [start, end) that is one of chars, or end if there is none. */
    @JvmStatic
    fun indexOfAny(start: Int, end: Int, s: String, chars: String): Int {
        for (i in start until end) {
            if (chars.indexOf(s[i]) != -1) return i
        }
        return end
    }
}

package app.http

/** A parsed absolute URL: its scheme, the full text, and the query after '?' (null when there is none). */
class HttpRequest(@JvmField val url: String) {

    val scheme: String = url.substring(0, url.indexOf("://").also { require(it > 0) { "no scheme: $url" } })

    fun query(): String? {
        val q = url.indexOf('?')
        if (q == -1) return null
        val hash = url.indexOf('#', q)
        return url.substring(q + 1, if (hash == -1) url.length else hash)
    }
}

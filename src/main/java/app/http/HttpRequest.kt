package app.http

/** A parsed absolute URL: its scheme, the full text, and the query after '?' (null when there is none). */
class HttpRequest(@JvmField val url: String) {

    val scheme: String = url.substring(0, url.indexOf("://").also { require(it > 0) { "no scheme: $url" } })

    fun query(): String? {
        val hash = url.indexOf('#').let { if (it == -1) url.length else it }
        val q = url.indexOf('?')
        if (q == -1 || q > hash) return null
        return url.substring(q + 1, hash)
    }
}

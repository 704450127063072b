// Stand-in for the request client's response decryption (part base). The server's scheme and key
// can't be had; the server this build talks to sends plain JSON, which passes on as it came.
package com.lib.request.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class DecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

package app.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.WindowManager

/**
 * Takes the place of the handler inside a toast's internal TN object (API 24 and 25). Messages go
 * on to the original handler; a toast whose window token is already gone throws BadTokenException
 * there, which is logged and dropped instead of crashing the app.
 */
open class HandlerProxy(@JvmField val kind: Int) : Handler(Looper.myLooper() ?: Looper.getMainLooper()) {

    @JvmField
    var originalHandler: Handler? = null

    override fun dispatchMessage(msg: Message) {
        try {
            super.dispatchMessage(msg)
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    override fun handleMessage(msg: Message) {
        originalHandler?.handleMessage(msg)
    }
}

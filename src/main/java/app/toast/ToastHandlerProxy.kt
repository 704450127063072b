package app.toast

import android.os.Handler
import app.handler.HandlerProxy

/** The toast handler proxy of the toast helpers; callers set the wrapped handler as originalHandler or handler. */
class ToastHandlerProxy(kind: Int) : HandlerProxy(kind) {

    var handler: Handler?
        get() = originalHandler
        set(value) {
            originalHandler = value
        }
}

package app.oaid

import android.database.ContentObserver
import android.os.Handler

/** Reloads the id of its type when the system id provider reports a change. */
class OaidObserver(handler: Handler, @JvmField val type: Int) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        OaidHelper.load(type, null)
    }
}

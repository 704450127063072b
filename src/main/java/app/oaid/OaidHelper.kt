package app.oaid

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread

/**
 * Reads the device's open advertising id (OAID) from the system id provider on devices that
 * declare it (persist.sys.identifierid.supported = 1). Type 0 is the OAID; 1 and 2 (VAID, AAID)
 * are per app and take the app id.
 */
object OaidHelper {

    @JvmField
    var supported = false

    @JvmField
    var oaid: String? = null

    @JvmField
    var observer: OaidObserver? = null

    lateinit var context: Context

    lateinit var handler: Handler

    private var initialized = false

    @JvmStatic
    @Synchronized
    fun getInstance(context: Context): OaidHelper {
        if (!initialized) {
            this.context = context.applicationContext ?: context
            val thread = HandlerThread("oaid")
            thread.start()
            handler = Handler(thread.looper)
            supported = "1" == systemProperty("persist.sys.identifierid.supported", "0")
            initialized = true
        }
        return this
    }

    /** Queries the provider for the id of the given type and keeps the OAID in [oaid]. */
    @JvmStatic
    fun load(type: Int, appId: String?) {
        val uri = when (type) {
            0 -> Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID")
            1 -> Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_$appId")
            else -> Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_$appId")
        }
        val value = try {
            context.contentResolver.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToNext()) c.getString(c.getColumnIndex("value")) else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (type == 0) oaid = value
    }

    @SuppressLint("PrivateApi")
    private fun systemProperty(key: String, def: String): String = try {
        val c = Class.forName("android.os.SystemProperties")
        c.getMethod("get", String::class.java, String::class.java).invoke(null, key, def) as String
    } catch (e: Exception) {
        def
    }
}

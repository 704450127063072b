/*
 * Holds two untyped slots whose meaning depends on which constructor built the holder and which
 * method is called. The slots can hold a Messenger and Bundle for Android messages, two Bezier
 * control points, a palette array and a clock view, a callback and a dialog, a logging context and
 * a transport for billing log events, or two strings printed by toString when kind is 6. Each
 * method casts first and second to the types it expects, so calling it on a holder built for
 * another use throws ClassCastException. A static helper also decides whether an OkHttp response
 * may be stored in a cache.
 */
package app.io;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.palette.graphics.Palette;

import app.evnenex.EvneNexCallback;

import callback.BackCallback;

import com.android.billingclient.api.b1_2;
import com.android.billingclient.api.n;
import com.android.billingclient.api.z0_2;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzku;
import com.google.android.gms.internal.play_billing.zzli;
import com.google.android.gms.internal.play_billing.zzlk;
import com.google.android.gms.internal.play_billing.zzlq;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.PaletteRunnable;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

import java.net.HttpURLConnection;

public final class TaggedHolder implements z0_2, BackCallback, EvneNexCallback {
    /**
     * Fixed at construction; only toString reads it, and the Messenger and logging constructors
     * set it to 1 and 3.
     */
    public final int kind;
    public Object first;
    public Object second;

    public TaggedHolder(IBinder binder, Bundle bundle) {
        kind = 1;
        this.first = new Messenger(binder);
        this.second = bundle;
    }

    /**
     * Determine if an HTTP response can be cached.
     *
     * @param response the response
     * @param request  the request
     * @return {@code true} if the response can be cached.
     */
    public static boolean isResponseCacheable(Response response, Request request) {
        // Codes in the first two groups pass outright, 302 and 307 need explicit freshness or
        // visibility headers, and all others are rejected; passing codes then face the no-store
        // checks on both response and request.
        switch (response.code()) {
            // These codes are cacheable.
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_GONE:
            case HttpURLConnection.HTTP_REQ_TOO_LONG:
            case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
            case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
            case HttpURLConnection.HTTP_NO_CONTENT:
                break;
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_NOT_FOUND:
            case HttpURLConnection.HTTP_BAD_METHOD:
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case 308:
                break;
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case 307:
                // Temporary redirects are cacheable only with explicit caching headers
                if (response.header("Expires") == null
                        && response.cacheControl().maxAgeSeconds() == -1
                        && !response.cacheControl().isPublic()
                        && !response.cacheControl().isPrivate()) {
                    // A 302 with no Expires header and a Cache-Control without max-age, public or
                    // private is refused here.
                    return false;
                }

                break;
            default:
                // Other codes are not cached
                return false;
        }

        // Neither the response nor the request may forbid storing
        if (response.cacheControl().noStore()) {
            return false;
        }
        CacheControl requestCacheControl = request.cacheControl();

        // OK to cache
        return !requestCacheControl.noStore();
    }

    public PointF cubicBezier(float t, PointF start, PointF end) {
        // Bernstein form of a cubic curve with first and second as the control points; at t = 0.5
        // the weights are 0.125, 0.375, 0.375 and 0.125, and t = 0 or 1 yields start or end.
        float oneMinusT = 1 - t;
        float oneMinusTSquared = oneMinusT * oneMinusT;
        float tSquared = t * t;

        PointF result = new PointF();
        result.x = (oneMinusTSquared * oneMinusT * start.x) + (3 * oneMinusTSquared * t * ((PointF) this.first).x) + (3 * oneMinusT * tSquared * ((PointF) this.second).x) + (tSquared * t * end.x);
        result.y = (oneMinusTSquared * oneMinusT * start.y) + (3 * oneMinusTSquared * t * ((PointF) this.first).y) + (3 * oneMinusT * tSquared * ((PointF) this.second).y) + (tSquared * t * end.y);
        return result;
    }

    @Override
    public void back(String back) {
        // Only the first palette of the array is used, and the update is posted so it runs on the
        // clock view's message queue.
        final Palette back1 = ((Palette[]) this.first)[0];
        PaletteRunnable runnable = new PaletteRunnable(0, this, back1);
        ((LiuDigtalClock) this.second).post(runnable);
    }

    /**
     * Forwards the event to the wrapped callback before dismissing the dialog; showWrongPassword
     * follows the same order.
     */
    @Override
    public void onTimeOver() {
        ((EvneNexCallback) this.first).onTimeOver();
        ((Dialog) this.second).dismiss();
    }

    @Override
    public void showWrongPassword() {
        ((EvneNexCallback) this.first).showWrongPassword();
        ((Dialog) this.second).dismiss();
    }

    public void sendMessage(int what, Bundle bundle, Messenger messenger) throws RemoteException {
        Message msg = Message.obtain();
        msg.what = what;
        // arg1 is always 1, and replyTo carries the given messenger so the receiver can answer.
        msg.arg1 = 1;
        msg.setData(bundle);
        msg.replyTo = messenger;
        ((Messenger) this.first).send(msg);
    }

    public void logClientEvent(zzjz clientEvent) {
        // Null events are dropped; any failure while building or sending is logged under the
        // BillingLogger tag instead of being thrown to the caller.
        if (clientEvent == null) {
            return;
        }
        try {
            zzli builder = zzlk.zzc();
            builder.zzo((zzku) this.first);
            builder.zza(clientEvent);
            ((b1_2) this.second).a((zzlk) builder.zzf());
        } catch (Throwable th) {
            zze.zzm("BillingLogger", "Unable to log.", th);
        }
    }

    public void logEventDetails(zzkd eventDetails) {
        if (eventDetails == null) {
            return;
        }
        try {
            zzli builder = zzlk.zzc();
            builder.zzo((zzku) this.first);
            builder.zzm(eventDetails);
            ((b1_2) this.second).a((zzlk) builder.zzf());
        } catch (Throwable th) {
            zze.zzm("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Unlike the two methods above, there is no null check, so a null event reaches the builder
     * inside the try block.
     */
    public void logEventWithType(zzlq event) {
        try {
            b1_2 logTransport = (b1_2) this.second;
            zzli builder = zzlk.zzc();
            builder.zzo((zzku) this.first);
            builder.zzp(event);
            logTransport.a((zzlk) builder.zzf());
        } catch (Throwable th) {
            zze.zzm("BillingLogger", "Unable to log.", th);
        }
    }

    @Override
    public String toString() {
        // Only kind 6 holders are formatted, and both slots must then hold strings, giving text
        // such as "|sunset:x|sunrise:y".
        if (this.kind != 6) {
            return super.toString();
        }
        return "|sunset:" + ((String) this.first) + "|sunrise:" + ((String) this.second);
    }

    /**
     * Stores the arguments swapped: the first parameter goes to second and the third to first,
     * while the boolean only tells this signature apart.
     */
    public TaggedHolder(Object first, int i, Object second, boolean ignored) {
        kind = i;
        this.first = second;
        this.second = first;
    }

    public TaggedHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Leaves both slots null, so callers must assign them before any method that casts them.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
    }

    public TaggedHolder(Context context, zzku loggingContext) {
        kind = 3;
        b1_2 logTransport = new b1_2();
        try {
            // If the transport runtime cannot be set up, the failure is swallowed and field a of
            // the transport holder is set to true, so construction still succeeds.
            TransportRuntime.initialize(context);
            logTransport.b = TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE).getTransport("PLAY_BILLING_LIBRARY", zzlk.class, Encoding.of("proto"), new n(1));
        } catch (Throwable unused) {
            logTransport.a = true;
        }
        this.second = logTransport;
        this.first = loggingContext;
    }
}

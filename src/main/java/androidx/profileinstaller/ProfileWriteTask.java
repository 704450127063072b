/*
 * Runnable that stores a kind, a target, an integer index and a payload, and on run hands the
 * index and payload to one of two calls on the target, chosen by kind.
 */
package androidx.profileinstaller;

import com.ironsource.id;

import java.io.Serializable;

public final class ProfileWriteTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;
    public final Object payload;

    public ProfileWriteTask(Object target, int index, Serializable payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }


    @Override
    public final void run() {
        // Kind 0 casts the target to DeviceProfileWriter; every other kind casts the target to id
        // and the payload to String, so the payload type must match the kind.
        switch (this.kind) {
            case 0:
                ((DeviceProfileWriter) this.target).b.b(this.index, this.payload);
                return;
            default:
                int i = this.index;
                String str = (String) this.payload;
                id.J((id) this.target, i, str);
                return;
        }
    }
}

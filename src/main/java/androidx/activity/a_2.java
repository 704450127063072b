package androidx.activity;

import android.text.TextUtils;

import com.lib.jalraro.fingerslideanim.CalteZaContainerView;
import com.lib.jalraro.fingerslideanim.CalteZaItem;

/**
 * A task of the app's own code posted to run after the current layout pass (the optimiser moved
 * it into this package): {@code kind} picks the owner's job. Kind 20: the finger-slide list
 * scrolls to its selected item.
 */
public final class a_2 implements Runnable {
    public final Object owner;
    public final int kind;

    public a_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20:
                CalteZaContainerView container = (CalteZaContainerView) owner;
                for (int i = 0; i < container.adapter.items.size(); i++) {
                    if (TextUtils.equals(container.selectedName, ((CalteZaItem) container.adapter.items.get(i)).getName())) {
                        container.scrollToPosition(i);
                        return;
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}

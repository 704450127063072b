package androidx.activity;

import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.da.config.AdMobBean;

import com.lib.jalraro.fingerslideanim.CalteZaContainerView;
import com.lib.jalraro.fingerslideanim.CalteZaItem;

/**
 * A task of the app's own code posted to run after the current layout pass (the optimiser moved
 * it into this package): {@code kind} picks the owner's job. Kind 20: the finger-slide list
 * scrolls to its selected item. Kind 22: an app-open AdMobBean starts following the whole app's
 * start and stop (the process lifecycle, which is observed from the main thread).
 */
public final class PostedTask implements Runnable {
    public final Object owner;
    public final int kind;

    public PostedTask(Object owner, int kind) {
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
            case 22:
                ProcessLifecycleOwner.get().getLifecycle().addObserver((AdMobBean) owner);
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}

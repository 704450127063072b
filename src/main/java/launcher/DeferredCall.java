/*
 * Packs four untyped arguments and an integer selector into a Runnable, so a static call can be
 * posted now and run later. run() switches on kind: 0 casts the arguments to a scheduler,
 * transport context, callback and event and passes them to DefaultScheduler.b, while any other
 * value casts them for ThemeChooseView.populateThemePreviews. The arguments must be given in the
 * order and types the chosen kind expects. A mismatch is not caught at construction; it throws
 * ClassCastException only when run() executes.
 */
package launcher;

import com.aries.launcher.IconCache;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.welcomeguide.ThemeChooseView;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import java.util.ArrayList;

public final class DeferredCall implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DeferredCall(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                DefaultScheduler scheduler = (DefaultScheduler) first;
                TransportContext transportContext = (TransportContext) second;
                TransportScheduleCallback callback = (TransportScheduleCallback) third;
                EventInternal eventInternal = (EventInternal) fourth;
                DefaultScheduler.b(scheduler, transportContext, callback, eventInternal);
                break;
            }
            // Every non-zero kind takes this branch, not just one particular value.
            default: {
                ThemeChooseView chooseView = (ThemeChooseView) first;
                ArrayList previewInfos = (ArrayList) second;
                IconCache iconCache = (IconCache) third;
                LauncherAppState appState = (LauncherAppState) fourth;
                ThemeChooseView.populateThemePreviews(chooseView, previewInfos, iconCache, appState);
            }
        }
    }
}

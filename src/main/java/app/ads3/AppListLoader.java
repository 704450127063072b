/*
 * An AdBase whose items come from AppRepository.items rather than an ad network, and whose getItem
 * always returns null. loadItems clears the list, schedules a RecommendLoadTask, then copies
 * whatever the repository holds.
 */
package app.ads3;

import adcache.AdCacheMap;
import android.content.Context;
import recommend.AppRepository;
import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppListLoader extends AdBase {
    public int itemCount;
    public ArrayList items = new ArrayList();

    @Override // app.ads3.AdBase
    public final boolean hasItems() {
        // Both are required; itemCount is never assigned here, so it stays 0 unless other code
        // sets it.
        return this.items.size() > 0 && this.itemCount > 0;
    }

    @Override // app.ads3.AdBase
    public final Object getItem() {
        toString();
        HashMap hashMap = AdCacheMap.cache;
        return null;
    }

    @Override // app.ads3.AdBase
    public final void loadItems(Context context) {
        toString();
        HashMap hashMap = AdCacheMap.cache;
        ArrayList arrayList = this.items;
        // Clearing before the try means a throwing call leaves the list empty, not holding the
        // previous load.
        arrayList.clear();
        try {
            ArrayList arrayList2 = AppRepository.items;
            BackgroundExecutor.execute(new androidx.profileinstaller.RecommendLoadTask(context, 1));
            arrayList.addAll(AppRepository.items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

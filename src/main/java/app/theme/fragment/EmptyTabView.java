/*
 * A TabView whose lifecycle callbacks all do nothing, used as the bare container that the tab
 * fragments inflate their layouts into.
 */
package app.theme.fragment;

import android.content.Context;

import com.welrovan.theme.store.TabView;

public final class EmptyTabView extends TabView {
    public EmptyTabView(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {}

    @Override
    public void onStart() {}

    @Override
    public void onResume() {}

    @Override
    public void onDestroy() {
    }
}

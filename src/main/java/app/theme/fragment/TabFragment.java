/*
 * Base class for the tab fragments. It builds one TabView per fragment instance in onCreate and
 * returns that same object from every onCreateView, so the container outlives view recreation and
 * subclasses refill it in setupTabs after each onViewCreated. Start, resume, destroy and activity
 * results are passed on to the container.
 */
package app.theme.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrovan.theme.store.TabView;

public abstract class TabFragment extends Fragment {
    /**
     * Created in onCreate and returned directly by onCreateView, so onCreate must have run before
     * the view is requested.
     */
    public TabView tabView;
    public Context context;

    public abstract TabView createTabView();

    // Called once the fragment's view exists; subclasses inflate their tabs into tabView here.
    public void setupTabs() {}

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tabView != null) tabView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // createTabView must return a non-null view, because onCreate is called on it right away.
        tabView = createTabView();
        tabView.onCreate();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used, and the same container is handed back every
        // time the view is created.
        return tabView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabView != null) tabView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tabView != null) tabView.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (tabView != null) tabView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs();
    }
}

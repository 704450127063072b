// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk, not on Maven Central):
// the view an ad's media shows in. Its media view api is made by DynamicLoaderFactory and attached
// before it is initialized; with no ad served, the stand-in api leaves the view empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaViewApi mAdComponentViewApi;
    public MediaViewApi mMediaViewApi;
    public final ConstructorParams mConstructorParams;

    public MediaView(Context context) {
        super(context);
        this.mConstructorParams = new ConstructorParams(context);
    }

    public void attachAdComponentViewApi(MediaViewApi api) {
        this.mAdComponentViewApi = api;
    }

    /** The context the view was made with. */
    public static final class ConstructorParams {
        private final Context context;

        public ConstructorParams(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }

    /** Fills a media view with an ad's media; with no ad served it clears the view. */
    public static class MediaViewApi {
        public void initialize(ConstructorParams params, MediaView view) {
            view.removeAllViews();
            view.setVisibility(GONE);
        }
    }
}

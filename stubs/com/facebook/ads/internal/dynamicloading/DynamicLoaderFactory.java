// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk, not on Maven Central):
// makes the loader that creates the SDK's view apis.
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;

import com.facebook.ads.MediaView;

public final class DynamicLoaderFactory {
    private DynamicLoaderFactory() {
    }

    public static Loader makeLoader(Context context) {
        return new Loader(context.getApplicationContext());
    }

    public static final class Loader {
        public final Context context;

        Loader(Context context) {
            this.context = context;
        }

        public MediaView.MediaViewApi createMediaViewApi() {
            return new MediaView.MediaViewApi();
        }
    }
}

/*
 * Holds a type code and two untyped slots, owner and payload, and uses them in two ways: build()
 * reads both as strings and validates them before constructing a y, and back() uses the type to
 * choose the work. In back(), type 0 loads a recommendation's media file and passes it to the
 * activity's UI thread as a TaskRunnable of type 0, type 2 posts a palette update, and every other
 * type copies a theme list into a ThemeLatestView.
 */
package app.click;

import android.content.Context;
import android.view.View;

import androidx.palette.graphics.Palette;

import callback.BackCallback;

import com.android.billingclient.api.y;
import com.da.config.activity.AppRecommendActivity;
import com.welrovan.theme.store.ThemeLatestView;
import com.material.widget.DelayedDecorViewTask;
import com.weather.widget.PaletteUpdateTask;
import com.weather.widget.PaletteView;

import java.io.File;
import java.util.ArrayList;

import recommend.AppRepository;

public final class TaskCallback implements BackCallback {
    public final int type;
    public Object owner;
    public Object payload;

    /**
     * Type 6 falls into the default branch of back(), so payload must hold the list that gets
     * copied.
     */
    public TaskCallback() {
        this.type = 6;
        this.payload = new ArrayList();
        this.owner = new ArrayList();
    }

    public boolean hasOwner() {
        return this.owner != null;
    }

    /**
     * Checks run in a fixed order: an owner of "first_party" is rejected first, then a null
     * payload, then a null owner; only when all three pass is y built from this object.
     */
    public y build() {
        if ("first_party".equals((String) this.owner)) {
            throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
        }
        if (((String) this.payload) == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if (((String) this.owner) != null) {
            return new y(this);
        }
        throw new IllegalArgumentException("Product type must be provided.");
    }

    @Override // callback.BackCallback
    public void back(String message) {
        // No branch reads message, so any string, including empty, behaves the same.
        switch (this.type) {
            case 0:
                AppRecommendActivity appRecommendActivity = (AppRecommendActivity) this.owner;
                // The file is fetched on the calling thread; only the result goes to the UI
                // thread, where TaskRunnable treats a null or missing file as nothing to show.
                File mediaFile = AppRepository.getMediaFile((Context) this.payload, appRecommendActivity.recommendInfo.mediaUrl);
                appRecommendActivity.runOnUiThread(new TaskRunnable(0, this, mediaFile));
                break;
            case 1:
            default:
                // The clear and the refill share one lock, so code that locks the same list never
                // sees it empty halfway through.
                synchronized (((ThemeLatestView) this.owner).themes) {
                    ((ThemeLatestView) this.owner).themes.clear();
                    ((ThemeLatestView) this.owner).themes.addAll((ArrayList) this.payload);
                }
                View themeView = (ThemeLatestView) this.owner;
                themeView.post(new DelayedDecorViewTask(themeView, 10));
                break;
            case 2:
                ((PaletteView) this.owner).view.post(new PaletteUpdateTask(this, (Palette[]) this.payload));
                break;
        }
    }

    /**
     * owner and payload stay null here, so hasOwner() returns false until owner is assigned.
     */
    public TaskCallback(int type) {
        this.type = type;
    }

    public TaskCallback(int type, Object owner, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }
}

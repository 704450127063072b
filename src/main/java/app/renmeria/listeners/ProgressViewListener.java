/*
 * Forwards progress callbacks to a MaskingProgressView by setting its progress field and redrawing
 * it.
 */
package app.renmeria.listeners;

import android.view.View;

import com.renmeria.ui.MaskingProgressView;
import progress.ProgressCallback;

public final class ProgressViewListener implements ProgressCallback {

    public final View view;

    public ProgressViewListener(View view) {
        this.view = view;
    }

    @Override // progress.ProgressCallback
    public final void setProgress(int i) {
        // The stored view must be a MaskingProgressView or this cast throws. Rejected values such
        // as 0 or 150 leave the last shown progress in place.
        MaskingProgressView progressView = (MaskingProgressView) this.view;
        // only values in (0, 100] are applied
        if (i > 0 && i <= 100) {
            progressView.progress = i;
            progressView.invalidate();
        }
    }
}

/*
 * Row holder for WallpaperPickAdapter; onCreateViewHolder sets progressView and styles its paint
 * after construction.
 */
package app.wallpaper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeria.ui.MaskingProgressView;

public final class ProgressHolder extends RecyclerView.ViewHolder {
    public MaskingProgressView progressView;

    public ProgressHolder(View view) {
        super(view);
    }
}

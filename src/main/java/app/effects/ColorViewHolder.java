/*
 * Plain row holder; ColorAdapter assigns colorView right after constructing it with the same view.
 */
package app.effects;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.jalraro.views.ColorView;

public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public ColorView colorView;

    public ColorViewHolder(View view) {
        super(view);
    }
}

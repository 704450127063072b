/*
 * Holds the container, label text and delete icon views of one label row; LabelAdapter assigns
 * them after construction, not the constructor.
 */
package app.theme.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemContainer;
    public TextView nameView;
    public ImageView deleteIcon;

    public LabelViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

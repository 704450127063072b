package app.calteza;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One cell of CalteZaAdapter; the adapter binds the views after inflating the item layout.
 */
public class CalteZaViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public ImageView selectIcon;
    public View flItem;

    public CalteZaViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

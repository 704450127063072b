/*
 * Holds one game row's image container and two cards, each an image with a play label; the adapter
 * assigns every field after construction.
 */
package app.gamebox;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GameListViewHolder extends RecyclerView.ViewHolder {

    public ImageView background1;

    public TextView play1;

    public ImageView background2;

    public TextView play2;

    public LinearLayout imageContainer;

    public GameListViewHolder(View itemView) {
        super(itemView);
    }

}

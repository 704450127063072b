/*
 * Holds a title row and looks up its text view once, at creation, so binding only has to set the
 * text.
 */
package app.gamebox;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public TitleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.game_box_title_text);
    }

}

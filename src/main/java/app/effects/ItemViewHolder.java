/*
 * Holds the icon, title, selection mark and tappable row view of one ParticleAdapter row; its
 * itemView field hides the base class one.
 */
package app.effects;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
   public ImageView iconView;
   public TextView titleView;
   public View itemView;
   public ImageView selectedMark;

   public ItemViewHolder(View view) {
      super(view);
   }
}

/*
 * Binds a list of EffectEntry rows to a RecyclerView and reports taps to an
 * OnEffectSelectListener. It runs in one of two selection modes. When selectedValue is non-null,
 * the single row whose value equals it is marked; otherwise each row whose value, parsed as an
 * int, is in selectedIds is marked. onCreateViewHolder stores the inflated icon size and sets the
 * adapter as click handler. onBindViewHolder tags each row with its position, which onClick uses
 * to look up the entry.
 */
package app.effects;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import java.util.ArrayList;

public final class EffectAdapter extends RecyclerView.Adapter implements View.OnClickListener {
   public ArrayList entries;
   public OnEffectSelectListener listener;
   public ArrayList selectedIds;
   public String selectedValue;

   /**
    * Leaves every field null; entries must be set before the list asks for its item count.
    */
   public EffectAdapter() {
   }

   /**
    * selectedIds starts empty, so in multi mode nothing is marked until ids are added.
    */
   public EffectAdapter(String selectedValue, ArrayList entries) {
      this.selectedIds = new ArrayList();
      this.entries = entries;
      this.selectedValue = selectedValue;
   }

   public final int getItemCount() {
      return this.entries.size();
   }

   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      EffectViewHolder viewHolder = (EffectViewHolder)holder;
      EffectEntry entry = (EffectEntry)this.entries.get(position);
      viewHolder.iconView.setImageResource(entry.iconRes);
      // Restores the size saved in onCreateViewHolder, undoing the enlarged "more" size a recycled
      // row may still carry.
      ViewGroup.LayoutParams iconParams = viewHolder.iconView.getLayoutParams();
      int[] iconSize = (int[])viewHolder.iconView.getTag();
      iconParams.width = iconSize[0];
      iconParams.height = iconSize[1];
      viewHolder.iconView.setLayoutParams(iconParams);
      TextView textView = viewHolder.titleView;
      String title = entry.title;
      textView.setText(title);
      String selected = this.selectedValue;
      View itemView = viewHolder.itemView;
      ImageView selectedMark = viewHolder.selectedMark;
      String value = entry.value;
      if (selected != null) {
         if (TextUtils.equals(selected, value)) {
            selectedMark.setVisibility(View.VISIBLE);
         } else {
            selectedMark.setVisibility(View.GONE);
         }

         // The "more" entry shows a larger icon without title or selection mark.
         if (TextUtils.equals(title, itemView.getContext().getResources().getString(R.string.more_string))) {
            ViewGroup.LayoutParams layoutParams = viewHolder.iconView.getLayoutParams();
            // Uses the system density, so 50 units at a density of 2.0 gives 100 pixels.
            layoutParams.width = (int)(50.0F * Resources.getSystem().getDisplayMetrics().density);
            layoutParams.height = (int)(50.0F * Resources.getSystem().getDisplayMetrics().density);
            textView.setText("");
            selectedMark.setVisibility(View.GONE);
         }
      } else {
         ArrayList ids = this.selectedIds;
         if (ids != null) {
            // In this mode each value must be a decimal int; a non-numeric value throws
            // NumberFormatException from here.
            int id = Integer.parseInt(value);

            try {
               int visibility;
               // The int is boxed, so selectedIds must hold Integer objects for a match.
               if (ids.contains(id)) {
                  // 0 and 8 are View.VISIBLE and View.GONE.
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               selectedMark.setVisibility(visibility);
            } catch (Exception ignored) {
            }
         }
      }

      // The entry's selected flag only controls the extra custom text line, not the selection
      // mark.
      boolean showText = entry.selected;
      textView = viewHolder.customTextView;
      if (showText) {
         textView.setVisibility(View.VISIBLE);
         textView.setText(entry.text);
      } else {
         textView.setVisibility(View.GONE);
      }

      // onClick reads this position tag back to find the tapped entry.
      itemView.setTag(position);
   }

   public final void onClick(View view) {
      if (view.getId() == R.id.fl_item) {
         int position = (Integer)view.getTag();
         String value = ((EffectEntry)this.entries.get(position)).value;
         OnEffectSelectListener listener = this.listener;
         if (listener != null) {
            // Returning false leaves the selection and the list unchanged.
            if (listener.onEffectSelected(value)) {
               // Only single mode records the value; in multi mode the adapter leaves selectedIds
               // alone, and the refresh shows whatever it holds now.
               if (this.selectedValue != null) {
                  this.selectedValue = value;
               }

               this.notifyDataSetChanged();
            }
         }
      }

   }

   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_effect_adapter_item, parent, false);
      EffectViewHolder viewHolder = new EffectViewHolder(view);
      viewHolder.iconView = (ImageView)view.findViewById(R.id.iv_item);
      ViewGroup.LayoutParams iconParams = viewHolder.iconView.getLayoutParams();
      // The icon tag keeps the inflated icon size so a recycled row can restore it.
      viewHolder.iconView.setTag(new int[]{iconParams.width, iconParams.height});
      viewHolder.selectedMark = (ImageView)view.findViewById(R.id.iv_select);
      viewHolder.titleView = (TextView)view.findViewById(R.id.tv_item);
      viewHolder.itemView = view.findViewById(R.id.fl_item);
      viewHolder.customTextView = (TextView)view.findViewById(R.id.text_custom);
      viewHolder.itemView.setOnClickListener(this);
      return viewHolder;
   }
}

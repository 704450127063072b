/*
 * Shows EffectConfig items with an icon, a title and a mark on the item whose name equals
 * selectedName. A tap on a cloud item first needs image read permission. Otherwise a new choice is
 * stored, the list is refreshed, and the item is pushed into the settings activity that owns the
 * listener. For lamp effects, the activity also hands their colors to the glow effect and the
 * color grid. Tapping the already selected item does nothing.
 */
package app.effects;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.lib.jalraro.JalraRoSettingActivity;

import java.util.ArrayList;

import border.BorderTypeSelectListener;
import app.cloud.CloudJalraRo;
import app.effect.JalraRoHelper;
import app.marquee.LampEffect;

/**
 * Single selection by EffectConfig.name; choosing a new item applies it to the settings activity.
 */
public final class ParticleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
   /**
    * Must be an Activity; onClick casts it for the permission request.
    */
   public Context context;
   public ArrayList items;
   public BorderTypeSelectListener listener;
   /**
    * Starts null, so no row is marked until a choice is made, unless an item's name is also null.
    */
   public String selectedName;

   public final int getItemCount() {
      return this.items.size();
   }

   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ItemViewHolder viewHolder = (ItemViewHolder)holder;
      viewHolder.iconView.setImageResource(((EffectConfig)this.items.get(position)).iconRes);
      viewHolder.titleView.setText(((EffectConfig)this.items.get(position)).titleRes);
      boolean selected = TextUtils.equals(this.selectedName, ((EffectConfig)this.items.get(position)).name);
      viewHolder.selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
      // onClick reads this back to find the tapped item.
      Integer tag = position;
      viewHolder.itemView.setTag(tag);
   }

   public final void onClick(View view) {
      if (view.getId() == R.id.fl_item) {
         int position = (Integer)view.getTag();
         EffectConfig item = (EffectConfig)this.items.get(position);
         // The cloud effect needs access to images; ask for it first.
         if (item instanceof CloudJalraRo) {
            Activity activity = (Activity)this.context;
            if (!JalraRoHelper.isPermissionGranted(activity)) {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !JalraRoHelper.isPermissionGranted(activity)) {
                  String[] permissions;
                  // The helper's answer decides whether READ_MEDIA_IMAGES or READ_EXTERNAL_STORAGE
                  // is the one permission requested.
                  if (JalraRoHelper.isTargetSdkAtLeast33(activity)) {
                     permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
                  } else {
                     permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                  }

                  // The result arrives in the activity's onRequestPermissionsResult under request
                  // code 0.
                  ActivityCompat.requestPermissions(activity, permissions, 0);
               }

               // The tap is consumed without selecting anything; the user has to tap again once
               // access is granted.
               return;
            }
         }

         // When the name matches the current choice, there is no refresh and nothing is pushed to
         // the activity.
         if (!TextUtils.equals(item.name, this.selectedName)) {
            this.selectedName = item.name;
            this.notifyDataSetChanged();
            BorderTypeSelectListener selectListener = this.listener;
            if (selectListener != null) {
                // host must be a JalraRoSettingActivity, or the cast throws.
                JalraRoSettingActivity activity = (JalraRoSettingActivity) selectListener.host;
                // The effect and its name are set before applyEffect runs.
                activity.effect = item;
                activity.effectName = this.selectedName;
                activity.applyEffect();
                if (activity.effect instanceof LampEffect) {
                    // Assigns the lamp's colors array itself, so breathColors and the lamp share
                    // one array.
                    activity.breathColors = ((LampEffect) activity.effect).colors;
                    activity.surfaceView.findGlowEffect().setColors(activity.breathColors);
                    activity.populateColorGrid(activity.breathColors);
                }
            }
         }
      }

   }

   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_particle_item_vertical, parent, false);
      ItemViewHolder viewHolder = new ItemViewHolder(view);
      viewHolder.iconView = (ImageView)view.findViewById(R.id.iv_item);
      viewHolder.selectedMark = (ImageView)view.findViewById(R.id.iv_select);
      viewHolder.titleView = (TextView)view.findViewById(R.id.tv_item);
      viewHolder.itemView = view.findViewById(R.id.fl_item);
      viewHolder.itemView.setOnClickListener(this);
      return viewHolder;
   }
}

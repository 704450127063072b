/*
 * Shows the activity's 42 drawables as a tinted grid and turns a cell click into the matching edit
 * on EditInfoActivity. Binding reads mDatas through the activity's static accessors, tints each
 * row with one color, labels the last two cells and marks the selected template. A click reads the
 * position stored in the cell's tag: the first cell resets, the shape cells apply a template, the
 * second-to-last opens a dialog of installed icon packs, and the last opens the image picker.
 * Every click first clears isReset, and the non-template cells also clear the selection.
 */
package com.aries.launcher;

import theme.ThemeResolver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import themepicker.ThemeAdapter;
import themepicker.ThemeEntry;
import themepicker.ThemeItemClickListener;
import themepicker.ThemeListHelper;

final class TemplateListAdapter extends RecyclerView.Adapter<TemplateListHolder>
  implements View.OnClickListener {

  /**
   * Set by the activity in onCreate; clicks do nothing until it is set, and its target supplies
   * the activity to act on.
   */
  private TemplateItemClickListener mOnItemClickListener = null;
  final EditInfoActivity activity;

  TemplateListAdapter(final EditInfoActivity activity) {
    this.activity = activity;
  }

  @NonNull
  @Override
  public final TemplateListHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                     int viewType) {
    // The adapter handles clicks for every inflated cell, so one listener serves the whole grid.
    View view = LayoutInflater.from(activity).inflate(R.layout.edit_info_template_item, parent, false);
    TemplateListHolder theHolder = new TemplateListHolder(view);
    view.setOnClickListener(this);
    return theHolder;
  }

  @Override
  public final void onBindViewHolder(
    @NonNull final TemplateListHolder holder,
    final int position
  ) {
    Drawable pic = activity.getResources().
      getDrawable(
        (Integer) EditInfoActivity.getDatas(activity).get(position));
    TemplateListHolder.getIv(holder).setImageDrawable(pic);
    // Row tint: position / 4 groups four cells per grid row, so position 9, for example, uses
    // colors[2].
    pic.setColorFilter(new PorterDuffColorFilter(activity.colors[position / 4], PorterDuff.Mode.SRC_IN));
    // The last two cells get text labels for the picture and icon-pack actions; the shape cells
    // hide the label.
    if (position == EditInfoActivity.getDatas(activity).size() - 1) {
      TemplateListHolder.getTv(holder).setText(activity.getResources().getString(R.string.edit_app_icon_pic));
      TemplateListHolder.getTv(holder).setVisibility(View.VISIBLE);
    } else if (position == EditInfoActivity.getDatas(activity).size() - 2) {
      TemplateListHolder.getTv(holder).setText(activity.getResources().getString(R.string.edit_app_icon_pack));
      TemplateListHolder.getTv(holder).setVisibility(View.VISIBLE);
    } else {
      TemplateListHolder.getTv(holder).setVisibility(View.GONE);
    }
    // The check mark view is optional in the item layout; when present, it shows only at the
    // selected position.
    if (TemplateListHolder.getApplyIv(holder) != null) {
      TemplateListHolder.getApplyIv(holder).setVisibility(EditInfoActivity.getSelectPosition(activity) == position
        ? View.VISIBLE : View.GONE);
    }
    // The tag carries the bound position to onClick; rebinding after notifyItemChanged refreshes
    // it.
    holder.itemView.setTag(position);
  }

  @Override
  public final int getItemCount() {
    return EditInfoActivity.getDatas(activity).size();
  }

  public final void setOnItemClickListener(TemplateItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  /**
   * Dispatches by index against the fixed order built by initDate: with 42 entries, 1 to 39 are
   * templates, 40 is the icon-pack cell and 41 the picture cell.
   */
  @Override
  public void onClick(View v) {
    if (mOnItemClickListener != null) {
      int index = (Integer) v.getTag();
      // The listener's target must hold this activity, or the cast throws.
      EditInfoActivity editActivity = (EditInfoActivity) mOnItemClickListener.target;
      // Cleared before every action, so only a reset below leaves the flag set.
      EditInfoActivity.clearIsReset(editActivity);

      // The reset cell restores the original and removes any check mark; index 0 then matches none
      // of the branches below.
      if (index == 0) {
        EditInfoActivity.resetIcon(editActivity);
        EditInfoActivity.resetIcon(editActivity);
        if (EditInfoActivity.getSelectPosition(editActivity) >= 0) {
          int lastPosition = EditInfoActivity.getSelectPosition(editActivity);
          EditInfoActivity.clearSelectPosition(editActivity);
          EditInfoActivity.getTemplateListAdapter(editActivity).notifyItemChanged(lastPosition);
        }
      }

      if (index >= 1 && index <= EditInfoActivity.getDatas(editActivity).size() - 3) {
        EditInfoActivity.selectTemplate(editActivity, index);
      } else if (index == EditInfoActivity.getDatas(editActivity).size() - 2) {
        // Builds the icon-pack list from installed activities matching five theme intents, queried
        // in order; the first list is taken whole, and later ones skip entries that
        // ThemeListHelper.contains already finds.
        ThemeListHelper helper = new ThemeListHelper();
        helper.type = 1;
        // Passed to ThemeItemClickListener, which handles the chosen pack.
        final ItemRefreshOrIconPackCallback listener = new ItemRefreshOrIconPackCallback(editActivity, 1);
        helper.context = editActivity;
        helper.inflater = (LayoutInflater) editActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PackageManager packageManager = helper.context.getPackageManager();
        ArrayList<ThemeEntry> themes = new ArrayList<>(5);
        helper.context.getResources();
        int type = helper.type;
        if (type != 0 && type == 1) {
          // Collect installed icon packs of the supported launchers, skipping duplicates
          List<ResolveInfo> goThemes = packageManager.queryIntentActivities(
            new Intent("com.gau.go.launcherex.theme"), 0);
          int goCount = goThemes.size();
          for (int i = 0; i < goCount; i++) {
            ResolveInfo info = goThemes.get(i);
            Drawable drawable = info.loadIcon(packageManager);
            String label = info.loadLabel(packageManager).toString();
            String packageName = info.activityInfo.packageName;
            themes.add(new ThemeEntry(label, packageName, drawable));
          }
          List<ResolveInfo> adwThemes = packageManager.queryIntentActivities(
            new Intent("org.adw.launcher.THEMES"), 0);
          for (int i = 0; i < adwThemes.size(); i++) {
            ResolveInfo info = adwThemes.get(i);
            Drawable drawable = info.loadIcon(packageManager);
            String label = info.loadLabel(packageManager).toString();
            String packageName = info.activityInfo.packageName;
            ThemeEntry entry = new ThemeEntry(label, packageName, drawable);
            if (!ThemeListHelper.contains(themes, entry)) {
              themes.add(entry);
            }
          }
          List<ResolveInfo> oplusThemes = packageManager.queryIntentActivities(
            new Intent("com.oplus.launcher.themes"), 0);
          for (int i = 0; i < oplusThemes.size(); i++) {
            ResolveInfo info = oplusThemes.get(i);
            Drawable drawable = info.loadIcon(packageManager);
            String label = info.loadLabel(packageManager).toString();
            String packageName = info.activityInfo.packageName;
            ThemeEntry entry = new ThemeEntry(label, packageName, drawable);
            if (!ThemeListHelper.contains(themes, entry)) {
              themes.add(entry);
            }
          }
          Intent fedeIntent = new Intent(Intent.ACTION_MAIN);
          fedeIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
          List<ResolveInfo> fedeThemes = packageManager.queryIntentActivities(fedeIntent, 0);
          for (int i = 0; i < fedeThemes.size(); i++) {
            ResolveInfo info = fedeThemes.get(i);
            Drawable drawable = info.loadIcon(packageManager);
            String label = info.loadLabel(packageManager).toString();
            String packageName = info.activityInfo.packageName;
            ThemeEntry entry = new ThemeEntry(label, packageName, drawable);
            if (!ThemeListHelper.contains(themes, entry)) {
              themes.add(entry);
            }
          }
          Intent anddoesIntent = new Intent(Intent.ACTION_MAIN);
          anddoesIntent.addCategory("com.anddoes.launcher.THEME");
          List<ResolveInfo> anddoesThemes = packageManager.queryIntentActivities(anddoesIntent, 0);
          for (int i = 0; i < anddoesThemes.size(); i++) {
            ResolveInfo info = anddoesThemes.get(i);
            Drawable drawable = info.loadIcon(packageManager);
            String label = info.loadLabel(packageManager).toString();
            String packageName = info.activityInfo.packageName;
            ThemeEntry entry = new ThemeEntry(label, packageName, drawable);
            if (!ThemeListHelper.contains(themes, entry)) {
              themes.add(entry);
            }
          }
        }
        Context context = helper.context;
        // A row click in the dialog goes to ThemeItemClickListener together with the dialog, the
        // callback and this same list.
        ThemeAdapter themeAdapter = new ThemeAdapter(helper, context, themes);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(editActivity,
          ThemeResolver.getDialogTheme(editActivity));
        builder.setTitle(R.string.pref_icon_theme_title);
        builder.setAdapter(themeAdapter, null);
        AlertDialog dialog = builder.create();
        AdapterView listView = dialog.getListView();
        if (listView != null) {
          listView.setOnItemClickListener(new ThemeItemClickListener(dialog, listener, themes));
        }
        // show does not wait for a choice, so the reset and the selection clearing below run while
        // the dialog is still open.
        dialog.show();
        EditInfoActivity.resetIcon(editActivity);
        // With no template selected there is no check mark to remove.
        if (EditInfoActivity.getSelectPosition(editActivity) < 0) {
          return;
        }
        int lastPosition = EditInfoActivity.getSelectPosition(editActivity);
        EditInfoActivity.clearSelectPosition(editActivity);
        EditInfoActivity.getTemplateListAdapter(editActivity).notifyItemChanged(lastPosition);
      } else if (index == EditInfoActivity.getDatas(editActivity).size() - 1) {
        // Same order as the pack cell: the picker opens, the icon is reset and any check mark is
        // removed; the chosen picture arrives later through the crop flow.
        EditInfoActivity.pickImage(editActivity);
        EditInfoActivity.resetIcon(editActivity);
        if (EditInfoActivity.getSelectPosition(editActivity) < 0) {
          return;
        }
        int lastPosition = EditInfoActivity.getSelectPosition(editActivity);
        EditInfoActivity.clearSelectPosition(editActivity);
        EditInfoActivity.getTemplateListAdapter(editActivity).notifyItemChanged(lastPosition);
      }
    }
  }
}

/*
 * Lets the user pick one launcher function from a fixed list and reports the choice by broadcast.
 * onCreate builds six entries and attaches the adapter and an ItemClickListener. A confirmation
 * dialog's positive button gets an AddItemClickListener for the chosen entry. addShortcut
 * broadcasts the entry's key, sets isAddItem and finishes. If the activity is destroyed while
 * isAddItem is still false, onDestroy broadcasts "Nothing add" instead.
 */
package com.aries.launcher;

import theme.ThemeResolver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class FunctionSelectActivity extends Activity {
  /**
   * Only addShortcut sets this flag, and onDestroy checks it to decide whether to send the
   * fallback broadcast.
   */
  private boolean isAddItem = false;
  public static int mCellX = -1;
  public static int mCellY = -1;
  public static long mScreenId = -1;
  private ArrayList<FunctionBean> mDataList;

  /**
   * The key travels as the extra under the same name as the action, and setPackage limits delivery
   * to the launcher package.
   */
  public static void addShortcut(FunctionSelectActivity activity, FunctionBean functionBean,
      DialogInterface dialogInterface) {
    String functionKey = functionBean.key;
    Intent shortcutIntent = new Intent();
    shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    shortcutIntent.putExtra("intent_add_shoutcut", functionKey);
    shortcutIntent.setPackage("aries.horoscope.launcher");
    shortcutIntent.setAction("intent_add_shoutcut");
    activity.sendBroadcast(shortcutIntent);
    // The flag must be set before finish, because finish leads to onDestroy, which would otherwise
    // also broadcast "Nothing add".
    activity.isAddItem = true;
    dialogInterface.dismiss();
    activity.finish();
  }

  /**
   * The message is the entry's title followed by a localized suffix. The null negative listener
   * means Cancel only closes the dialog.
   */
  public static void showConfirmDialog(FunctionSelectActivity activity, int position) {
    MaterialAlertDialogBuilder builder =
        new MaterialAlertDialogBuilder(activity, ThemeResolver.getDialogThemeResId(activity));
    // The position indexes mDataList directly, so it must come from the same list the adapter
    // displays.
    FunctionBean functionBean = activity.mDataList.get(position);
    builder.setMessage(functionBean.title + activity.getResources().getString(R.string.function_dialog_message)).setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.confirm,
            new AddItemClickListener(activity, functionBean));

    builder.show();
  }

  /**
   * This returns the activity's own list, not a copy, which keeps the adapter in step with it.
   */
  public static ArrayList getDataList(FunctionSelectActivity activity) {

    return activity.mDataList;
  }

  @Override public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_function_select);
    // The order of these additions sets the row positions. Each key string is what addShortcut
    // later broadcasts.
    mDataList = new ArrayList<>();
    mDataList.add(new FunctionBean("Tool box", getResources().getString(R.string.tool_box),
        R.drawable.function_tool_box_icon));
    mDataList.add(new FunctionBean("Pie setting",
        getResources().getString(R.string.launcher_setting),
        R.drawable.function_launcher_setting_icon));
    mDataList.add(new FunctionBean("Theme", getResources().getString(R.string.theme),
        R.drawable.function_desktop_theme_icon));
    mDataList.add(new FunctionBean("System folder",
        getResources().getString(R.string.system_folder),
        R.drawable.function_system_folder_icon));
    mDataList.add(new FunctionBean("Game box", getResources().getString(R.string.game_box),
        aries.horoscope.launcher.R.drawable.ic_game_box));
    mDataList.add(new FunctionBean("magic_finger",
        getResources().getString(R.string.magic_finger),
        aries.horoscope.launcher.R.drawable.ic_magic_finger));

    ListView listView = (ListView) findViewById(aries.horoscope.launcher.R.id.function_list);
    // The activity is passed as both the list's owner and the inflation context.
    listView.setAdapter(new FunctionAdapter(this, this));
    listView.setOnItemClickListener(new ItemClickListener(this));
  }

  @Override public final void onDestroy() {
    super.onDestroy();
    // Tell the launcher that nothing was chosen when leaving without adding an item
    if (!isAddItem) {
      Intent shortcutIntent = new Intent();
      shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      shortcutIntent.putExtra("intent_add_shoutcut", "Nothing add");
      shortcutIntent.setPackage("aries.horoscope.launcher");
      shortcutIntent.setAction("intent_add_shoutcut");
      sendBroadcast(shortcutIntent);
    }
  }
}

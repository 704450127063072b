/*
 * Keeps one manager object whose two Object fields serve one of three roles, chosen by how it was
 * created. After initManager they hold the Context and a HashMap cache, and getDatabase copies
 * classify.db from the assets into the app's databases directory once, then opens and caches it.
 * The two-list constructor fills context with a flat list of badge row descriptors, which
 * getItemInfo returns. The ObjectProvider constructor makes get build a LauncherAppState lazily on
 * the main thread and cache it in context.
 */
package com.aries.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Trace;

import com.aries.launcher.LauncherAppState;
import com.aries.launcher.badge.badgesetting.BadgeAppsItemHelper;
import com.google.common.util.concurrent.MainThreadCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * The manager of assets databases.
 */
public final class AssetsDatabaseManager
{

  /**
   * Holds a Context, the built item list or the cached LauncherAppState, depending on the
   * constructor; each getter casts it to the type for its own role.
   */
  private Object context;
  /**
   * Holds the HashMap cache of open databases, the second list of items, or the ObjectProvider
   * used by get.
   */
  private Object databases;

  public AssetsDatabaseManager()
  {
  }

  /**
   * Leaves context null, so the first call to get creates the object through this provider.
   */
  public AssetsDatabaseManager(MainThreadInitializedObject.ObjectProvider objectProvider)
  {
    this.databases = objectProvider;
  }

  private static AssetsDatabaseManager mInstance;

  /**
   * Initialize the manager of assets databases.
   *
   * @param context The context.
   */
  public static void initManager(Context context)
  {
    // Only the first call sets the instance, so a later call with another context changes nothing.
    if (mInstance == null)
    {
      mInstance = new AssetsDatabaseManager();

      mInstance.databases = new HashMap();

      mInstance.context = context;
    }
  }

  /**
   * Get the manager of assets databases.
   *
   * @return mInstance The manager of assets databases.
   */
  public static AssetsDatabaseManager getManager()
  {
    return mInstance;
  }

  /**
   * Get the classify database, copying it from the assets on first use.
   *
   * @return database The opened database, or null on failure.
   */
  public SQLiteDatabase getDatabase()
  {
    // A cached database is returned without touching the file or the preference flag.
    if (((HashMap) databases).get("classify.db") != null)
    {
      return (SQLiteDatabase) ((HashMap) databases).get("classify.db");
    }

    Context context1 = (Context) context;
    if (context1 == null)
    {
      return null;
    }

    // For the package com.example this gives /data/data/com.example/databases, with dbfile ending
    // in /classify.db.
    String dirPath = "/data/data/" + context1.getApplicationInfo().packageName + "/databases";
    String dbfile = ("/data/data/" + context1.getApplicationInfo().packageName + "/databases")
            + "/classify.db";
    String databaseFilename = "classify.db";

    File dbf = new File(dbfile);
    File file = new File(dirPath);

    boolean dbInit = false;
    SharedPreferences preferences = context1
            .getSharedPreferences(AssetsDatabaseManager.class.toString(),
                    Context.MODE_PRIVATE);
    // The copy is reused only when the flag is set and the file exists; if either is missing the
    // asset is copied again.
    boolean sharedInit = preferences.getBoolean(databaseFilename, false);
    if (sharedInit && dbf.exists())
    {
      dbInit = true;
    }

    // If exist, then open it.
    if (dbInit)
    {
      SQLiteDatabase database = SQLiteDatabase.openDatabase(dbfile, null,
              SQLiteDatabase.NO_LOCALIZED_COLLATORS);

      if (database != null)
      {
        ((HashMap) databases).put(databaseFilename, database);
      }

      return database;
    }

    // If the directory is missing and cannot be created, null is returned before any copy is
    // attempted.
    if (!file.exists())
    {
      if (!file.mkdirs())
      {
        return null;
      }
    }

    InputStream stream = null;
    OutputStream output = null;
    try
    {
      // Copy the database from the assets.
      stream = context1.getAssets()
              .open(databaseFilename);
      output = new FileOutputStream(dbfile);

      // Write data to file dbfile.
      byte[] buffer = new byte[1024];
      int length;
      // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte asset is written
      // as 1024, 1024 and 452.
      while ((length = stream.read(buffer)) > 0)
      {
        output.write(buffer, 0, length);
      }

      stream.close();
      output.close();
    }
    catch (Exception e)
    {
      // On failure the streams are closed and null is returned with the flag still unset, so the
      // next call copies again.
      e.printStackTrace();

      try
      {
        if (stream != null)
        {
          stream.close();
        }
        if (output != null)
        {
          output.close();
        }
      }
      catch (Exception e2)
      {
        e2.printStackTrace();
      }

      return null;
    }

    // The flag is written only after a complete copy, and commit stores it before the database is
    // opened.
    preferences.edit().putBoolean(databaseFilename, true).commit();

    SQLiteDatabase database = SQLiteDatabase.openDatabase(dbfile, null,
            SQLiteDatabase.NO_LOCALIZED_COLLATORS);

    if (database != null)
    {
      ((HashMap) databases).put(databaseFilename, database);
    }

    return database;
  }

  /**
   * Builds the row list: types 1000 and 1001, then 1002 only if any ids are selected, one 1004 per
   * selected id, then 1003, then one 1005 per item. Each per-entry row keeps its position as its
   * index. With 2 selected ids and 3 items that gives 1000, 1001, 1002, 1004 (indexes 0 and 1),
   * 1003 and 1005 (indexes 0 to 2), 10 rows in all.
   */
  public AssetsDatabaseManager(ArrayList muSelectedId, ArrayList item)
  {
    ArrayList itemInfos = new ArrayList();
    context = itemInfos;
    databases = item;
    BadgeAppsItemHelper.BadgeAppsItemInfo badgeAppsItemInfoTitle = new BadgeAppsItemHelper.BadgeAppsItemInfo();
    BadgeAppsItemHelper.BadgeAppsItemInfo
            .setType(badgeAppsItemInfoTitle, 1000);
    itemInfos.add(badgeAppsItemInfoTitle);
    BadgeAppsItemHelper.BadgeAppsItemInfo badgeAppsItemInfoTitle1 = new BadgeAppsItemHelper.BadgeAppsItemInfo();
    BadgeAppsItemHelper.BadgeAppsItemInfo
            .setType(badgeAppsItemInfoTitle1, 1001);
    itemInfos.add(badgeAppsItemInfoTitle1);

    if (muSelectedId.size() > 0)
    {
      BadgeAppsItemHelper.BadgeAppsItemInfo badgeAppsItemInfoIcon = new BadgeAppsItemHelper.BadgeAppsItemInfo();
      BadgeAppsItemHelper.BadgeAppsItemInfo
              .setType(badgeAppsItemInfoIcon, 1002);
      itemInfos.add(badgeAppsItemInfoIcon);
    }

    for (int i = 0; i < muSelectedId.size(); i++)
    {
      BadgeAppsItemHelper.BadgeAppsItemInfo badgeAppsItemInfo = new BadgeAppsItemHelper.BadgeAppsItemInfo();
      BadgeAppsItemHelper.BadgeAppsItemInfo
              .setType(badgeAppsItemInfo, 1004);
      BadgeAppsItemHelper.BadgeAppsItemInfo.setIndex(badgeAppsItemInfo, i);
      itemInfos.add(badgeAppsItemInfo);
    }
    BadgeAppsItemHelper.BadgeAppsItemInfo badgeAppsItemInfoTitle2 = new BadgeAppsItemHelper.BadgeAppsItemInfo();
    BadgeAppsItemHelper.BadgeAppsItemInfo
            .setType(badgeAppsItemInfoTitle2, 1003);
    itemInfos.add(badgeAppsItemInfoTitle2);

    for (int i = 0; i < ((ArrayList) databases).size(); i++)
    {
      BadgeAppsItemHelper.BadgeAppsItemInfo badgeAppsItemInfo = new BadgeAppsItemHelper.BadgeAppsItemInfo();
      BadgeAppsItemHelper.BadgeAppsItemInfo
              .setType(badgeAppsItemInfo, 1005);
      BadgeAppsItemHelper.BadgeAppsItemInfo.setIndex(badgeAppsItemInfo, i);
      itemInfos.add(badgeAppsItemInfo);
    }
  }

  public ArrayList getItemInfo()
  {
    return (ArrayList) context;
  }

  public LauncherAppState getNoCreate()
  {
    return (LauncherAppState) context;
  }

  public Object get(Context context)
  {
    // A sandbox context gets its object from SandboxContext.getObject, which is handed this
    // manager and the provider, instead of the cached field.
    if (context instanceof MainThreadInitializedObject.SandboxContext)
    {
      return MainThreadInitializedObject.SandboxContext.getObject(
              (MainThreadInitializedObject.SandboxContext) context, this,
              (MainThreadInitializedObject.ObjectProvider<LauncherAppState>) this.databases);
    }

    // Return the appInstance if it is already loaded.
    if (((LauncherAppState) this.context) == null)
    {
      // On the main thread the object is built in place, with a trace section around the call.
      if (Looper.myLooper() == Looper.getMainLooper())
      {
        Trace.beginSection("main.thread.object");
        try
        {
          // The provider gets the application context, not the caller's context.
          this.context = ((MainThreadInitializedObject.ObjectProvider<LauncherAppState>) this.databases)
                  .get(context.getApplicationContext());
        }
        finally
        {
          Trace.endSection();
        }
      }
      else
      {
        // Off the main thread, create it on the main thread and wait for the result.
        try
        {
          // Off the main thread, a MainThreadCall carrying this manager and the context is
          // submitted to the main executor, and the calling thread blocks for its result. An
          // interrupt or a failure in the call is rethrown as a RuntimeException.
          return Executors.MAIN_EXECUTOR.submit(new MainThreadCall(1, this, context)).get();
        }
        catch (InterruptedException | ExecutionException e)
        {
          throw new RuntimeException(e);
        }
      }
    }

    // Once the field is set, later calls return it without creating anything.
    return ((LauncherAppState) this.context);
  }
}

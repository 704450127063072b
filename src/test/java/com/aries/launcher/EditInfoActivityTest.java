/*
 * Robolectric tests of the icon edit screen and the icon-pack picker it opens. They cover
 * renaming, choosing a shaped template tile, and the checkbox after which the drawer's entry
 * changes as well. editMaps builds a launcher (or takes one), finds the Maps item in the
 * background model, asks EditInfoActivity to start for it, and builds the activity from the intent
 * the launcher recorded. It keeps the launcher and the item in fields for later assertions.
 * pressOk clicks OK and idles the main looper so the launcher applies the edit; pictures are
 * compared pixel by pixel with sameAs.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.launcher.welcomeguide.WelcomeGuideTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import aries.horoscope.launcher.R;

/** The edit screen (EditInfoActivity) of a home-screen icon, and the icon-pack picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    /**
     * Set by editMaps(Launcher) and read by the tests after OK.
     */
    private Launcher mLauncher;
    private ShortcutInfo mMaps;

    /** The launcher with Maps on it, and Maps' edit screen as the launcher starts it. */
    private EditInfoActivity editMaps() {
        // The guide is marked done and Maps installed before the launcher is built, so its loaded
        // model contains Maps.
        WelcomeGuideTest.guideDone();
        LauncherTest.installApp("com.example.maps", "Maps");
        return editMaps(Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get());
    }

    private EditInfoActivity editMaps(Launcher launcher) {
        mLauncher = launcher;
        // Scans every model item, and the last ShortcutInfo whose target package is Maps wins. If
        // none matches, the field stays null and the assert fails.
        for (ItemInfo item : LauncherModel.sBgDataModel.itemsIdMap.values()) {
            if (item instanceof ShortcutInfo && item.getTargetComponent() != null
                    && "com.example.maps".equals(item.getTargetComponent().getPackageName())) mMaps = (ShortcutInfo) item;
        }
        assertNotNull(mMaps);
        // This only records a start intent on the launcher. Nothing of the edit screen runs until
        // Robolectric builds it from that intent below.
        EditInfoActivity.startActivity(mLauncher, mMaps.id, "Maps", mMaps.iconBitmap, mMaps.iconBitmap,
                mMaps.getTargetComponent(), true, null, false);
        // visible() attaches the window, so the clicks and finds on its views work.
        return Robolectric.buildActivity(EditInfoActivity.class, shadowOf(mLauncher).getNextStartedActivity())
                .setup().visible().get();
    }

    private static void tapTile(EditInfoActivity edit, int index) {
        RecyclerView tiles = edit.findViewById(R.id.template_list);
        // The list is measured and laid out by hand at 1080 by 4000. Without a layout there are no
        // view holders, and findViewHolderForAdapterPosition returns null.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 4000);
        tiles.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    private static Bitmap shown(EditInfoActivity edit) {
        // Reads the preview picture; the casts assume the preview holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.info_icon)).getDrawable()).getBitmap();
    }

    /** OK sends the edit; the launcher's icon takes the new label and picture. */
    private void pressOk(EditInfoActivity edit) {
        edit.findViewById(R.id.edit_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A finishing screen shows that OK was accepted and closed it.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void newLabelAndShapedPictureReachTheHomeScreenAndAppliedInTheDrawerToo() {
        EditInfoActivity edit = editMaps();
        ((EditText) edit.findViewById(R.id.edit_icon_name)).setText("Atlas");
        // Tile 1 gives a shaped picture. It is captured before OK so it can be compared with the
        // icon afterwards.
        tapTile(edit, 1);
        Bitmap shaped = shown(edit);
        edit.findViewById(R.id.checkbox).performClick();
        pressOk(edit);

        assertEquals("Atlas", mMaps.title.toString());
        assertTrue(shaped.sameAs(mMaps.iconBitmap));
        assertNotNull(mMaps.customIcon);
        AppInfo inDrawer = null;
        // The drawer's entry is found by component, since its title is expected to have changed.
        for (AppInfo app : mLauncher.getAppsView().getApps()) {
            if (app.componentName.equals(mMaps.getTargetComponent())) inDrawer = app;
        }
        assertEquals("Atlas", inDrawer.title.toString());
        assertTrue(shaped.sameAs(inDrawer.iconBitmap));
    }

    @Test
    public void anEditAppliedInTheDrawerAfterTheGuideShowsAtTheDrawersFirstOpening() {
        LauncherTest.installApp("com.example.maps", "Maps");
        // This launcher started through the guide, and the drawer is opened only after the edit.
        // The check is that its first opening already shows the new label.
        EditInfoActivity edit = editMaps(LauncherTest.startHomeThroughGuide());
        ((EditText) edit.findViewById(R.id.edit_icon_name)).setText("Atlas");
        edit.findViewById(R.id.checkbox).performClick();
        pressOk(edit);

        mLauncher.showAppsView(false);
        LauncherTest.idleWorkerAndMain();
        ArrayList<String> shown = new ArrayList<>();
        for (TextView t : LauncherTest.labels(mLauncher.getAppsView(), new ArrayList<>())) shown.add(String.valueOf(t.getText()));
        // The message lists the shown labels if the check fails.
        assertTrue(shown.toString(), shown.contains("Atlas") && !shown.contains("Maps"));
    }

    @Test
    public void iconChosenFromAnIconPackBecomesTheIcon() {
        EditInfoActivity edit = editMaps();
        // Registers one pack answering the icon-pack intent action, so the picker has exactly one
        // entry.
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.packageName = "com.example.pack";
        pack.activityInfo.name = "com.example.pack.Icons";
        pack.nonLocalizedLabel = "Pack";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);

        // The icon-pack tile lists the installed packs; the pack tapped opens its icons.
        tapTile(edit, EditInfoActivity.getDatas(edit).size() - 2);
        // Item 0 is the only registered pack.
        ListView packs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(packs).performItemClick(0);
        // The picker is started for a result, and its intent names the pack in "package_name".
        Intent forIcon = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ChangeIconSelectActivity.class.getName(), forIcon.getComponent().getClassName());
        assertEquals("com.example.pack", forIcon.getStringExtra("package_name"));

        ChangeIconSelectActivity select = Robolectric.buildActivity(ChangeIconSelectActivity.class, forIcon).setup().get();
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xFF00897B);
        ImageView packIcon = new ImageView(select);
        packIcon.setImageBitmap(icon);
        // Clicking an ImageView hands back its picture and sets RESULT_OK.
        select.onClick(packIcon);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // Delivering the result updates the preview; OK then puts that picture on the home icon.
        shadowOf(edit).receiveResult(forIcon, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertTrue(icon.sameAs(shown(edit)));
        pressOk(edit);
        assertTrue(icon.sameAs(mMaps.iconBitmap));
    }

    @Test
    public void theJumpOfAPackWithoutALauncherScreenOpensNothing() {
        // The package is installed but has no launcher activity, so the jump button has nothing to
        // start.
        android.content.pm.PackageInfo pack = new android.content.pm.PackageInfo();
        pack.packageName = "com.example.pack";
        pack.applicationInfo = new android.content.pm.ApplicationInfo();
        pack.applicationInfo.packageName = "com.example.pack";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pack);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeIconSelectActivity.class)
                .putExtra("package_name", "com.example.pack").putExtra("app_name", "Pack")
                .putExtra("component_name", new ComponentName("com.example.maps", "com.example.maps.Main"));
        ChangeIconSelectActivity select = Robolectric.buildActivity(ChangeIconSelectActivity.class, intent).setup().get();
        select.findViewById(R.id.change_icon_jump).performClick();
        org.junit.Assert.assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void appWithoutAnIconListIsNoIconPack() throws InterruptedException {
        // "com.example.none" is not installed, so no icon list can be found.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeIconSelectActivity.class)
                .putExtra("package_name", "com.example.none").putExtra("app_name", "None")
                .putExtra("component_name", new ComponentName("com.example.maps", "com.example.maps.Main"));
        ChangeIconSelectActivity select = Robolectric.buildActivity(ChangeIconSelectActivity.class, intent).setup().get();
        // Polls up to 500 times 10 ms, about 5 seconds, idling the main looper each round so the
        // posted outcome runs.
        for (int i = 0; i < 500 && !select.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(select.isFinishing());
        assertEquals(select.getString(R.string.sorry_can_not_find_icon_pack), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Builds the rounded corner settings screen from the default SharedPreferences and the shared
 * OverlayController. onCreate restores the enable switch, the guard switch and the radius, shows
 * the corner window at once when it was enabled and overlays may be drawn, and attaches listener
 * objects that get this activity and work on its public fields. The positions dialog writes
 * pref_corner_positions and then asks the controller to refresh. The receiver for the package's
 * action_enable_corner broadcast is registered in onCreate and unregistered in onDestroy, so the
 * two must stay paired.
 */
package rounded.corners.roundcorner;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

import app.dorvenia.CornerAdapter;
import app.dorvenia.CornerColorListener;
import app.dorvenia.OverlayController;
import app.dorvenia.OverlayPermissionListener;
import app.effect.JalraRoHelper;
import app.jalraro.listeners.PickerSeekListener;
import app.snow.ActionReceiver;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;

/**
 * The rounded screen corners tool that the toolbox starts: the switch shows or hides the corner
 * window (OverlayPermissionListener asks for the overlay permission first), the seek bar sets the
 * radius, and the buttons pick the colour, the corners, the style and the about page.
 */
public class MainActivity extends AppCompatActivity {
    public SwitchCompat enableCornerSwitch;
    // the same switch, as the broadcast action_enable_corner sets it from pref_enable_corner
    public SwitchCompat cornerSwitch;
    // pref_need_guard, checked along when the corners are turned on
    public SwitchCompat linkedSwitch;
    /**
     * overlayController and roundCorners hold the same controller, set once in onCreate.
     */
    public OverlayController overlayController;
    public OverlayController roundCorners;
    private ActionReceiver enableReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_corner);
        setTitle(R.string.round_corner_title);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        overlayController = OverlayController.get(this);
        roundCorners = overlayController;

        enableCornerSwitch = findViewById(R.id.switch_enable_corner);
        cornerSwitch = enableCornerSwitch;
        boolean enabled = prefs.getBoolean("pref_enable_corner", false);
        // Before Android M an app may draw overlays without asking, so only newer versions check
        // Settings.canDrawOverlays. The switch shows on only when the saved flag and the
        // permission both hold, so a permission taken away in system settings shows as off while
        // the saved flag stays true.
        boolean permitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
        enableCornerSwitch.setChecked(enabled && permitted);
        if (enabled && permitted) overlayController.show();
        // The listener is attached after setChecked, so restoring the saved state does not run it.
        enableCornerSwitch.setOnCheckedChangeListener(new OverlayPermissionListener(this));

        linkedSwitch = findViewById(R.id.switch_corner_guard);
        linkedSwitch.setChecked(prefs.getBoolean("pref_need_guard", false));
        // Each change of the guard switch is written at once with a synchronous commit.
        linkedSwitch.setOnCheckedChangeListener((button, checked) ->
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_need_guard", checked).commit());

        SeekBar radiusBar = findViewById(R.id.seek_corner_radius);
        TextView radiusText = findViewById(R.id.tv_corner_radius);
        // When unset the radius falls back to OverlayController.DEFAULT_RADIUS; the same value
        // fills the seek bar and its label, and the label is handed to PickerSeekListener.
        int radius = prefs.getInt("pref_corner_radius", OverlayController.DEFAULT_RADIUS);
        radiusBar.setProgress(radius);
        radiusText.setText(String.valueOf(radius));
        radiusBar.setOnSeekBarChangeListener(new PickerSeekListener(this, radiusText));

        // The colour preference is built in code and never added to a preference screen; each
        // click reloads the colour from JalraRoHelper.getCornerColor before the dialog opens, so a
        // colour changed elsewhere is shown.
        ColorPickerPreference colorPreference = new ColorPickerPreference(this);
        colorPreference.setColor(JalraRoHelper.getCornerColor(this));
        colorPreference.setOnPreferenceChangeListener(new CornerColorListener(this));
        findViewById(R.id.btn_corner_color).setOnClickListener(v -> {
            colorPreference.setColor(JalraRoHelper.getCornerColor(this));
            colorPreference.showDialog();
        });
        findViewById(R.id.btn_corner_positions).setOnClickListener(v -> showPositionsDialog());
        findViewById(R.id.btn_corner_style).setOnClickListener(v -> startActivity(new Intent(this, CornerStyleActivity.class)));
        findViewById(R.id.btn_corner_about).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));

        // ActionReceiver case 3 is registered as not exported, so broadcasts sent by other apps do
        // not reach it.
        enableReceiver = new ActionReceiver(this, 3);
        ContextCompat.registerReceiver(this, enableReceiver,
                new IntentFilter(getPackageName() + ".action_enable_corner"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Lets the user choose which of the four corners are rounded (pref_corner_positions). */
    private void showPositionsDialog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // parsePositions turns the stored text (DEFAULT_POSITIONS when unset) into flags, one per
        // corner, read here by index 0 to 3.
        boolean[] positions = OverlayController.parsePositions(
                prefs.getString(OverlayController.PREF_POSITIONS, OverlayController.DEFAULT_POSITIONS));
        CornerAdapter adapter = new CornerAdapter();
        adapter.context = this;
        adapter.labels = getResources().getStringArray(R.array.round_corner_position_names);
        // values holds each flag as text and checked holds it as a Boolean; the done button reads
        // only checked, so toggles of the rows must land there.
        adapter.values = new String[4];
        adapter.checked = new Boolean[4];
        for (int i = 0; i < 4; i++) {
            adapter.values[i] = String.valueOf(positions[i]);
            adapter.checked[i] = positions[i];
        }
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        new AlertDialog.Builder(this)
                .setTitle(R.string.round_corner_positions)
                .setView(list)
                .setPositiveButton(R.string.done, (dialog, which) -> {
                    // The flags are saved comma-joined: checked flags true, false, false, true
                    // become "true,false,false,true". Closing the dialog without done leaves the
                    // preference as it was.
                    String[] chosen = new String[4];
                    for (int i = 0; i < 4; i++) chosen[i] = String.valueOf(adapter.checked[i]);
                    // commit is synchronous, so the new text is stored before refresh is called.
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putString(OverlayController.PREF_POSITIONS, TextUtils.join(",", chosen)).commit();
                    overlayController.refresh(true, false, false);
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate; without it the receiver would stay registered
        // to a destroyed activity.
        unregisterReceiver(enableReceiver);
        super.onDestroy();
    }
}

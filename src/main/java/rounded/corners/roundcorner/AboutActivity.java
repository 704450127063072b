/*
 * Shows the tool's title with the installed version name after it, and hands the rate button to
 * DispatchingClickListener case 2 with this activity.
 */
package rounded.corners.roundcorner;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import app.renmeria.listeners.DispatchingClickListener;

/** About page of the rounded corners tool: the version, and a button to the app's store page. */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_corner_about);
        setTitle(R.string.round_corner_about);
        TextView version = findViewById(R.id.tv_about_version);
        // The name stays null if the package lookup throws or the package has no version name;
        // then only the title is shown, otherwise the title, a space and the name.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        version.setText(versionName == null ? getString(R.string.round_corner_title)
                : getString(R.string.round_corner_title) + " " + versionName);
        findViewById(R.id.btn_about_rate).setOnClickListener(new DispatchingClickListener(this, 2));
    }
}

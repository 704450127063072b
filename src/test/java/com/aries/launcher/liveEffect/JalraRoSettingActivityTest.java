package com.aries.launcher.liveEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.prime.PrimeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The live effect setting screen: the free neon light is kept on Done; other families ask for prime first. */
@RunWith(RobolectricTestRunner.class)
public class JalraRoSettingActivityTest {

    @Before
    public void freshStores() {
        ReflectionHelpers.setStaticField(prefs.PreferenceHelper.class, "sHelper", null);
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }

    private static JalraRoSettingActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JalraRoSettingActivity.class)
                .putExtra("extra_type", type).putExtra("extra_tab", 1);
        return Robolectric.buildActivity(JalraRoSettingActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void neonLightIsKeptOnDoneAndOtherFamiliesNeedPrime() {
        JalraRoSettingActivity neon = open(4);
        RecyclerView grid = neon.findViewById(R.id.recyclerview);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, 2);
        holder.itemView.findViewById(R.id.fl_item).performClick();
        neon.findViewById(R.id.done).performClick();
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(neon);
        assertEquals("lamb3", prefs.getString("pref_neon_light_live_effect_name", null));
        assertEquals("neon_light", prefs.getString("pref_edge_effect_name", null));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("action_change_live_effect_item", sent.getAction());
        assertEquals(1, sent.getIntExtra("extra_tab", 0));

        JalraRoSettingActivity weather = open(0);
        weather.findViewById(R.id.done).performClick();
        assertEquals(PrimeActivity.class.getName(), shadowOf(weather).getNextStartedActivity().getComponent().getClassName());
        assertNull(prefs.getString("pref_live_effect_name", null));
    }
}

/*
 * Checks that the function list shows six entries, and that closing the screen without a choice
 * broadcasts "intent_add_shoutcut" carrying "Nothing add".
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import aries.horoscope.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class FunctionSelectActivityTest {

    @Test
    public void listsTheFunctionsAndTellsTheLauncherWhenNoneWasChosen() {
        ActivityController<FunctionSelectActivity> controller =
                Robolectric.buildActivity(FunctionSelectActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.function_list);
        assertEquals(6, list.getAdapter().getCount());

        // The broadcast is sent as the screen closes. Only the last broadcast the application sent
        // is checked, so earlier ones don't matter.
        controller.pause().stop().destroy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("intent_add_shoutcut", last.getAction());
        assertEquals("Nothing add", last.getStringExtra("intent_add_shoutcut"));
    }
}

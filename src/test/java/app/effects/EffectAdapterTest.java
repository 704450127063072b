/*
 * Binds EffectAdapter rows inside a FrameLayout and clicks them. The listener records each value
 * it is handed and returns whether to accept it. An accepted pick becomes selectedValue and moves
 * the visible mark to that row on the next bind; a refused pick leaves the selection as it was. A
 * further test rebinds one holder from the larger "more" entry to an ordinary one and checks that
 * the icon's size is reset.
 */
package app.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import aries.horoscope.launcher.R;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EffectAdapterTest {

    /**
     * Every value handed to the listener, in order, whether it was accepted or not.
     */
    private final ArrayList<String> picked = new ArrayList<>();

    /**
     * Makes a fresh holder on each call, so its views show only what onBindViewHolder set for that
     * position.
     */
    private EffectViewHolder bind(EffectAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        EffectViewHolder holder = (EffectViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private EffectAdapter adapter(boolean accept) {
        ArrayList<EffectEntry> entries = new ArrayList<>();
        entries.add(new EffectEntry(0, "Small", "small"));
        entries.add(new EffectEntry(0, "Large", "large"));
        // "small" starts selected, so row 0 carries the mark and row 1 does not.
        EffectAdapter adapter = new EffectAdapter("small", entries);
        // add always returns true for an ArrayList, so the accept flag alone decides the
        // listener's answer.
        adapter.listener = value -> picked.add(value) && accept;
        return adapter;
    }

    @Test
    public void choosingAnEntryHandsItOnAndMovesTheMark() {
        EffectAdapter adapter = adapter(true);
        EffectViewHolder large = bind(adapter, 1);
        assertEquals(View.GONE, large.selectedMark.getVisibility());

        large.itemView.performClick();

        assertEquals("[large]", picked.toString());
        assertEquals("large", adapter.selectedValue);
        // Freshly bound holders show that the mark has moved from row 0 to row 1.
        assertEquals(View.VISIBLE, bind(adapter, 1).selectedMark.getVisibility());
        assertEquals(View.GONE, bind(adapter, 0).selectedMark.getVisibility());
    }

    @Test
    public void aRefusedChoiceKeepsTheSelection() {
        EffectAdapter adapter = adapter(false);
        bind(adapter, 1).itemView.performClick();
        assertEquals("[large]", picked.toString());
        // The refused value still reached the listener, but selectedValue stays "small".
        assertEquals("small", adapter.selectedValue);
    }

    @Test
    public void aRowThatShowedMoreShowsAnOrdinaryEntryAtItsOwnSize() {
        EffectAdapter adapter = adapter(true);
        // The new entry is labelled with the more_string resource, as the adapter's "more" row is.
        String more = RuntimeEnvironment.getApplication().getString(R.string.more_string);
        adapter.entries.add(new EffectEntry(0, more, "more"));
        EffectViewHolder row = bind(adapter, 0);
        ViewGroup.LayoutParams icon = row.iconView.getLayoutParams();
        // The ordinary row's icon size, kept to compare with after the holder is reused.
        int width = icon.width, height = icon.height;

        adapter.onBindViewHolder(row, 2); // the row scrolls on to "more", which shows a larger icon
        assertNotEquals(width, row.iconView.getLayoutParams().width);
        adapter.onBindViewHolder(row, 1); // and is reused for an ordinary entry

        // Binding an ordinary entry must restore both dimensions; otherwise a recycled row would
        // keep the larger "more" size.
        assertEquals(width, row.iconView.getLayoutParams().width);
        assertEquals(height, row.iconView.getLayoutParams().height);
    }
}

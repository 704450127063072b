/*
 * Shows the corner style names from a string array as a single-choice list, with the stored
 * pref_style_selected checked at first (0 when unset). Taps on rows only move the check inside the
 * adapter and write nothing. The choice and the corner controller sit in public fields, where the
 * ClickHandler, which gets this activity, can reach them when the done button is pressed.
 */
package rounded.corners.roundcorner;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import app.click.ClickHandler;
import app.dorvenia.OverlayController;

/**
 * Picks the corner style (0 round, 1 bevelled). The done button (ClickHandler case 13) stores the
 * choice under pref_style_selected and hands it to the corner window.
 */
public class CornerStyleActivity extends AppCompatActivity {
    public StyleAdapter styleAdapter;
    public OverlayController styleController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corner_style);
        setTitle(R.string.round_corner_style);
        styleController = OverlayController.get(this);
        // The stored index picks the first checked row; an index outside the array leaves every
        // row unchecked.
        styleAdapter = new StyleAdapter(getResources().getStringArray(R.array.round_corner_style_names),
                PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_style_selected", 0));
        ListView list = findViewById(R.id.lv_corner_style);
        list.setAdapter(styleAdapter);
        // A tap sets the adapter's selection and notifyDataSetChanged redraws every row, so the
        // old check clears and the new one shows; nothing goes to preferences here.
        list.setOnItemClickListener((parent, view, position, id) -> {
            styleAdapter.selectedPosition = position;
            styleAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.btn_corner_style_done).setOnClickListener(new ClickHandler(this, 13));
    }

    /** The style names, with the one at selectedPosition checked. */
    public static final class StyleAdapter extends BaseAdapter {
        public final String[] names;
        public int selectedPosition;

        StyleAdapter(String[] names, int selectedPosition) {
            this.names = names;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused as they are; a new one is inflated from the platform
            // single-choice layout, whose root is a CheckedTextView, so the cast below holds.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            }
            CheckedTextView text = (CheckedTextView) view;
            text.setText(names[position]);
            // The check is set on every bind, so a recycled row that was checked for another
            // position is cleared.
            text.setChecked(position == selectedPosition);
            return view;
        }
    }
}

/*
 * One click listener serving two kinds of target, chosen by kind. With 0 the target is a
 * ClockSettingActivity, and the click applies the preset color at index to the live clock.
 * Otherwise the target is a FlowLayout, and the click toggles the tag at index while deselecting
 * all the others.
 */
package app.jalraro.clock;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.welrovan.theme.store.util.FlowLayout;
import com.lib.jalraro.bezierclock.ClockSettingActivity;

public final class SelectionClickListener implements View.OnClickListener {
    /**
     * Typed as KeyEvent.Callback, which both Activity and View implement, and cast by kind in
     * onClick.
     */
    public final KeyEvent.Callback target;
    public final int index;
    public final int kind;

    public SelectionClickListener(KeyEvent.Callback callback, int index, int kind) {
        this.kind = kind;
        this.target = callback;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClockSettingActivity activity = (ClockSettingActivity) this.target;
                int color = ClockSettingActivity.presetColors[this.index];
                activity.selectedColor = color;

                ClockEffect effect = activity.jalraRoView.getClockEffect();
                // The color reaches the paint at once, so the next frame is drawn in it.
                effect.clockColor = activity.selectedColor;
                effect.paint.setColor(effect.clockColor);
                return;
            default:
                FlowLayout flowLayout = (FlowLayout) this.target;
                int selected = this.index;
                // Set before the loop, and cleared again inside it if the tapped tag was already
                // selected.
                flowLayout.selectedValue = String.valueOf(selected);
                // Every child must be a TextView. Example: with tags 0 to 3 and tag 2 selected,
                // tapping 2 deselects it, leaving selectedValue null and selectionCleared true.
                // Tapping 1 instead selects 1 and deselects 2.
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    TextView textView = (TextView) flowLayout.getChildAt(i);
                    int textColor;
                    if (i == selected) {
                        // tapping the selected tag again clears the selection
                        if (!textView.isSelected()) {
                            flowLayout.selectionCleared = false;
                            textView.setSelected(true);
                            textColor = flowLayout.getResources().getColor(R.color.new_theme_primary_color);
                        } else {
                            flowLayout.selectedValue = null;
                            flowLayout.selectionCleared = true;
                            textView.setSelected(false);
                            textColor = flowLayout.getResources().getColor(R.color.theme_text_color);
                        }
                    } else {
                        textView.setSelected(false);
                        textColor = flowLayout.getResources().getColor(R.color.theme_text_color);
                    }
                    textView.setTextColor(textColor);
                }
                return;
        }
    }
}

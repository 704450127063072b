package themepicker;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import events.EventCallback;

/** A row of the icon-pack picker was tapped: closes the picker and hands the pack on. */
public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    private final Dialog dialog;
    private final EventCallback listener;
    private final List<ThemeEntry> themes;

    public ThemeItemClickListener(Dialog dialog, EventCallback listener, List<ThemeEntry> themes) {
        this.dialog = dialog;
        this.listener = listener;
        this.themes = themes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        listener.event(themes.get(position));
    }
}

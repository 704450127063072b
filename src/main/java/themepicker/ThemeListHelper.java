package themepicker;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/** What the icon-pack picker list needs: its context and inflater, and which list it shows (1: icon packs). */
public class ThemeListHelper {
    public int type;
    public Context context;
    public LayoutInflater inflater;

    /** Whether the list already holds this pack (entries are equal by package). */
    public static boolean contains(List<ThemeEntry> themes, ThemeEntry entry) {
        return themes.contains(entry);
    }
}

package app.sort;

import java.util.Comparator;

import model.ThemeInfo;

/**
 * Orders by the mode chosen at construction: kind 0 compares ThemeInfo objects by descending
 * sortKey, and any other kind compares ThemeInfo
 * objects by priority, then sortKey.
 */
public final class EntryOrderComparator implements Comparator {
    public final int kind;

    public EntryOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int kind = this.kind;
        // Starts at -1 so a null first entry against a non-null second is sorted first without its
        // own branch.
        int result = -1;
        switch (kind) {
            case 0:
                // The arguments are swapped, so a larger sortKey sorts first.
                return Long.compare(((ThemeInfo) obj2).sortKey, ((ThemeInfo) obj).sortKey);
            default:
                // nulls first, then ascending priority, then descending sort key
                ThemeInfo sortEntry = (ThemeInfo) obj;
                ThemeInfo sortEntry2 = (ThemeInfo) obj2;
                if (sortEntry != null || sortEntry2 != null) {
                    if (sortEntry != null) {
                        if (sortEntry2 != null) {
                            int firstPriority = sortEntry.priority;
                            int secondPriority = sortEntry2.priority;
                            result = firstPriority == secondPriority ? Long.compare(sortEntry2.sortKey, sortEntry.sortKey) : firstPriority - secondPriority;
                        } else {
                            result = 1;
                        }
                    }
                } else {
                    result = 0;
                }
                return result;
        }
    }
}

package app.pinyin;

import java.util.ArrayList;

/**
 * The app list the pickers share. Readers copy it while holding its monitor (see
 * ChoseAppsActivity), so writers lock the same list.
 */
public final class PinyinRegistry {
    public static final ArrayList entries = new ArrayList();

    private PinyinRegistry() {
    }
}

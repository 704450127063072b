package prefs;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * PrefsHelper is one per process and keeps the application it was first asked with, while each
 * Robolectric test has an application of its own: this rule lets a test start with, and leave
 * behind, no store.
 */
public class FreshPrefsStore extends ExternalResource {
    @Override
    protected void before() throws Exception {
        Field store = PrefsHelper.class.getDeclaredField("sInstance");
        store.setAccessible(true);
        store.set(null, null);
    }

    @Override
    protected void after() {
        try {
            before();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

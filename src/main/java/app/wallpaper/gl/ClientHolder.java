package app.wallpaper.gl;

import com.android.billingclient.api.d1_2;

/** Shared instance that MagicRenderer calls around each frame. */
public abstract class ClientHolder {
    /**
     * Built once at class load and shared by every MagicRenderer.
     */
    public static final d1_2 client = new d1_2(6);
}

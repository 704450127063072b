package effects;

import java.util.ArrayList;

/**
 * The launcher as the live-effect surface sees it: an effect drawn on the icons asks it for the
 * bottom-centre point (android.graphics.PointF) of icons of the shown page (changed: pick them anew).
 */
public interface LauncherCallback {
    void onRequestIconLocation(ArrayList points, boolean changed);
}

/*
 * Abstract type with no members of its own; subclasses get everything from ToastUtils.
 */
package iterables;

import app.wallpaper.util.ToastUtils;

public abstract class BaseEntry extends ToastUtils {
}

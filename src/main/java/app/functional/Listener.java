/*
 * Marker type: extends DialogItemClickListener and declares no members of its own.
 */
package app.functional;

import util.DialogItemClickListener;

public interface Listener extends DialogItemClickListener {
}

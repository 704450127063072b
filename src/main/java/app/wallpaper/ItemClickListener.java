/*
 * Receives the adapter position of a tapped row and its view.
 */
package app.wallpaper;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View view);
}

/*
 * Caches a row's checkbox and title view; CornerAdapter stores it as the row's tag.
 */
package app.dorvenia;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ViewHolder {
	public CheckBox checkBox;
	public TextView titleView;
}

/*
 * Records each user toggle of a row's checkbox into its adapter's checked array, where it then
 * overrides values when the row is rebound.
 */
package app.dorvenia;

import android.widget.CompoundButton;

public final class CornerCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CornerAdapter owner;
	public final int position;

    public CornerCheckListener(CornerAdapter adap, int pos) {
        owner = adap; position = pos;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
        owner.checked[position] = ischecked;
    }
}

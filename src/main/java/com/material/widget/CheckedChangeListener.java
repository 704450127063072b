package com.material.widget;

/**
 * Told when a {@link Switch} changes its checked state, by a click or by setChecked.
 */
public interface CheckedChangeListener {
    void onCheckedChanged(Switch switchView, boolean checked);
}

/*
 * Callback that the widget's resize option calls through sizeListener.
 */
package app.rahmen;

public interface SizeChangeListener {
    void sizeChange();
}

/*
 * Callback interface with one method, onComplete, which takes no arguments and returns nothing.
 */
package app.wallpaper2;

public interface OnCompleteListener {
    void onComplete();
}

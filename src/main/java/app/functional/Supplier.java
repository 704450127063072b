/*
 * Adds a no-argument invoke returning Object to DialogItemClickListener.
 */
package app.functional;

import util.DialogItemClickListener;

public interface Supplier extends DialogItemClickListener {
    Object invoke();
}

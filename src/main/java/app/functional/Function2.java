/*
 * Adds a two-argument invoke returning Object to DialogItemClickListener.
 */
package app.functional;

import util.DialogItemClickListener;

public interface Function2 extends DialogItemClickListener {
    Object invoke(Object obj, Object obj2);
}

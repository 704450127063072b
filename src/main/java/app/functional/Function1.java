/*
 * Adds a one-argument invoke returning Object to DialogItemClickListener.
 */
package app.functional;

import util.DialogItemClickListener;

public interface Function1 extends DialogItemClickListener {
    Object invoke(Object obj);
}

/*
 * Adds a three-argument invoke returning Object to DialogItemClickListener.
 */
package app.functional;

import util.DialogItemClickListener;

public interface Function3 extends DialogItemClickListener {
    Object invoke(Object obj, Object obj2, Object obj3);
}

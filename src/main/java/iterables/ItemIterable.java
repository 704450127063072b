/*
 * Minimal iteration contract: one method returning a raw Iterator, without extending
 * java.lang.Iterable.
 */
package iterables;

import java.util.Iterator;

public interface ItemIterable {
    Iterator iterator();
}

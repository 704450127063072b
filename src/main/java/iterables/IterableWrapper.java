/*
 * Holds no iteration state: each iterator() call delegates straight to the wrapped ItemIterable,
 * so for-each loops see exactly its iterators.
 */
package iterables;

import java.util.Iterator;

// Exposes an ItemIterable as a java.lang.Iterable
public final class IterableWrapper implements Iterable {

    public final ItemIterable items;

    public IterableWrapper(ItemIterable items) {
        this.items = items;
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}

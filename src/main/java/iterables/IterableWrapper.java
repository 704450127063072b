package iterables;

import java.util.Iterator;

import sequences.ItemSequence;

// Exposes an ItemIterable as a java.lang.Iterable
public final class IterableWrapper implements Iterable {

    public final ItemIterable items;

    public IterableWrapper(ItemSequence items) {
        this.items = items;
    }

    @Override
    public Iterator iterator() {
        // Each call delegates, so for-each loops get a new iterator from items.
        return items.iterator();
    }
}

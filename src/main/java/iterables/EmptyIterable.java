/*
 * An ItemIterable that never yields anything: every iterator() call returns Kotlin's shared empty
 * iterator, and EMPTY is the ready-made instance.
 */
package iterables;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

public final class EmptyIterable implements ItemIterable {

    public static final EmptyIterable EMPTY = new EmptyIterable();

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}

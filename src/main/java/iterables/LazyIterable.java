/*
 * Keeps a supplier and a function and passes itself to a new LazyIterator on every iterator()
 * call, so no traversal state is stored here.
 */
package iterables;

import java.util.Iterator;

import app.functional.Function1;
import app.functional.Supplier;

public final class LazyIterable implements ItemIterable {

    public final Supplier source;
    public final Function1 factory;

    /**
     * The constructor accepts only an InitialValueSupplier, although the field is typed as the
     * wider Supplier.
     */
    public LazyIterable(InitialValueSupplier source, Function1 factory) {
        this.source = source;
        this.factory = factory;
    }

    @Override
    public Iterator iterator() {
        return new LazyIterator(this);
    }
}

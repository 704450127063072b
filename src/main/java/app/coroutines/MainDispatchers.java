package app.coroutines;

import app.physics.GaussianRandom;
import iterables.ServiceProviders;
import java.util.Iterator;
import java.util.List;

public abstract class MainDispatchers {

    public static final p6.c_2 dispatcher = initMainDispatcher();

    /**
     * Picks the factory with the highest b() value. On a tie the earlier one in sorted order wins,
     * because only a strictly greater priority replaces it.
     */
    private static p6.c_2 initMainDispatcher() {
        // Read only to make sure ProcessorCount is initialized first
        int processors = ProcessorCount.AVAILABLE_PROCESSORS;
        Object object = null;
        try {
            object = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
            // ignored
        }
        if (object != null) {
            Boolean.parseBoolean((String) object);
        }
        List factories = ServiceProviders.sortedCopy(ServiceProviders.toList(GaussianRandom.load()));
        Object last = null;
        Iterator iterator = factories.iterator();
        if (iterator.hasNext()) {
            last = iterator.next();
            if (iterator.hasNext()) {
                int maxPriority = ((p6.a_2) last).b();
                do {
                    Object next = iterator.next();
                    int priority = ((p6.a_2) next).b();
                    if (maxPriority < priority) {
                        last = next;
                        maxPriority = priority;
                    }
                } while (iterator.hasNext());
            }
        }
        p6.a_2 mainDispatcherFactory = (p6.a_2) last;
        // With no factory, or with a() returning null or throwing, control falls through to the
        // IllegalStateException. When a() throws, c() is called first.
        if (mainDispatcherFactory != null) {
            try {
                object = mainDispatcherFactory.a(factories);
                if (object != null) {
                    return (p6.c_2) object;
                }
            } catch (Throwable t) {
                mainDispatcherFactory.c();
            }
        }
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }
}

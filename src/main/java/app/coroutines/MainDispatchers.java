package app.coroutines;

import java.util.ServiceLoader;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import java.util.Iterator;
import java.util.List;

public abstract class MainDispatchers {

    public static final MainCoroutineDispatcher dispatcher = initMainDispatcher();

    /**
     * Picks the factory with the highest getLoadPriority() value. On a tie the earlier one in load order wins,
     * because only a strictly greater priority replaces it.
     */
    private static MainCoroutineDispatcher initMainDispatcher() {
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
        List factories = CollectionsKt.toList(ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()));
        Object last = null;
        Iterator iterator = factories.iterator();
        if (iterator.hasNext()) {
            last = iterator.next();
            if (iterator.hasNext()) {
                int maxPriority = ((MainDispatcherFactory) last).getLoadPriority();
                do {
                    Object next = iterator.next();
                    int priority = ((MainDispatcherFactory) next).getLoadPriority();
                    if (maxPriority < priority) {
                        last = next;
                        maxPriority = priority;
                    }
                } while (iterator.hasNext());
            }
        }
        MainDispatcherFactory mainDispatcherFactory = (MainDispatcherFactory) last;
        // With no factory, or with createDispatcher() returning null, control falls through to the
        // IllegalStateException. When createDispatcher() throws, an IllegalStateException with hintOnError() and the cause is thrown.
        if (mainDispatcherFactory != null) {
            try {
                object = mainDispatcherFactory.createDispatcher(factories);
                if (object != null) {
                    return (MainCoroutineDispatcher) object;
                }
            } catch (Throwable t) {
                String hint = mainDispatcherFactory.hintOnError();
                throw new IllegalStateException("Module with the Main dispatcher failed to initialize" + (hint != null ? ". " + hint : ""), t);
            }
        }
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }
}

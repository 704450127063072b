/*
 * Caches the runtime's available processor count once, at class load.
 */
package app.coroutines;

public abstract class ProcessorCount {
    public static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();
}

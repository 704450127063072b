/*
 * Static setup that builds a boundary stack frame and resolves two class names, each with a fixed
 * fallback string, then discards them all; MARKER stays zero.
 */
package app.coroutines;

public abstract class StackTraceRecovery {
    public static final int MARKER;

    static {
        MARKER = 0;
        Throwable exception = new Exception();
        String simpleName = "_BOUNDARY";
        // Element 0 is the frame of this initializer, so the boundary frame takes its file name
        // and line.
        StackTraceElement element = exception.getStackTrace()[0];
        // Artificial boundary frame, built and discarded
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object canonicalName;
        try {
            canonicalName = kotlin.coroutines.jvm.internal.BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable t) {
            // A failed lookup is caught and kept as a Result failure rather than thrown, so class
            // initialization still completes.
            canonicalName = kotlin.ResultKt.createFailure(t);
        }
        // When the lookup failed, the fixed Kotlin class name is used
        // in place of the looked-up one.
        String baseContinuationName = (String) (canonicalName instanceof kotlin.Result.Failure ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : canonicalName);
        Object recoveryCanonicalName;
        try {
            recoveryCanonicalName = StackTraceRecovery.class.getCanonicalName();
        } catch (Throwable t) {
            recoveryCanonicalName = kotlin.ResultKt.createFailure(t);
        }
        // Same fallback as above, here for this class's own canonical name.
        String recoveryName = (String) (recoveryCanonicalName instanceof kotlin.Result.Failure ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : recoveryCanonicalName);
    }
}

package app.coroutines;

public abstract class StackTraceRecovery {
    public static final int MARKER;

    static {
        MARKER = 0;
        Throwable exception = new Exception();
        String simpleName = a.a_2.class.getSimpleName();
        // Index 0 is the frame of this static initializer, so the boundary frame carries this
        // file's name and line.
        StackTraceElement element = exception.getStackTrace()[0];
        // Artificial boundary frame, built and discarded
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object canonicalName;
        try {
            canonicalName = z5.a_2.class.getCanonicalName();
        } catch (Throwable t) {
            canonicalName = q.a_2.j(t);
        }
        // When u5.f_2.a yields a value for the lookup result, the fixed Kotlin class name is used
        // in place of the looked-up one.
        String baseContinuationName = (String) (u5.f_2.a(canonicalName) != null ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : canonicalName);
        Object recoveryCanonicalName;
        try {
            recoveryCanonicalName = StackTraceRecovery.class.getCanonicalName();
        } catch (Throwable t) {
            recoveryCanonicalName = q.a_2.j(t);
        }
        String recoveryName = (String) (u5.f_2.a(recoveryCanonicalName) != null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : recoveryCanonicalName);
    }
}

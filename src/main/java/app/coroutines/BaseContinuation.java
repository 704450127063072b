/*
 * Continuation base that prints as its simple class name, an at sign and a hex address.
 */
package app.coroutines;

public abstract class BaseContinuation {
    public abstract Object invokeSuspend(Object result);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + kotlinx.coroutines.DebugStringsKt.getHexAddress(this);
    }
}

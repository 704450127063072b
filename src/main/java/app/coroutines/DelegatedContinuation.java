/*
 * Scoped coroutine that hands its outcome to a wrapped continuation: on completion it resumes the
 * delegate through the delegate's interceptor with cancellation checks, while afterResume resumes
 * it directly. Both paths pass the result through recoverResult first.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public class DelegatedContinuation<T> extends AbstractCoroutine<T> implements CoroutineStackFrame {

    public final Continuation<T> delegate;

    public DelegatedContinuation(Continuation<T> delegate, CoroutineContext context) {
        super(context, true, true);
        this.delegate = delegate;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        // Stack walking continues into the delegate only when it is itself a frame; otherwise the
        // chain ends here.
        return (delegate instanceof CoroutineStackFrame) ? (CoroutineStackFrame) delegate : null;
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    /** Completes this coroutine with state; gives back the final state, or the waiting marker while children run. */
    public final Object complete(Object state) {
        return makeCompletingOnce$kotlinx_coroutines_core(state);
    }

    @Override
    public void afterCompletion(Object result) {
        // Intercepting first makes the delegate resume on its own dispatcher rather than on the
        // thread that completed this coroutine.
        DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(this.delegate), CompletionStateKt.recoverResult(result, this.delegate), null);
    }

    @Override
    public void afterResume(Object result) {
        this.delegate.resumeWith(CompletionStateKt.recoverResult(result, this.delegate));
    }
}

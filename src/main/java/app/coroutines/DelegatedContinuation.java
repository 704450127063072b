package app.coroutines;

import app.concurrent.FileUtils;

public class DelegatedContinuation extends o6.a_2 implements z5.d_2 {

    public final x5.d_2 delegate;

    public DelegatedContinuation(x5.d_2 delegate, x5.j context) {
        super(context, true);
        this.delegate = delegate;
    }

    @Override
    public final boolean G() {
        return true;
    }

    @Override
    public final z5.d_2 getCallerFrame() {
        // Null when the delegate is not itself a frame, which ends the caller chain here.
        return (delegate instanceof z5.d_2) ? (z5.d_2) delegate : null;
    }

    @Override
    public void k(Object result) {
        DispatchHelper.dispatch(FileUtils.intercepted(this.delegate), o6.b0.m(result), null);
    }

    @Override
    public void l(Object result) {
        this.delegate.resumeWith(o6.b0.m(result));
    }
}

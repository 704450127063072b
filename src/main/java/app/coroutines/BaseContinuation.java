package app.coroutines;

public abstract class BaseContinuation {
    public abstract Object invokeSuspend(Object result);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + o6.b0.f(this);
    }
}

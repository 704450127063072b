/*
 * Adapts service methods whose return type is Call<T>: a parameterized Call yields an adapter
 * holding the response type and the factory's executor, or null instead of the executor when
 * SkipCallbackExecutor is among the annotations. ExecutorCallbackCall forwards each operation to
 * its delegate b, wrapping enqueued callbacks.
 */
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import http.HttpRequest;

final class DefaultCallAdapterFactory extends CallAdapter.Factory {

    public final Executor a;

    public DefaultCallAdapterFactory(Executor a) {
        this.a = a;
    }

    @Override
    public final CallAdapter a(Type type, Annotation[] annotations) {
        Class rawType = Utils.e(type);
        if (rawType != Call.class) {
            // Any return type other than Call gets null, and a raw Call throws below.
            return null;
        } else if (type instanceof ParameterizedType) {
            Type responseType = Utils.d(0, (ParameterizedType) type);
            Executor executor = a;
            if (Utils.h(annotations, SkipCallbackExecutor.class)) {
                executor = null;
            }
            return new DefaultCallAdapterFactory$1(responseType, executor);
        } else {
            throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
    }

    public static final class ExecutorCallbackCall<T> implements Call<T> {
        public final Executor a;

        public final Call b;

        @Override
        public final boolean S() {
            return b.S();
        }

        /**
         * Re-wraps the delegate's copy with the same executor, so clones keep callback wrapping;
         * clone delegates here.
         */
        @Override
        public final Call T_2() {
            Call call = b.T_2();
            return new ExecutorCallbackCall<>(a, call);
        }

        @Override
        public final HttpRequest U() {
            return b.U();
        }

        @Override
        public final void a(Callback callback) {
            DefaultCallAdapterFactory$ExecutorCallbackCall$1 wrapped = new DefaultCallAdapterFactory$ExecutorCallbackCall$1(this, callback);
            b.a(wrapped);
        }

        @Override
        public final void cancel() {
            b.cancel();
        }

        @Override
        public final Object clone() {
            return T_2();
        }

        public ExecutorCallbackCall(Executor executor, Call call1) {
            a = executor;
            b = call1;
        }
    }

}

package com.aries.launcher.util;

import android.content.Context;

/** A single object per process, made on first use from the application context. */
public class MainThreadInitializedObject<T> {
    private final ObjectProvider<T> mProvider;
    private T mValue;
    private Context mValueContext;

    public MainThreadInitializedObject(ObjectProvider<T> provider) {
        mProvider = provider;
    }

    public T get(Context context) {
        if (context instanceof SandboxContext) {
            return SandboxContext.getObject((SandboxContext) context, this, mProvider);
        }
        synchronized (this) {
            Context app = context.getApplicationContext();
            if (mValue == null || mValueContext != app) {
                // One object per application: a new application (process) gets its own.
                mValue = mProvider.get(app);
                mValueContext = app;
            }
            return mValue;
        }
    }

    public T getNoCreate() {
        return mValue;
    }

    public interface ObjectProvider<T> {
        T get(Context context);
    }

    /** A context that keeps its own copies of these objects, apart from the app's. */
    public static class SandboxContext extends android.content.ContextWrapper {
        private final java.util.HashMap<Object, Object> mObjects = new java.util.HashMap<>();

        public SandboxContext(Context base) {
            super(base);
        }

        @SuppressWarnings("unchecked")
        public static <T> T getObject(SandboxContext context, Object object,
                ObjectProvider<T> provider) {
            synchronized (context.mObjects) {
                T t = (T) context.mObjects.get(object);
                if (t == null) {
                    t = provider.get(context);
                    context.mObjects.put(object, t);
                }
                return t;
            }
        }
    }
}

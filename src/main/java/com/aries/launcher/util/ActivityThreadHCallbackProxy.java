/*
 * Installs itself through reflection as the Handler.Callback of the current ActivityThread's
 * internal handler, so that it sees that handler's messages first. For a fixed set of message
 * codes it empties the platform QueuedWork finisher collection through QueuedWorkProxy, then
 * passes every message to the callback it replaced. tryHookActityThreadH must be called for the
 * hook to exist. QueuedWorkProxy finds the collection lazily on the first cleanAll and keeps the
 * reference.
 */
package com.aries.launcher.util;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ActivityThreadHCallbackProxy implements Handler.Callback {

    /**
     * The callback that was on the handler before the hook; it is null when the handler had none.
     */
    private Handler.Callback mRawCallback;

    private ActivityThreadHCallbackProxy(Handler.Callback rawCallback) {
        mRawCallback = rawCallback;
    }

    public static void tryHookActityThreadH() {
        // Any failure along the reflection chain, such as a missing method or field, is caught and
        // leaves the handler unchanged.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // currentActivityThread is static, so the argument to invoke is ignored; a null result
            // skips the hook entirely.
            Object activityThreadInstance = currentActivityThreadMethod.invoke(activityThreadClass);

            if (activityThreadInstance != null) {
                Field mHField = activityThreadInstance.getClass().getDeclaredField("mH");
                mHField.setAccessible(true);
                Handler mHInstance = (Handler) mHField.get(activityThreadInstance);
                if (mHInstance != null) {
                    Class<?> handlerClass = Class.forName("android.os.Handler");
                    Field callbackField = handlerClass.getDeclaredField("mCallback");
                    callbackField.setAccessible(true);
                    callbackField.setAccessible(true);
                    Handler.Callback rawCallback = (Handler.Callback) callbackField.get(mHInstance);

                    // Each call wraps whatever callback is currently set, so calling this twice
                    // nests one proxy inside another and cleanAll then runs twice for each
                    // matching message.
                    callbackField.set(mHInstance, new ActivityThreadHCallbackProxy(rawCallback));
                }
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Clear the queued work finishers for these ActivityThread messages
        switch (msg.what) {
            case 159: {
                QueuedWorkProxy.cleanAll();
            }
            break;
            case 115: {
                QueuedWorkProxy.cleanAll();
            }
            break;
            case 116: {
                QueuedWorkProxy.cleanAll();
            }
            break;
            case 137: {
                QueuedWorkProxy.cleanAll();
            }
            break;
            case 101:
            case 102:
            case 103:
            case 104: {
                QueuedWorkProxy.cleanAll();
            }
            break;
            default: {
            }

        }
        // The replaced callback's return value is ignored and false is always returned, so Handler
        // still runs its own handleMessage for every message, as it would with no callback set.
        if (mRawCallback != null) {
            mRawCallback.handleMessage(msg);
        }
        return false;
    }

    public static class QueuedWorkProxy {

        /**
         * Cleared after the first failed lookup, so later calls skip reflection and do nothing.
         */
        private static boolean sSupportHook = true;
        /**
         * The reference returned by field.get is the collection QueuedWork itself holds, so
         * clearing it empties the platform's own list.
         */
        public static Collection<Runnable> sPendingWorkFinishers;

        public static void cleanAll() {
            // The lookup is repeated only while it has neither succeeded nor failed; once found,
            // the reference is reused and never read again.
            if (sPendingWorkFinishers == null && sSupportHook) {
                try {
                    // From API 26 the collection is read from sFinishers as a LinkedList, and
                    // before that from sPendingWorkFinishers as a ConcurrentLinkedQueue; both
                    // fields are static, so the argument to field.get is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Class<?> queuedWork = Class.forName("android.app.QueuedWork");
                        Field field = queuedWork.getDeclaredField("sFinishers");
                        field.setAccessible(true);
                        sPendingWorkFinishers = (LinkedList<Runnable>) field.get(queuedWork);
                    } else {
                        Class<?> queuedWork = Class.forName("android.app.QueuedWork");
                        Field field = queuedWork.getDeclaredField("sPendingWorkFinishers");
                        field.setAccessible(true);

                        sPendingWorkFinishers = (ConcurrentLinkedQueue<Runnable>) field.get(queuedWork);
                    }
                } catch (Exception e) {
                    // The field may not exist on this platform version
                    sSupportHook = false;
                }
            }
            if (sPendingWorkFinishers != null) {
                sPendingWorkFinishers.clear();
            }
        }

    }
}

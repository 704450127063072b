/*
 * Owns one TaskScheduler built from its four constructor arguments and sends every dispatched
 * runnable to it with the non-blocking task context, ignoring the coroutine context.
 */
package app.scheduler;

import app.context.CoroutineContext;
import app.dispatch.ExecutorDispatcher;

public abstract class SchedulerDispatcher extends ExecutorDispatcher
    {
        public final TaskScheduler scheduler;
        
        public SchedulerDispatcher(final int n, final int n2, final String s, final long n3) {
            this.scheduler = new TaskScheduler(n, n2, s, n3);
        }
        
        @Override
        public final void dispatch(final CoroutineContext coroutineContext, final Runnable runnable) {
            this.scheduler.dispatch(runnable, TaskContexts.nonBlockingContext, false);
        }
        
    }

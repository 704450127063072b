/*
 * Single shared dispatcher that ignores the coroutine context and hands every runnable to
 * SchedulerHolder.defaultDispatcher's scheduler, tagged with the blocking task context.
 */
package app.scheduler;

import app.context.CoroutineContext;
import app.dispatch.MainDispatcherBase;

public final class DefaultDispatcher extends MainDispatcherBase {
	public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();
	
	@Override
	public final void dispatch(final CoroutineContext coroutineContext, final Runnable runnable) {
		SchedulerHolder.defaultDispatcher.scheduler.dispatch(runnable, TaskContexts.blockingContext, false);
	}
	
}

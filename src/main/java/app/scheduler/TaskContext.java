/*
 * Immutable mode tag; WorkQueue counts tasks with mode 1 as blocking.
 */
package app.scheduler;

public final class TaskContext {
	public final int mode;
	
	public TaskContext(final int mode) {
		this.mode = mode;
	}
	
}

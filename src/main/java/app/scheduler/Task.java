/*
 * Runnable base that carries a mutable submission time and task context for scheduling.
 */
package app.scheduler;

public abstract class Task implements Runnable {
	public long submissionTime;
	public TaskContext context;
	
	public Task(final long submissionTime, final TaskContext context) {
		this.submissionTime = submissionTime;
		this.context = context;
	}
}

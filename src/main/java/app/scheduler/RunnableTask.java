/*
 * Wraps a Runnable as a Task whose run executes it, and whose toString shows the block's class,
 * hex address, submission time and context.
 */
package app.scheduler;

import kotlinx.coroutines.DebugStringsKt;

public final class RunnableTask extends Task {
	
	public RunnableTask(final Runnable block, final long submissionTime, final TaskContext context) {
		super(submissionTime, context);
		this.block = block;
	}
	
	public final void run() {
		try {
			this.block.run();
		} finally {
			// Throws NullPointerException after the block runs when context is null.
			this.context.getClass();
		}
	}
	
	public final String toString() {
		return "Task[" + this.block.getClass().getSimpleName() + '@' + DebugStringsKt.getHexAddress(this.block) + ", " + this.submissionTime + ", " + this.context + ']';
	}
	
	public final Runnable block;
	
}

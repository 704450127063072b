/*
 * Fixed ring of 128 slots, indexed by producer and consumer counters masked with 127, that holds
 * at most 127 tasks. offer appends at the producer index, and poll claims from the consumer index
 * by compare-and-set. tryTakeAt empties a slot directly, leaving a null that poll skips. All three
 * keep blockingTasksInBuffer in step for mode 1 tasks.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WorkQueue {
	
	static {
		lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
		producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
		consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
		blockingTasksInBuffersUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");
	}
	
	public WorkQueue() {
		this.buffer = new AtomicReferenceArray(128);
	}
	
	public final Task offer(Task element) {
		// The queue is full at 127 tasks, for example producer 130 and consumer 3; the caller then
		// gets its task back, while a null return means the task was stored.
		if (this.producerIndexUpdater.get(this) - this.consumerIndexUpdater.get(this) == 127) {
			return element;
		}
		if (element.context.mode == 1) {
			this.blockingTasksInBuffersUpdater.incrementAndGet(this);
		}
		// Index 130 maps to slot 2. The producer index is read and bumped without compare-and-set,
		// so only one thread may call offer.
		int i = this.producerIndexUpdater.get(this) & 127;
		// A slot can still hold a task until a consumer that already advanced past it empties it,
		// so the producer waits for that.
		while (this.buffer.get(i) != null) {
			Thread.yield();
		}
		this.buffer.lazySet(i, element);
		this.producerIndexUpdater.incrementAndGet(this);
		return null;
	}
	
	public final Task poll() {
		while (true) {
			int i = consumerIndexUpdater.get(this);
			if (i - producerIndexUpdater.get(this) == 0) {
				return null;
			}
			int k = i & 127;
			if (consumerIndexUpdater.compareAndSet(this, i, i + 1)) {
				Task task = (Task) this.buffer.getAndSet(k, null);
				// Null means tryTakeAt already emptied this slot, so the next index is tried.
				if (task == null) {
					continue;
				}
				if (task.context.mode == 1) {
					blockingTasksInBuffersUpdater.decrementAndGet(this);
				}
				return task;
			}
		}
	}
	
	public final Task tryTakeAt(final int index, final boolean blocking) {
		final int i = index & 127;
		Task task = (Task) this.buffer.get(i);
		if (task == null) {
			return null;
		}
		// Takes the task only if its blocking mode matches the blocking flag.
		if ((task.context.mode == 1) != blocking) {
			return null;
		}
		do {
			if (this.buffer.compareAndSet(i, task, null)) {
				if (blocking) {
					this.blockingTasksInBuffersUpdater.decrementAndGet(this);
				}
				return task;
			}
		} while (this.buffer.get(i) == task);
		return null;
	}
	
	private volatile Object lastScheduledTask;
	public final AtomicReferenceArray buffer;
	public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater;
	public static final AtomicIntegerFieldUpdater producerIndexUpdater;
	public static final AtomicIntegerFieldUpdater consumerIndexUpdater;
	public static final AtomicIntegerFieldUpdater blockingTasksInBuffersUpdater;
	private volatile int producerIndex;
	private volatile int consumerIndex;
	private volatile int blockingTasksInBuffer;
	
}

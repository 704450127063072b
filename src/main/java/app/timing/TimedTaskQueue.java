package app.timing;

import java.util.PriorityQueue;

/**
 * Tasks to run at given times (System.nanoTime). A worker thread (app.snow.DispatchTask kind 12)
 * loops on nextDelay and waits on this queue's monitor; schedule wakes it.
 */
public final class TimedTaskQueue {
    private final PriorityQueue<Entry> tasks = new PriorityQueue<>((a, b) -> Long.compare(a.time, b.time));

    /** Runs task delayNanos from now. */
    public synchronized void schedule(Runnable task, long delayNanos) {
        tasks.add(new Entry(System.nanoTime() + delayNanos, task));
        notifyAll();
    }

    /**
     * Runs the first task if it is due and answers 0; otherwise answers the nanoseconds until it is
     * due, or -1 when no task is left.
     */
    public long nextDelay(long now) {
        Entry due;
        synchronized (this) {
            Entry first = tasks.peek();
            if (first == null) {
                return -1L;
            }
            if (first.time > now) {
                return first.time - now;
            }
            due = tasks.poll();
        }
        due.task.run();
        return 0L;
    }

    private static final class Entry {
        final long time;
        final Runnable task;

        Entry(long time, Runnable task) {
            this.time = time;
            this.task = task;
        }
    }
}

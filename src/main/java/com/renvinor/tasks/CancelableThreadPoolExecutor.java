package com.renvinor.tasks;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Allows to limit the amount of started tasks and also cancel all the
 * tasks that are queued up, but not started yet.
 */
public class CancelableThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * Used by the plain execute, so such tasks share one priority and keep submission order.
	 */
	private static final int DEFAULT_TASK_PRIORITY = 0;
	
	public static interface StatusHandler {
		void onActivated(); 
		void onDeactivated();
	}

	private static class PrioritizedTask {
		final Runnable command;
		final int priority;
		final long sequence;
		PrioritizedTask(Runnable command, int priority, long sequence) {
			this.command = command;
			this.priority = priority;
			this.sequence = sequence;
		}
	};
	
	private long taskCounter = 0;
	
	private volatile boolean noActiveTasks = true;
	/**
	 * Higher priority polls first; equal priorities poll by lower sequence, that is earlier
	 * submission.
	 */
	private final PriorityQueue<PrioritizedTask> unActiveTasks = new PriorityQueue<PrioritizedTask>(1, new Comparator<PrioritizedTask>() {
		
		public int compareTasks(PrioritizedTask a1, PrioritizedTask a2) {
			if (a1.priority != a2.priority) {
				return a2.priority - a1.priority;
			} else {
				// The long difference is cast to int, which holds while counters stay within int
				// range of each other.
				return (int)(a1.sequence - a2.sequence);
			}
		}

		@Override
		public int compare(PrioritizedTask object1, PrioritizedTask object2) {
			return compareTasks(object1, object2);
		}
		
		
	});
	
	
	private StatusHandler statusHandler = null;
	

	public CancelableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	@Override
	public void execute(Runnable command) {
		execute(command, DEFAULT_TASK_PRIORITY);
	}
	
	/**
	 * Executes the command at once when no task is active, otherwise
	 * queues it by priority (higher first, then in submission order).
	 * 
	 * @param command task to run
	 * @param priority task priority
	 */
	public void execute(Runnable command, int priority) {
		// The check and the hand-over share the queue lock with afterExecute, so a task cannot be
		// queued just after the last active one has found the queue empty and been left there.
		synchronized(unActiveTasks) {
			// This flag lets only one task reach the pool at a time; each further task waits here
			// until afterExecute hands it on.
			if (noActiveTasks) {
				noActiveTasks = false;
				if (statusHandler != null) {
					statusHandler.onActivated();
				}
				// if there are no active tasks then immediate add task to be processed
				super.execute(command);
			
			} else {
				// if there are active tasks, then hold on the task until
				// the previous task has been finished
				// The counter is only increased under the queue lock, which keeps sequences
				// distinct.
				unActiveTasks.add(new PrioritizedTask(command, priority, this.taskCounter++));
			}
		}
	}

	@Override
	public void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
				
		// if task queue is empty then mark that there are no active tasks
		// if task queue is not empty then execute next command
		synchronized(unActiveTasks) {
			// Clearing the flag and reporting inactive happen under the lock, so a queued task
			// cannot be stranded between the check and the flag change.
			if (unActiveTasks.size() == 0) {
				noActiveTasks = true;
				if (statusHandler != null) {
					statusHandler.onDeactivated();
				}
				
			} else {
				PrioritizedTask nextCommand = unActiveTasks.poll();
				super.execute(nextCommand.command);
			}
		}
	}

	/**
	 * Drops only waiting tasks; the running one goes on, and its afterExecute then marks the
	 * executor idle.
	 */
	public void cancelAll() {
		synchronized(unActiveTasks) {
			unActiveTasks.clear();
		}
	}
	
	/**
	 * The old handler gets a deactivated call and the new one an activated call, so each sees
	 * paired calls while tasks are active.
	 */
	public void setStatusHandler(StatusHandler handler) {
		synchronized(unActiveTasks) {
			if (!noActiveTasks && statusHandler != null) statusHandler.onDeactivated();
			statusHandler = handler;
			if (!noActiveTasks && statusHandler != null) statusHandler.onActivated();
		}
	}
}

package com.renvinor.tasks;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the worker threads of a task pool: daemon threads named after the pool and numbered, so
 * they never keep the process alive.
 */
public class TaskPoolThreadFactory implements ThreadFactory {
	private final String name;
	private final AtomicInteger threadCount = new AtomicInteger();

	public TaskPoolThreadFactory(String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		// incrementAndGet numbers threads from 1 and stays unique when the pool creates threads
		// concurrently.
		final Thread thread = new Thread(runnable, name + "-" + threadCount.incrementAndGet());
		thread.setDaemon(true);
		return thread;
	}
}

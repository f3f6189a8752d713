/*
 * A Runnable that reports whether it may be canceled.
 */
package com.renvinor.tasks;

public interface Task extends Runnable {
	public boolean isCancelable();
}

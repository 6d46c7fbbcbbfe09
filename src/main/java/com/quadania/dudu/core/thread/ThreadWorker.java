/*
 * Wraps each runnable in a logging ThreadWorkRunnable and hands it to the commons library
 * ThreadWorker pool; execute discards the Future that submit returns.
 */
package com.quadania.dudu.core.thread;

import java.util.concurrent.Future;

import org.talmerio.mycommons.android.log.McLog;

/**
 * @see org.talmerio.mycommons.android.thread.ThreadWorker
 */
public class ThreadWorker {

	
	/**
	 * Runs the runnable on the shared worker pool.
	 * @param run
	 */
	public static void execute(Runnable run) {
		submit(run);
	}
	public static Future<?> submit(Runnable run) {
		return org.talmerio.mycommons.android.thread.ThreadWorker.submit(new ThreadWorkRunnable(run));
	}
	
	static class ThreadWorkRunnable implements Runnable
	{
		Runnable runnable;

		public ThreadWorkRunnable(Runnable runnable) {
			super();
			this.runnable = runnable;
		}

		@Override
		public void run() {
			McLog.md(getClass(), "run");
			McLog.d("ThreadName = " + Thread.currentThread().getName());
			McLog.d("runnable = " + runnable);
			// A null runnable is accepted: the wrapper still logs the thread name, then does
			// nothing.
			if (runnable != null) {
				runnable.run();
			}
		}
		
	}
	
	
}

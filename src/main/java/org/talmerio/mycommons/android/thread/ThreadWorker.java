package org.talmerio.mycommons.android.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared worker pool: threads are made as needed and reused while idle.
 */
public class ThreadWorker {

	private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ThreadWorker-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Runs run on the pool. An exception thrown by run is kept in the returned Future.
	 */
	public static Future<?> submit(Runnable run) {
		return executor.submit(run);
	}

}

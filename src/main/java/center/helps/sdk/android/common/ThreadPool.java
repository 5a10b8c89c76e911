/*
 * Enum singleton owning one fixed pool with twice as many threads as processors; addTask queues a
 * Runnable on it and ignores the returned Future.
 */
package center.helps.sdk.android.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ThreadPool {
	INSTANCE;
	private ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() << 1);
	public final void addTask(final Runnable r) {
		executor.submit(r);
	}
}

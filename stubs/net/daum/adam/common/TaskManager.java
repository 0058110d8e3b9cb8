// Stand-in for Daum Ad@m's TaskManager: queues the SDK's HttpTasks and runs them on worker threads, at most
// MAX_RUNNING at once; a task reports back with didComplete, which frees its place for the next queued one.
package net.daum.adam.common;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TaskManager {

	private static final int MAX_RUNNING = 4;
	private static TaskManager instance;

	private final LinkedList<HttpTask> queued = new LinkedList<HttpTask>();
	private final List<HttpTask> running = new ArrayList<HttpTask>();

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public synchronized void push(HttpTask task) {
		queued.add(task);
		startNext();
	}

	public synchronized void didComplete(HttpTask task) {
		running.remove(task);
		startNext();
	}

	private void startNext() {
		while (running.size() < MAX_RUNNING && !queued.isEmpty()) {
			HttpTask task = queued.removeFirst();
			running.add(task);
			new Thread(task, "AdamHttpTask").start();
		}
	}
}

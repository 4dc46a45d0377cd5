package app.compare;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Work queued during a merge to run after it.
 */
public final class MergeTasks {

	private MergeTasks() {
	}

	/**
	 * Tasks that code inside a merge adds, through the running EditingJob's context under
	 * ContextKeys.POST_PROCESSOR, and that the job runs once the diffs are merged.
	 */
	public static class PostProcessTask {
		/**
		 * Tasks must not be added from a running task, as the for-each loop would then fail with
		 * ConcurrentModificationException.
		 */
		private final List<Runnable> tasks = new ArrayList<>();

		public void add(Runnable task) {
			tasks.add(task);
		}

		/**
		 * Runs the tasks in the order they were added, one tick each.
		 */
		public void process(IProgressMonitor monitor) {
			// The list is never cleared, so each call runs every task again; with no tasks no work
			// is reported.
			SubMonitor progress = SubMonitor.convert(monitor, tasks.size());
			for (Runnable task : tasks) {
				task.run();
				progress.worked(1);
			}
		}
	}
}

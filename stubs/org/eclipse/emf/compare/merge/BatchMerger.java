/*
 * Stand-in for EMF Compare's BatchMerger (org.eclipse.emf.compare.merge), which no registry serves:
 * merges each difference, in order, with the highest ranking merger that the registry gives for it.
 */
package org.eclipse.emf.compare.merge;

import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Diff;

public class BatchMerger implements IBatchMerger {
	private final IMerger.Registry registry;

	public BatchMerger(IMerger.Registry registry) {
		this.registry = registry;
	}

	public void copyAllLeftToRight(Iterable<? extends Diff> differences, Monitor monitor) {
		Monitor m = monitor == null ? new BasicMonitor() : monitor;
		for (Diff diff : differences) {
			IMerger merger = mergerFor(diff);
			if (merger != null) {
				merger.copyLeftToRight(diff, m);
			}
		}
	}

	public void copyAllRightToLeft(Iterable<? extends Diff> differences, Monitor monitor) {
		Monitor m = monitor == null ? new BasicMonitor() : monitor;
		for (Diff diff : differences) {
			IMerger merger = mergerFor(diff);
			if (merger != null) {
				merger.copyRightToLeft(diff, m);
			}
		}
	}

	/**
	 * Asks the registry once for a difference still to merge; a difference merged or discarded
	 * already, or that no merger handles, is passed over.
	 */
	private IMerger mergerFor(Diff diff) {
		return AbstractMerger.isInTerminalState(diff) ? null : registry.getHighestRankingMerger(diff);
	}
}

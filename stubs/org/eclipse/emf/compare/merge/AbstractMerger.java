/*
 * Stand-in for EMF Compare's AbstractMerger (org.eclipse.emf.compare.merge), which no registry
 * serves: the base of the mergers, holding their ranking.
 */
package org.eclipse.emf.compare.merge;

import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceState;

public abstract class AbstractMerger implements IMerger {
	private int ranking;

	/**
	 * Whether the difference has been merged or discarded already.
	 */
	public static boolean isInTerminalState(Diff diff) {
		DifferenceState state = diff.getState();
		return state == DifferenceState.MERGED || state == DifferenceState.DISCARDED;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
}

/*
 * Stand-in for EMF Compare's IMerger (org.eclipse.emf.compare.merge), which no registry serves: a
 * merger of differences, and the registry that finds the merger for a difference.
 */
package org.eclipse.emf.compare.merge;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Diff;

public interface IMerger {

	boolean isMergerFor(Diff target);

	int getRanking();

	void setRanking(int ranking);

	void copyLeftToRight(Diff target, Monitor monitor);

	void copyRightToLeft(Diff target, Monitor monitor);

	interface Registry {
		IMerger getHighestRankingMerger(Diff target);

		Collection<IMerger> getMergers(Diff target);

		IMerger add(IMerger merger);

		/**
		 * @param className
		 *            the class name of the merger to remove
		 */
		IMerger remove(String className);

		void clear();
	}

	interface Registry2 extends Registry {
		/**
		 * @param criterion
		 *            the criterion the mergers must meet, or null for all of them
		 */
		Iterator<IMerger> getMergersByRankDescending(Diff target, IMergeCriterion criterion);
	}
}

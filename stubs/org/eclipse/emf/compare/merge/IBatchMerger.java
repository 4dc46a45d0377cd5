/*
 * Stand-in for EMF Compare's IBatchMerger (org.eclipse.emf.compare.merge), which no registry
 * serves: merges many differences in one direction.
 */
package org.eclipse.emf.compare.merge;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Diff;

public interface IBatchMerger {

	/**
	 * @param monitor
	 *            may be null
	 */
	void copyAllLeftToRight(Iterable<? extends Diff> differences, Monitor monitor);

	/**
	 * @param monitor
	 *            may be null
	 */
	void copyAllRightToLeft(Iterable<? extends Diff> differences, Monitor monitor);
}

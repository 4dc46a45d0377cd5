/*
 * Stand-in for EMF Compare's ComparisonUtil (org.eclipse.emf.compare.internal.utils), which no
 * registry serves: finds the comparison a difference belongs to.
 */
package org.eclipse.emf.compare.internal.utils;

import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.Match;

public final class ComparisonUtil {

	private ComparisonUtil() {
	}

	/**
	 * The comparison of the diff's match, or null when the diff is not in a match.
	 */
	public static Comparison getComparison(Diff diff) {
		final Match match = diff == null ? null : diff.getMatch();
		return match == null ? null : match.getComparison();
	}
}

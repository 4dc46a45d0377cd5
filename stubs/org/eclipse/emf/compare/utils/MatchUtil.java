/*
 * Stand-in for EMF Compare's MatchUtil (org.eclipse.emf.compare.utils), which no registry serves:
 * the object of a match on a given side.
 */
package org.eclipse.emf.compare.utils;

import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EObject;

public final class MatchUtil {

	private MatchUtil() {
	}

	public static EObject getMatchedObject(Match match, DifferenceSource source) {
		return source == DifferenceSource.LEFT ? match.getLeft() : match.getRight();
	}
}

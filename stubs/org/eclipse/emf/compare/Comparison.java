/*
 * Stand-in for EMF Compare's Comparison (org.eclipse.emf.compare), which no registry serves: the
 * root of a comparison, holding the matches, their differences and the equality helper adapter.
 */
package org.eclipse.emf.compare;

import java.util.Iterator;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.compare.utils.IEqualityHelper;
import org.eclipse.emf.ecore.EObject;

public interface Comparison extends EObject {

	@SuppressWarnings("unchecked")
	default EList<Match> getMatches() {
		return (EList<Match>) eGet(ComparePackage.COMPARISON__MATCHES);
	}

	@SuppressWarnings("unchecked")
	default EList<Equivalence> getEquivalences() {
		return (EList<Equivalence>) eGet(ComparePackage.COMPARISON__EQUIVALENCES);
	}

	default boolean isThreeWay() {
		return (Boolean) eGet(ComparePackage.COMPARISON__THREE_WAY);
	}

	default void setThreeWay(boolean threeWay) {
		eSet(ComparePackage.COMPARISON__THREE_WAY, threeWay);
	}

	/**
	 * The differences of every match, at any depth, in the order of the match tree.
	 */
	default EList<Diff> getDifferences() {
		EList<Diff> result = new BasicEList<>();
		for (Iterator<EObject> contents = eAllContents(); contents.hasNext();) {
			EObject next = contents.next();
			if (next instanceof Diff) {
				result.add((Diff) next);
			}
		}
		return result;
	}

	/**
	 * The match, at any depth, that holds {@code element} on its left, right or origin side.
	 */
	default Match getMatch(EObject element) {
		if (element != null) {
			for (TreeIterator<EObject> contents = eAllContents(); contents.hasNext();) {
				EObject next = contents.next();
				if (next instanceof Match) {
					Match match = (Match) next;
					if (match.getLeft() == element || match.getRight() == element || match.getOrigin() == element) {
						return match;
					}
				} else {
					contents.prune();
				}
			}
		}
		return null;
	}

	/**
	 * The equality helper adapter attached to this comparison.
	 */
	default IEqualityHelper getEqualityHelper() {
		for (Adapter adapter : eAdapters()) {
			if (adapter instanceof IEqualityHelper) {
				return (IEqualityHelper) adapter;
			}
		}
		// This stub gives null when no helper is attached, whereas EMF Compare's comparison
		// creates a default helper and attaches it.
		return null;
	}
}

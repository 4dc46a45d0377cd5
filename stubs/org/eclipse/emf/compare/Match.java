/*
 * Stand-in for EMF Compare's Match (org.eclipse.emf.compare), which no registry serves: the left,
 * right and origin objects found to be the same element, nested by containment.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Match extends EObject {

	@SuppressWarnings("unchecked")
	default EList<Match> getSubmatches() {
		return (EList<Match>) eGet(ComparePackage.MATCH__SUBMATCHES);
	}

	@SuppressWarnings("unchecked")
	default EList<Diff> getDifferences() {
		return (EList<Diff>) eGet(ComparePackage.MATCH__DIFFERENCES);
	}

	default EObject getLeft() {
		return (EObject) eGet(ComparePackage.MATCH__LEFT);
	}

	default void setLeft(EObject left) {
		eSet(ComparePackage.MATCH__LEFT, left);
	}

	default EObject getRight() {
		return (EObject) eGet(ComparePackage.MATCH__RIGHT);
	}

	default void setRight(EObject right) {
		eSet(ComparePackage.MATCH__RIGHT, right);
	}

	default EObject getOrigin() {
		return (EObject) eGet(ComparePackage.MATCH__ORIGIN);
	}

	default void setOrigin(EObject origin) {
		eSet(ComparePackage.MATCH__ORIGIN, origin);
	}

	/**
	 * The comparison that holds this match, through its parent matches.
	 */
	default Comparison getComparison() {
		EObject container = eContainer();
		while (container != null && !(container instanceof Comparison)) {
			container = container.eContainer();
		}
		return (Comparison) container;
	}
}

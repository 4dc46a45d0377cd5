/*
 * Stand-in for EMF Compare's Diff (org.eclipse.emf.compare), which no registry serves: one
 * difference of a match, with its kind, source side and merge state.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.ecore.EObject;

public interface Diff extends EObject {

	default Match getMatch() {
		return (Match) eGet(ComparePackage.DIFF__MATCH);
	}

	default DifferenceKind getKind() {
		return (DifferenceKind) eGet(ComparePackage.DIFF__KIND);
	}

	default void setKind(DifferenceKind kind) {
		eSet(ComparePackage.DIFF__KIND, kind);
	}

	default DifferenceSource getSource() {
		return (DifferenceSource) eGet(ComparePackage.DIFF__SOURCE);
	}

	default void setSource(DifferenceSource source) {
		eSet(ComparePackage.DIFF__SOURCE, source);
	}

	/**
	 * A difference starts unresolved.
	 */
	default DifferenceState getState() {
		DifferenceState state = (DifferenceState) eGet(ComparePackage.DIFF__STATE);
		return state == null ? DifferenceState.UNRESOLVED : state;
	}

	default void setState(DifferenceState state) {
		eSet(ComparePackage.DIFF__STATE, state);
	}

	default Equivalence getEquivalence() {
		return (Equivalence) eGet(ComparePackage.DIFF__EQUIVALENCE);
	}

	default void setEquivalence(Equivalence equivalence) {
		eSet(ComparePackage.DIFF__EQUIVALENCE, equivalence);
	}
}

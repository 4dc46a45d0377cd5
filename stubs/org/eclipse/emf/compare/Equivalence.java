/*
 * Stand-in for EMF Compare's Equivalence (org.eclipse.emf.compare), which no registry serves: the
 * differences that stand for one and the same change.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.common.util.EList;

public interface Equivalence extends org.eclipse.emf.ecore.EObject {

	@SuppressWarnings("unchecked")
	default EList<Diff> getDifferences() {
		return (EList<Diff>) eGet(ComparePackage.EQUIVALENCE__DIFFERENCES);
	}
}

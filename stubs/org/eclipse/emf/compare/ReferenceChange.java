/*
 * Stand-in for EMF Compare's ReferenceChange (org.eclipse.emf.compare), which no registry serves: a
 * difference in the value of a reference.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public interface ReferenceChange extends Diff {

	default EReference getReference() {
		return (EReference) eGet(ComparePackage.REFERENCE_CHANGE__REFERENCE);
	}

	default void setReference(EReference reference) {
		eSet(ComparePackage.REFERENCE_CHANGE__REFERENCE, reference);
	}

	default EObject getValue() {
		return (EObject) eGet(ComparePackage.REFERENCE_CHANGE__VALUE);
	}

	default void setValue(EObject value) {
		eSet(ComparePackage.REFERENCE_CHANGE__VALUE, value);
	}
}

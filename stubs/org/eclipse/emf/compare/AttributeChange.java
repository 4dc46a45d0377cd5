/*
 * Stand-in for EMF Compare's AttributeChange (org.eclipse.emf.compare), which no registry serves: a
 * difference in the value of an attribute.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.ecore.EAttribute;

public interface AttributeChange extends Diff {

	default EAttribute getAttribute() {
		return (EAttribute) eGet(ComparePackage.ATTRIBUTE_CHANGE__ATTRIBUTE);
	}

	default void setAttribute(EAttribute attribute) {
		eSet(ComparePackage.ATTRIBUTE_CHANGE__ATTRIBUTE, attribute);
	}

	default Object getValue() {
		return eGet(ComparePackage.ATTRIBUTE_CHANGE__VALUE);
	}

	default void setValue(Object value) {
		eSet(ComparePackage.ATTRIBUTE_CHANGE__VALUE, value);
	}
}

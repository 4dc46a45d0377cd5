/*
 * Stand-in for the host modelling program's ExtraInfo (net.astah.model.extension): the program is not
 * rebuilt. Auxiliary data attached to a model element, its owner.
 */
package net.astah.model.extension;

import org.eclipse.emf.ecore.EObject;

public interface ExtraInfo extends EObject {

	default EObject getOwner() {
		return (EObject) eGet(ExtensionModelPackage.Literals.EXTRA_INFO__OWNER);
	}

	default void setOwner(EObject owner) {
		eSet(ExtensionModelPackage.Literals.EXTRA_INFO__OWNER, owner);
	}
}

/*
 * Stand-in for the host modelling program's ExtraInfoHelper (net.astah.model.extension): the program
 * is not rebuilt. Reads the owner of auxiliary data.
 */
package net.astah.model.extension;

import org.eclipse.emf.ecore.EObject;

public final class ExtraInfoHelper {

	private ExtraInfoHelper() {
	}

	/**
	 * The owner of an ExtraInfo; null for any other object.
	 */
	public static EObject getOwner(EObject eObject) {
		return eObject instanceof ExtraInfo ? ((ExtraInfo) eObject).getOwner() : null;
	}
}

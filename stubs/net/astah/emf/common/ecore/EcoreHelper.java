/*
 * Stand-in for the host modelling program's EcoreHelper (net.astah.emf.common.ecore): the program is
 * not rebuilt. Container look-ups and proxy resolution, handed to EMF where it does the work.
 */
package net.astah.emf.common.ecore;

import java.util.function.Predicate;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

public final class EcoreHelper {

	private EcoreHelper() {
	}

	/**
	 * The nearest container of the object (not the object itself) that is an instance of type, or null.
	 */
	public static EObject getContainerOfType(Class<?> type, EObject eObject) {
		return findContainer(type::isInstance, eObject.eContainer());
	}

	/**
	 * The object itself or its nearest container that the predicate accepts, or null.
	 */
	public static EObject findContainer(Predicate<? super EObject> predicate, EObject eObject) {
		for (EObject current = eObject; current != null; current = current.eContainer()) {
			if (predicate.test(current)) {
				return current;
			}
		}
		return null;
	}

	/**
	 * The object a proxy stands for, resolved through the registered packages; the proxy itself when
	 * it cannot be resolved, and any other object as it is.
	 */
	public static EObject resolve(EObject eObject) {
		return EcoreUtil.resolve(eObject, (ResourceSet) null);
	}
}

/*
 * Stand-in for EMF Compare's ReferenceUtil (org.eclipse.emf.compare.utils), which no registry
 * serves: reflective access to a feature that the object's class may not have.
 */
package org.eclipse.emf.compare.utils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class ReferenceUtil {

	private ReferenceUtil() {
	}

	/**
	 * The value without resolving proxies, or null when the object's class lacks the feature.
	 */
	public static Object safeEGet(EObject object, EStructuralFeature feature) {
		return hasFeature(object, feature) ? object.eGet(feature, false) : null;
	}

	public static boolean safeEIsSet(EObject object, EStructuralFeature feature) {
		return hasFeature(object, feature) && object.eIsSet(feature);
	}

	/**
	 * Sets the value only when the object's class has the feature and it is changeable.
	 */
	public static void safeESet(EObject object, EStructuralFeature feature, Object value) {
		if (hasFeature(object, feature) && feature.isChangeable()) {
			object.eSet(feature, value);
		}
	}

	private static boolean hasFeature(EObject object, EStructuralFeature feature) {
		return object.eClass().getFeatureID(feature) != -1;
	}
}

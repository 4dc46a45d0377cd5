package app.compare;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Default values of features, as reported for features that are not set.
 */
public final class FeatureDefaults {

	private FeatureDefaults() {
	}

	/**
	 * The default value of a {@code feature} of the {@code eClass}: the feature's own default, or null
	 * for no feature.
	 */
	public static Object defaultValueOf(EClass eClass, EStructuralFeature feature) {
		// A null feature gives null. Otherwise the feature decides; e.g. an attribute with default
		// literal "k" gives "k".
		return feature == null ? null : feature.getDefaultValue();
	}
}

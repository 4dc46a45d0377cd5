/*
 * Weighs features for proximity matching. Irrelevant features weigh 0; any other feature weighs a
 * change coefficient times a base of 5, or 20 for "name" and "id", and the result is cached in
 * weights.
 */
package app.compare;

import org.eclipse.emf.compare.match.eobject.DefaultWeightProvider;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class NameWeightProvider extends DefaultWeightProvider {

	@Override
	public int getWeight(EStructuralFeature feature) {
		if (irrelevant(feature)) {
			return 0;
		}
		Integer weightObject = weights.get(feature);
		if (weightObject == null) {
			int weight;
			int baseWeight = getBaseWeight(feature);
			if (feature instanceof EReference) {
				// Example: a feature named id with a coefficient of 2 weighs 2 × 20 = 40.
				weight = referenceChangeCoef * baseWeight;
			} else {
				weight = attributeChangeCoef * baseWeight;
			}
			weightObject = Integer.valueOf(weight);
			weights.put(feature, weightObject);
		}
		return weightObject.intValue();
	}

	protected int getBaseWeight(EStructuralFeature feature) {
		int weight = 5;
		// Names and ids weigh more.
		if ("name".equals(feature.getName()) || "id".equals(feature.getName())) { //$NON-NLS-1$//$NON-NLS-2$
			weight = 20;
		}
		return weight;
	}

}

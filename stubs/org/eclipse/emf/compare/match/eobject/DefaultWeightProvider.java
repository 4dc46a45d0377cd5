/*
 * Stand-in for EMF Compare's DefaultWeightProvider (org.eclipse.emf.compare.match.eobject), which
 * no registry serves: plain feature weights, where names weigh more and derived, transient and
 * container features weigh nothing.
 */
package org.eclipse.emf.compare.match.eobject;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DefaultWeightProvider implements WeightProvider {
	private static final int PARENT_WEIGHT = 15;

	/** Weights already computed, by feature. */
	protected Map<EStructuralFeature, Integer> weights = new HashMap<>();

	protected int referenceChangeCoef = 10;

	protected int attributeChangeCoef = 20;

	/**
	 * A base weight (a name counts more than other features) times the coefficient of the feature's
	 * kind; 0 for irrelevant features.
	 */
	@Override
	public int getWeight(EStructuralFeature feature) {
		if (irrelevant(feature)) {
			return 0;
		}
		return weights.computeIfAbsent(feature, key -> {
			final int base = "name".equals(key.getName()) ? 3 : 1; //$NON-NLS-1$
			return base * (key instanceof EReference ? referenceChangeCoef : attributeChangeCoef);
		});
	}

	@Override
	public int getParentWeight(EObject a) {
		return a.eContainer() == null ? 0 : PARENT_WEIGHT;
	}

	@Override
	public int getContainingFeatureWeight(EObject a) {
		final EStructuralFeature feature = a.eContainingFeature();
		return feature == null ? 0 : getWeight(feature);
	}

	protected boolean irrelevant(EStructuralFeature feature) {
		return feature.isDerived() || feature.isTransient()
				|| (feature instanceof EReference && ((EReference) feature).isContainer());
	}
}

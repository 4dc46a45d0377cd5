/*
 * Stand-in for EMF Compare's WeightProvider (org.eclipse.emf.compare.match.eobject), which no
 * registry serves: how much a feature, the parent and the containing feature count when objects
 * are compared, with descriptors and a registry choosing the provider for a package.
 */
package org.eclipse.emf.compare.match.eobject;

import java.util.Collection;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;

public interface WeightProvider {

	int getWeight(EStructuralFeature feature);

	int getParentWeight(EObject a);

	int getContainingFeatureWeight(EObject a);

	/**
	 * A provider, its ranking and the pattern of the package namespace URIs it applies to.
	 */
	interface Descriptor {
		WeightProvider getWeightProvider();

		int getRanking();

		Pattern getNsURI();

		interface Registry {
			Descriptor put(String key, Descriptor descriptor);

			void clear();

			Collection<Descriptor> getDescriptors();

			Descriptor remove(String key);

			WeightProvider getHighestRankingWeightProvider(EPackage ePackage);

			Collection<WeightProvider> getWeightProviders(EPackage ePackage);
		}
	}
}

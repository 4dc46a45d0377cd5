/*
 * Stand-in for EMF Compare's WeightProviderDescriptorRegistryImpl
 * (org.eclipse.emf.compare.match.eobject), which no registry serves: weight provider descriptors
 * by key, looked up by the namespace URI of a package.
 */
package org.eclipse.emf.compare.match.eobject;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EPackage;

public class WeightProviderDescriptorRegistryImpl implements WeightProvider.Descriptor.Registry {
	private final Map<String, WeightProvider.Descriptor> descriptors = new LinkedHashMap<>();

	@Override
	public WeightProvider.Descriptor put(String key, WeightProvider.Descriptor descriptor) {
		return descriptors.put(key, descriptor);
	}

	@Override
	public void clear() {
		descriptors.clear();
	}

	@Override
	public Collection<WeightProvider.Descriptor> getDescriptors() {
		return descriptors.values();
	}

	@Override
	public WeightProvider.Descriptor remove(String key) {
		return descriptors.remove(key);
	}

	@Override
	public WeightProvider getHighestRankingWeightProvider(EPackage ePackage) {
		final List<WeightProvider> providers = getWeightProviders(ePackage);
		return providers.isEmpty() ? null : providers.get(0);
	}

	/**
	 * The providers whose pattern matches the package's namespace URI, highest ranking first.
	 */
	@Override
	public List<WeightProvider> getWeightProviders(EPackage ePackage) {
		final String nsURI = ePackage.getNsURI();
		return descriptors.values().stream()
				.filter(descriptor -> descriptor.getNsURI().matcher(nsURI).matches())
				.sorted(Comparator.comparingInt(WeightProvider.Descriptor::getRanking).reversed())
				.map(WeightProvider.Descriptor::getWeightProvider)
				.collect(Collectors.toList());
	}
}

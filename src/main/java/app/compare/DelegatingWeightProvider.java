/*
 * Answers each WeightProvider query by finding the package of the relevant class and forwarding to
 * the wrapped registry's highest-ranking provider for that package. createRegistry hides the
 * provider behind a SingletonRegistry. That registry is a fixed view whose one descriptor matches
 * every namespace at ranking 0, and each of its lookups hands back the delegating provider itself.
 * Callers of that view therefore reach the wrapped registry only through this forwarding.
 */
package app.compare;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.regex.Pattern;

import org.eclipse.emf.compare.match.eobject.WeightProvider;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DelegatingWeightProvider implements WeightProvider {
    /**
     * The wrapped registry that receives every weight query; createRegistry rejects null.
     */
    protected Descriptor.Registry registry;

    protected DelegatingWeightProvider(Descriptor.Registry registry) {
        this.registry = registry;
    }

    /**
     * Returns a registry rather than a provider, so callers see only the read-only view built
     * around the new delegating provider.
     */
    public static Descriptor.Registry createRegistry(Descriptor.Registry registry) {
        Objects.requireNonNull(registry, "registry");
        DelegatingWeightProvider weightProvider = new DelegatingWeightProvider(registry);
        return weightProvider.new SingletonRegistry();
    }

    @Override
    public int getWeight(EStructuralFeature feature) {
        EPackage pkg = feature.getEContainingClass().getEPackage();
        // Uses the package of the class that declares the feature, which can differ from the
        // package of the object that holds it.
        return registry.getHighestRankingWeightProvider(pkg).getWeight(feature);
    }

    @Override
    public int getParentWeight(EObject object) {
        // Uses the package of the object's own class.
        EPackage pkg = object.eClass().getEPackage();
        return registry.getHighestRankingWeightProvider(pkg).getParentWeight(object);
    }

    @Override
    public int getContainingFeatureWeight(EObject object) {
        EPackage pkg = object.eClass().getEPackage();
        return registry.getHighestRankingWeightProvider(pkg).getContainingFeatureWeight(object);
    }

    class DefaultDescriptor implements Descriptor {
        @Override
        public WeightProvider getWeightProvider() {
            return DelegatingWeightProvider.this;
        }

        @Override
        public int getRanking() {
            return 0;
        }

        @Override
        public Pattern getNsURI() {
            // The pattern matches any namespace URI, so this descriptor covers every package.
            return Pattern.compile(".*");
        }
    }

    class SingletonRegistry implements Descriptor.Registry {
        final Descriptor defaultDescriptor;

        {
            defaultDescriptor = new DefaultDescriptor();
        }

        @Override
        public Descriptor put(String nsURI, Descriptor descriptor) {
            // The view cannot change: put and clear throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Collection<Descriptor> getDescriptors() {
            return Collections.singleton(defaultDescriptor);
        }

        @Override
        public Descriptor remove(String nsURI) {
            // Removal does nothing and reports that no descriptor was removed.
            return null;
        }

        @Override
        public WeightProvider getHighestRankingWeightProvider(EPackage ep) {
            return DelegatingWeightProvider.this;
        }

        @Override
        public Collection<WeightProvider> getWeightProviders(EPackage ep) {
            return Collections.singleton(DelegatingWeightProvider.this);
        }
    }
}

/*
 * Pairs a distance function with a ranking, and declares a registry that stores such descriptors
 * and hands back their distance functions.
 */
package app.compare;

import java.util.List;

import org.eclipse.emf.compare.match.eobject.ProximityEObjectMatcher.DistanceFunction;

public interface WeightDescriptor {
    DistanceFunction getDistanceFunction();

    /**
     * Plus la valeur est basse, plus elle est puissante.
     */
    int getRanking();

    interface DescriptorRegistry {
        boolean add(WeightDescriptor descriptor);

        boolean remove(WeightDescriptor descriptor);

        void clear();

        List<DistanceFunction> getDistanceFunctions();
    }
}

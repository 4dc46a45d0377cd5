/*
 * Holds a distance function with a ranking. It also provides a registry that keeps descriptors in
 * a copy-on-write list and returns their functions ordered by ascending ranking.
 */
package app.compare;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.eclipse.emf.compare.match.eobject.ProximityEObjectMatcher.DistanceFunction;

public class WeightDescriptorImpl implements WeightDescriptor {
    private final DistanceFunction distanceFunction;
    private final int ranking;

    public WeightDescriptorImpl(DistanceFunction function, int ranking) {
        this.distanceFunction = Objects.requireNonNull(function, "meter");
        this.ranking = ranking;
    }

    @Override
    public DistanceFunction getDistanceFunction() {
        return distanceFunction;
    }

    @Override
    public int getRanking() {
        return ranking;
    }

    public static class DescriptorRegistryImpl implements WeightDescriptor.DescriptorRegistry {
        /**
         * Copy-on-write lets getDistanceFunctions stream a snapshot while other threads add,
         * remove or clear.
         */
        private final CopyOnWriteArrayList<WeightDescriptor> descriptors = new CopyOnWriteArrayList<>();

        @Override
        public boolean add(WeightDescriptor descriptor) {
            Objects.requireNonNull(descriptor, "descriptor");
            // A descriptor already present by equals is refused and reported as false. Since
            // equals is not overridden here, two separate descriptors with the same function and
            // ranking are both kept.
            return descriptors.addIfAbsent(descriptor);
        }

        @Override
        public boolean remove(WeightDescriptor descriptor) {
            return descriptors.remove(descriptor);
        }

        @Override
        public void clear() {
            descriptors.clear();
        }

        @Override
        public List<DistanceFunction> getDistanceFunctions() {
            // The sort is stable, so equal rankings keep insertion order. For example, rankings 5,
            // 0 and 5 give the ranking-0 function first, then the two ranking-5 functions in the
            // order they were added.
            return descriptors.stream().sorted(Comparator.comparingInt(WeightDescriptor::getRanking))
                    .map(WeightDescriptor::getDistanceFunction).collect(Collectors.toList());
        }
    }
}

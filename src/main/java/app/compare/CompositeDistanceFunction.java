package app.compare;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.match.eobject.ProximityEObjectMatcher.DistanceFunction;
import org.eclipse.emf.ecore.EObject;

/**
 * A composite distance function consults its distance functions in priority order.
 * Once a function returns an infinite distance, only identity is checked from then on;
 * if any function returns an identity, the overall result is an identity.
 * 
 */
public class CompositeDistanceFunction implements ChainedDistanceFunction {

	/**
	 * List order is priority order: index 0 is consulted first.
	 */
	protected List<DistanceFunction> distanceFunctions = new ArrayList<>();
	protected CompositeDistanceFunction parent;

	public CompositeDistanceFunction() {
		super();
	}

	@Override
	public double distance(Comparison comparison, EObject a, EObject b) {

		boolean idOnly = false;

		for (DistanceFunction next : distanceFunctions) {
			if (idOnly) {
				if (next.areIdentic(comparison, a, b)) {
					return 0d;
				}
			} else {
				double ret = next.distance(comparison, a, b);
				// MAX_VALUE means this function has no opinion, so the next one is asked. Infinity
				// means the pair cannot match on distance.
				if (ret != Double.MAX_VALUE) {
					if (Double.isInfinite(ret)) {
						// Only do identity from here on out
						idOnly = true;
					} else {
						return ret;
					}
				}
			}
		}

		// Also returned when a function gave infinity and no later function reports identity.
		return Double.MAX_VALUE;
	}

	@Override
	public boolean areIdentic(Comparison comparison, EObject a, EObject b) {

		for (DistanceFunction next : distanceFunctions) {
			if (next.areIdentic(comparison, a, b)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Add a {@code meter} as the highest priority.
	 * 
	 * @param meter
	 *            a new distance meter at the head of the delegation queue
	 */
	public void prependFunction(DistanceFunction meter) {
		Objects.requireNonNull(meter, "meter"); //$NON-NLS-1$

		// A function already present is ignored, so it keeps its place and is never listed twice.
		if (!distanceFunctions.contains(meter)) {
			distanceFunctions.add(0, meter);

			if (meter instanceof ChainedDistanceFunction) {
				((ChainedDistanceFunction) meter).setParent(this);
			}
		}
	}

	/**
	 * Add a {@code meter} as the lowest priority.
	 * 
	 * @param meter
	 *            a new distance meter at the last resort of the delegation queue
	 */
	public void addFunction(DistanceFunction meter) {
		Objects.requireNonNull(meter, "meter"); //$NON-NLS-1$

		if (!distanceFunctions.contains(meter)) {
			distanceFunctions.add(meter);

			if (meter instanceof ChainedDistanceFunction) {
				((ChainedDistanceFunction) meter).setParent(this);
			}
		}
	}

	/**
	 * Remove a {@code meter}.
	 * 
	 * @param meter
	 *            the distance meter to remove
	 */
	public void removeFunction(DistanceFunction meter) {
		if (distanceFunctions.contains(meter)) {
			distanceFunctions.remove(meter);

			if (meter instanceof ChainedDistanceFunction) {
				((ChainedDistanceFunction) meter).setParent(null);
			}
		}
	}

	/**
	 * Queries the composite function situated at the root of the delegation chain.
	 * 
	 * @return the root function
	 */
	public CompositeDistanceFunction getRoot() {
		// Walks parent links; a cycle of composites would recurse without end.
		return (parent == null) ? this : parent.getRoot();
	}

	@Override
	public void setParent(CompositeDistanceFunction parent) {
		this.parent = parent;
	}

	public void addFunctionsFrom(WeightDescriptor.DescriptorRegistry registry) {
		registry.getDistanceFunctions().stream().forEach(this::addFunction);
	}
}

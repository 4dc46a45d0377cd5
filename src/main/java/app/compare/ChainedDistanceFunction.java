package app.compare;

import org.eclipse.emf.compare.match.eobject.ProximityEObjectMatcher.DistanceFunction;

/**
 * Specializes a simple distance function with hooks from a composite function
 * in which it may participate.
 *
 */
public interface ChainedDistanceFunction extends DistanceFunction {
	/**
	 * Supplies the composite that chains this function.
	 * 
	 * @param parent
	 *            the composite chain
	 */
	void setParent(CompositeDistanceFunction parent);
}

package app.compare;

import com.google.common.base.Function;

import org.eclipse.emf.ecore.EObject;

/**
 * Specialized id function that can be attached to a parent that chains towards
 * a higher-level function for delegation.
 *
 */
public interface IdComputation extends Function<EObject, String> {

	/**
	 * Return value that indicates that an object has no identifier. This is for the
	 * case that a particular object truly does not have an ID, rather than just not
	 * being computed. When this value is returned, the package computation reports
	 * no ID and consults no further function.
	 */
	public static final String NOT_AVAILABLE = new String("N/A"); //$NON-NLS-1$

	PackageIdComputation getParentComputation();

	void setParentComputation(PackageIdComputation parent);
}

/*
 * Narrows equivalence detection for reference changes, so that only single-valued references, or
 * references whose opposite is many-valued, reach the default check.
 */
package app.compare;

import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.compare.equi.DefaultEquiEngine;
import org.eclipse.emf.ecore.EReference;

public class FilteredEquiEngine extends DefaultEquiEngine {

	@Override
	protected void checkForEquivalences(final Comparison inComparison, ReferenceChange inChange) {
		EReference ref = inChange.getReference();
		// Skip many-valued references whose opposite is single-valued
		if (!ref.isMany() || ref.getEOpposite().isMany()) {
			super.checkForEquivalences(inComparison, inChange);
		}
	}

}

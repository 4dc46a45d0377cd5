/*
 * Narrows the inherited identity test to ExtraInfo objects. Two of them are identical when the
 * comparison's equality helper finds that their owners match. Name and container checks are
 * skipped.
 */
package app.compare;

import net.astah.model.extension.ExtraInfo;
import net.astah.model.extension.ExtraInfoHelper;

import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.ecore.EObject;

public class ExtraInfoDistanceFunction extends IdentityDistanceFunction {
	public ExtraInfoDistanceFunction() {
		super();
	}

	public ExtraInfoDistanceFunction(boolean strict) {
		// strict only takes effect once a parent is set; a mismatch then gives infinite distance.
		super(strict);
	}

	@Override
	protected boolean isComparable(EObject input) {
		return input instanceof ExtraInfo;
	}

	@Override
	protected boolean matchingIdentity(Comparison inProgress, EObject e1, EObject e2) {
		return inProgress.getEqualityHelper().matchingValues(ExtraInfoHelper.getOwner(e1), ExtraInfoHelper.getOwner(e2));
	}
}

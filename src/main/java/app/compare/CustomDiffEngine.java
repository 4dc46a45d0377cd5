/*
 * Computes model differences like the default engine, with two refinements. diff installs a
 * wrapping equality helper on the comparison, and each attribute and reference pass first tells
 * that helper its feature. For many-valued String features, the helper then never matches a null
 * with a non-null value, even when the wrapped helper would. Single-valued unsettable attributes
 * take their own path that reports CHANGE diffs between null, empty and other strings, putting a
 * real value in place of an empty one. diff must run before computeDifferences, because that
 * method's cast needs the installed helper.
 */
package app.compare;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.diff.DefaultDiffEngine;
import org.eclipse.emf.compare.diff.IDiffProcessor;
import org.eclipse.emf.compare.utils.IEqualityHelper;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class CustomDiffEngine extends DefaultDiffEngine {

	public CustomDiffEngine() {
		super();
	}

	public CustomDiffEngine(IDiffProcessor diffProcessor) {
		super(diffProcessor);
	}

	@Override
	public void diff(Comparison comparison, Monitor monitor) {
		// The constructor swaps itself into the comparison's adapters, so no reference to it is
		// kept here; it must run before super.diff, whose feature passes cast the helper to this
		// type.
		new StringListEqualityHelper(comparison);
		super.diff(comparison, monitor);
	}

	@Override
	protected void computeDifferences(Match match, EAttribute attr, boolean isThreeWay) {
		// The feature flag stays set until the next pass, so the value comparisons made by the
		// super call use the flag computed for attr.
		StringListEqualityHelper eqh = (StringListEqualityHelper) match.getComparison().getEqualityHelper();
		eqh.setFeature(attr);
		super.computeDifferences(match, attr, isThreeWay);
	}

	@Override
	protected void computeDifferences(Match match, EReference ref, boolean isThreeWay) {
		StringListEqualityHelper eqh = (StringListEqualityHelper) match.getComparison().getEqualityHelper();
		eqh.setFeature(ref);
		super.computeDifferences(match, ref, isThreeWay);
	}

	@Override
	protected void computeSingleValuedAttributeDifferences(Match match, EAttribute attr) {
		// To detect unsettable single valued (null <-> empty string <-> any string) attribute changes.
		if (attr.isUnsettable()) {
			computeUnsettableAttributeDifferences(match, attr);
		} else {
			super.computeSingleValuedAttributeDifferences(match, attr);
		}
	}

	/**
	 * A side missing from the match reads as UNMATCHED_VALUE, which never counts as empty, and no
	 * diff is reported for that side. Example, three-way with left "", right "" and origin "a": if
	 * the helper matches the two empties but not "a", both sides get a CHANGE that carries "a".
	 */
	void computeUnsettableAttributeDifferences(Match match, EAttribute attr) {
		final Comparison comparison = match.getComparison();
		final EObject left = match.getLeft();
		Object leftValue = UNMATCHED_VALUE;
		if (left != null) {
			leftValue = FeatureUtil.getFeatureValue(left, attr);
		}
		final EObject right = match.getRight();
		Object rightValue = UNMATCHED_VALUE;
		if (right != null) {
			rightValue = FeatureUtil.getFeatureValue(right, attr);
		}
		final IEqualityHelper eqh = comparison.getEqualityHelper();
		final EObject origin = match.getOrigin();
		if (eqh.matchingValues(leftValue, rightValue)) {
			if (leftValue != UNMATCHED_VALUE && comparison.isThreeWay()) {
				// A missing origin object reads as null here, so a non-empty left that the helper
				// finds unequal to null is reported on both sides.
				Object originValue = null;
				if (origin != null) {
					originValue = FeatureUtil.getFeatureValue(origin, attr);
				}
				final boolean originSameAsLeft = eqh.matchingValues(leftValue, originValue);
				if (!originSameAsLeft) { // They should still report a difference even if left == right,
					// if they are both different from the common origin
					if (!isEmptyValue(leftValue)) {
						getDiffProcessor().attributeChange(match, attr, leftValue, DifferenceKind.CHANGE, DifferenceSource.LEFT);
						getDiffProcessor().attributeChange(match, attr, rightValue, DifferenceKind.CHANGE, DifferenceSource.RIGHT);
					} else {
						// Left is empty: report the origin's value on both sides
						getDiffProcessor().attributeChange(match, attr, originValue, DifferenceKind.CHANGE, DifferenceSource.LEFT);
						getDiffProcessor().attributeChange(match, attr, originValue, DifferenceKind.CHANGE, DifferenceSource.RIGHT);
					}
				}
			}
		} else { // Left and right values differ
			if (origin != null) {
				Object originValue = FeatureUtil.getFeatureValue(origin, attr);
				if (eqh.matchingValues(leftValue, originValue)) {
					// Example: left "a", origin "a", right null. Left matches the origin, so the
					// change is on the right, and it carries "a" instead of null.
					final Object rightDiffValue = isEmptyValue(rightValue) ? originValue : rightValue;
					if (rightValue != UNMATCHED_VALUE) {
						getDiffProcessor().attributeChange(match, attr, rightDiffValue, DifferenceKind.CHANGE, DifferenceSource.RIGHT);
					}
				} else if (eqh.matchingValues(rightValue, originValue)) {
					final Object leftDiffValue = isEmptyValue(leftValue) ? originValue : leftValue;
					if (leftValue != UNMATCHED_VALUE) {
						getDiffProcessor().attributeChange(match, attr, leftDiffValue, DifferenceKind.CHANGE, DifferenceSource.LEFT);
					}
				} else { // classic conflict
					// Each side differs from the origin and from the other side, so each matched
					// side gets its own diff, with an empty value again replaced by the origin's.
					final Object leftDiffValue = isEmptyValue(leftValue) ? originValue : leftValue;
					final Object rightDiffValue = isEmptyValue(rightValue) ? originValue : rightValue;
					if (leftValue != UNMATCHED_VALUE) {
						getDiffProcessor().attributeChange(match, attr, leftDiffValue, DifferenceKind.CHANGE, DifferenceSource.LEFT);
					}
					if (rightValue != UNMATCHED_VALUE) {
						getDiffProcessor().attributeChange(match, attr, rightDiffValue, DifferenceKind.CHANGE, DifferenceSource.RIGHT);
					}
				}
			} else { // No origin in the comparison
				// Report differences between left and right on both sides regardless of equality
				if (leftValue != UNMATCHED_VALUE) {
					// Without an origin, the emptiness test picks which value the left diff
					// carries: an empty left takes the right's value when the right side exists.
					if (isEmptyValue(leftValue) && rightValue != UNMATCHED_VALUE) {
						// Report that left now has right's value. This is not necessarily true but report it
						// as a change of left nonetheless.
						getDiffProcessor().attributeChange(match, attr, rightValue, DifferenceKind.CHANGE, DifferenceSource.LEFT);
					} else {
						getDiffProcessor().attributeChange(match, attr, leftValue, DifferenceKind.CHANGE, DifferenceSource.LEFT);
					}
				}
				// Right-side diffs are only reported in three-way comparisons, so a two-way
				// comparison shows a differing value as one left change.
				if (comparison.isThreeWay()) {
					if (rightValue != UNMATCHED_VALUE) {
						if (isEmptyValue(rightValue) && leftValue != UNMATCHED_VALUE) {
							// Report that right now has left's value. This is not necessarily true but report it
							// as a change of right nonetheless.
							getDiffProcessor().attributeChange(match, attr, leftValue, DifferenceKind.CHANGE, DifferenceSource.RIGHT);
						} else {
							getDiffProcessor().attributeChange(match, attr, rightValue, DifferenceKind.CHANGE, DifferenceSource.RIGHT);
						}
					}
				}
			}
		}
	}

	/**
	 * null and "" count as the same empty state; UNMATCHED_VALUE is neither.
	 */
	private boolean isEmptyValue(Object value) {
		return value == null || "".equals(value);
	}

	/**
	 * Wraps the comparison's original helper, forwarding the adapter calls to it and tightening
	 * value matching only for the current feature.
	 */
	static class StringListEqualityHelper implements IEqualityHelper {

		private IEqualityHelper delegate;
		private boolean stringListFeature;

		public StringListEqualityHelper(Comparison comparison) {
			super();
			delegate = comparison.getEqualityHelper();
			// replace the standard equality helper with this one
			EList<Adapter> eAdapters = comparison.eAdapters();
			// Replacing at the delegate's position keeps the size and order of the adapter list,
			// and later lookups of the equality helper find this wrapper.
			eAdapters.set(eAdapters.indexOf(delegate), this);
		}

		public void setFeature(EStructuralFeature feature) {
			// True for list features of String type, such as a many-valued EString attribute;
			// false for single strings and for other types.
			stringListFeature = feature.getEType().getInstanceClass() == String.class && feature.isMany();
		}

		@Override
		public Comparison getTarget() {
			return delegate.getTarget();
		}

		@Override
		public void setTarget(Notifier newTarget) {
			delegate.setTarget(newTarget);
		}

		@Override
		public boolean isAdapterForType(Object type) {
			return delegate.isAdapterForType(type);
		}

		@Override
		public void notifyChanged(Notification notification) {
			delegate.notifyChanged(notification);
		}

		@Override
		public boolean matchingValues(Object object1, Object object2) {
			boolean result = delegate.matchingValues(object1, object2);
			// Example: if the delegate matches null with "" in a string list feature, this returns
			// false. Two identical references, including two nulls, still match.
			if (result && stringListFeature && object1 != object2) {
				// One of object1 and object2 is not null:
				return object1 != null && object2 != null;
			}
			return result;
		}

		@Override
		public boolean matchingAttributeValues(Object object1, Object object2) {
			boolean result = delegate.matchingAttributeValues(object1, object2);
			if (result && stringListFeature && object1 != object2) {
				// One of object1 and object2 is not null:
				return object1 != null && object2 != null;
			}
			return result;
		}

	}
}

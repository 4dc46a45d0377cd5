/*
 * Stand-in for EMF Compare's DefaultDiffEngine (org.eclipse.emf.compare.diff), which no registry
 * serves: walks the matches of a comparison and reports, feature by feature, how the matched objects
 * differ. It finds additions, deletions and changes of values; it does not detect moves. Like EMF
 * Compare, it reports no attribute differences for a match that lacks a side.
 */
package org.eclipse.emf.compare.diff;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.utils.IEqualityHelper;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DefaultDiffEngine {

	/** The value of a side that has no matched object. */
	protected static final Object UNMATCHED_VALUE = new Object();

	private final IDiffProcessor diffProcessor;

	public DefaultDiffEngine() {
		this(new DiffBuilder());
	}

	public DefaultDiffEngine(IDiffProcessor diffProcessor) {
		this.diffProcessor = diffProcessor;
	}

	protected IDiffProcessor getDiffProcessor() {
		return diffProcessor;
	}

	/**
	 * Computes the differences of every match of the comparison. The monitor may be null.
	 */
	public void diff(Comparison comparison, Monitor monitor) {
		// Unlike EMF Compare's engine, which also reports resource attachment changes for root
		// objects, this stub produces only attribute and reference changes.
		for (Match match : comparison.getMatches()) {
			diff(match, comparison.isThreeWay(), monitor);
		}
	}

	private void diff(Match match, boolean threeWay, Monitor monitor) {
		if (monitor != null && monitor.isCanceled()) {
			return;
		}
		EObject sample = match.getLeft() != null ? match.getLeft()
				: match.getRight() != null ? match.getRight() : match.getOrigin();
		if (sample != null) {
			EClass eClass = sample.eClass();
			for (EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
				if (feature.isDerived() || feature.isTransient() || !feature.isChangeable()) {
					continue;
				}
				if (feature instanceof EAttribute) {
					computeDifferences(match, (EAttribute) feature, threeWay);
				} else if (!((EReference) feature).isContainer()) {
					computeDifferences(match, (EReference) feature, threeWay);
				}
			}
		}
		for (Match submatch : match.getSubmatches()) {
			diff(submatch, threeWay, monitor);
		}
	}

	/**
	 * The engine passes whether the comparison is three-way as {@code checkOrdering}; this engine
	 * does not look at the order of values. Nothing is computed for an added or removed object: a
	 * two-way match without left or right, a three-way match without origin.
	 */
	protected void computeDifferences(Match match, EAttribute attribute, boolean checkOrdering) {
		if (match.getComparison().isThreeWay() ? match.getOrigin() == null
				: match.getLeft() == null || match.getRight() == null) {
			return;
		} else if (attribute.isMany()) {
			computeMultiValuedFeatureDifferences(match, attribute, checkOrdering);
		} else {
			computeSingleValuedAttributeDifferences(match, attribute);
		}
	}

	protected void computeDifferences(Match match, EReference reference, boolean checkOrdering) {
		if (reference.isMany()) {
			computeMultiValuedFeatureDifferences(match, reference, checkOrdering);
		} else {
			computeSingleValuedFeatureDifferences(match, reference);
		}
	}

	protected void computeSingleValuedAttributeDifferences(Match match, EAttribute attribute) {
		computeSingleValuedFeatureDifferences(match, attribute);
	}

	/**
	 * Two-way: a CHANGE on the left when both objects exist and their values differ. Three-way: a
	 * CHANGE on each side whose value differs from the origin's; nothing without an origin object.
	 */
	private void computeSingleValuedFeatureDifferences(Match match, EStructuralFeature feature) {
		Comparison comparison = match.getComparison();
		Object left = valueOf(match.getLeft(), feature);
		Object right = valueOf(match.getRight(), feature);
		if (comparison.isThreeWay()) {
			if (match.getOrigin() != null) {
				Object origin = match.getOrigin().eGet(feature);
				if (left != UNMATCHED_VALUE && !matching(match, feature, left, origin)) {
					report(match, feature, left, DifferenceKind.CHANGE, DifferenceSource.LEFT);
				}
				if (right != UNMATCHED_VALUE && !matching(match, feature, right, origin)) {
					report(match, feature, right, DifferenceKind.CHANGE, DifferenceSource.RIGHT);
				}
			}
		} else if (left != UNMATCHED_VALUE && right != UNMATCHED_VALUE && !matching(match, feature, left, right)) {
			report(match, feature, left, DifferenceKind.CHANGE, DifferenceSource.LEFT);
		}
	}

	/**
	 * Two-way: left values missing on the right are ADDs, right values missing on the left are
	 * DELETEs, both on the left; a match with one object reports the whole content of its containment
	 * references that way. Three-way: each side is compared with the origin, or is all ADDs when there
	 * is no origin object. The flag is not used.
	 */
	protected void computeMultiValuedFeatureDifferences(Match match, EStructuralFeature feature,
			boolean checkOrdering) {
		EObject left = match.getLeft();
		EObject right = match.getRight();
		if (match.getComparison().isThreeWay()) {
			EObject origin = match.getOrigin();
			List<?> originValues = origin == null ? null : valuesOf(origin, feature);
			computeSideDifferences(match, feature, left, originValues, DifferenceSource.LEFT);
			computeSideDifferences(match, feature, right, originValues, DifferenceSource.RIGHT);
		} else if (left != null && right != null) {
			reportMissing(match, feature, valuesOf(left, feature), valuesOf(right, feature), DifferenceKind.ADD);
			reportMissing(match, feature, valuesOf(right, feature), valuesOf(left, feature), DifferenceKind.DELETE);
		} else if (feature instanceof EReference && ((EReference) feature).isContainment()) {
			if (left != null) {
				reportMissing(match, feature, valuesOf(left, feature), Collections.emptyList(), DifferenceKind.ADD);
			} else if (right != null) {
				reportMissing(match, feature, valuesOf(right, feature), Collections.emptyList(),
						DifferenceKind.DELETE);
			}
		}
	}

	private void computeSideDifferences(Match match, EStructuralFeature feature, EObject side,
			List<?> originValues, DifferenceSource source) {
		if (side == null) {
			return;
		}
		List<?> values = valuesOf(side, feature);
		if (originValues == null) {
			reportMissing(match, feature, values, Collections.emptyList(), DifferenceKind.ADD, source);
		} else {
			reportMissing(match, feature, values, originValues, DifferenceKind.ADD, source);
			reportMissing(match, feature, originValues, values, DifferenceKind.DELETE, source);
		}
	}

	private void reportMissing(Match match, EStructuralFeature feature, List<?> values, List<?> others,
			DifferenceKind kind) {
		reportMissing(match, feature, values, others, kind, DifferenceSource.LEFT);
	}

	/**
	 * Reports each of {@code values} that matches none of {@code others}.
	 */
	private void reportMissing(Match match, EStructuralFeature feature, List<?> values, List<?> others,
			DifferenceKind kind, DifferenceSource source) {
		for (Object value : values) {
			if (others.stream().noneMatch(other -> matching(match, feature, value, other))) {
				report(match, feature, value, kind, source);
			}
		}
	}

	/**
	 * Asks the comparison's current equality helper, which a subclass may have replaced.
	 */
	private boolean matching(Match match, EStructuralFeature feature, Object value1, Object value2) {
		IEqualityHelper helper = match.getComparison().getEqualityHelper();
		if (feature instanceof EAttribute) {
			return helper.matchingAttributeValues(value1, value2);
		}
		return helper.matchingValues(value1, value2);
	}

	private void report(Match match, EStructuralFeature feature, Object value, DifferenceKind kind,
			DifferenceSource source) {
		if (feature instanceof EAttribute) {
			getDiffProcessor().attributeChange(match, (EAttribute) feature, value, kind, source);
		} else {
			getDiffProcessor().referenceChange(match, (EReference) feature, (EObject) value, kind, source);
		}
	}

	private static Object valueOf(EObject object, EStructuralFeature feature) {
		return object == null ? UNMATCHED_VALUE : object.eGet(feature);
	}

	private static List<?> valuesOf(EObject object, EStructuralFeature feature) {
		return (List<?>) object.eGet(feature);
	}
}

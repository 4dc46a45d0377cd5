/*
 * Stand-in for EMF Compare's merger of attribute and reference changes
 * (org.eclipse.emf.compare.merge), which no registry serves: it makes the target side of a
 * difference's match agree with the source side on the difference's feature and value, then marks
 * the difference merged when accepted (copied from its own side) or, as EMF Compare does, discarded
 * when rejected.
 */
package org.eclipse.emf.compare.merge;

import java.util.List;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.AttributeChange;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.DifferenceState;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

public class ChangeMerger extends AbstractMerger {

	public boolean isMergerFor(Diff target) {
		return target instanceof AttributeChange || target instanceof ReferenceChange;
	}

	public void copyLeftToRight(Diff target, Monitor monitor) {
		copy(target, DifferenceSource.LEFT, DifferenceSource.RIGHT);
	}

	public void copyRightToLeft(Diff target, Monitor monitor) {
		copy(target, DifferenceSource.RIGHT, DifferenceSource.LEFT);
	}

	/**
	 * Applies or reverts the difference alike: the target object takes the source object's value of
	 * the feature, or for a many-valued feature gains or loses the difference's value as the source
	 * has it or not; a gained value goes to its index on the source, bounded by the target's size.
	 */
	@SuppressWarnings("unchecked")
	private void copy(Diff diff, DifferenceSource fromSide, DifferenceSource toSide) {
		if (isInTerminalState(diff)) {
			return;
		}
		Match match = diff.getMatch();
		EObject from = get(match, fromSide);
		EObject to = get(match, toSide);
		if (from != null && to != null) {
			Comparison comparison = match.getComparison();
			EStructuralFeature feature;
			Object value;
			if (diff instanceof AttributeChange) {
				feature = ((AttributeChange) diff).getAttribute();
				value = ((AttributeChange) diff).getValue();
			} else {
				feature = ((ReferenceChange) diff).getReference();
				value = ((ReferenceChange) diff).getValue();
			}
			EReference reference = feature instanceof EReference ? (EReference) feature : null;

			if (!feature.isMany()) {
				if (!from.eIsSet(feature)) {
					to.eUnset(feature);
				} else {
					Object fromValue = from.eGet(feature, false);
					if (reference != null && fromValue != null) {
						fromValue = toSide(comparison, reference, (EObject) fromValue, toSide);
					}
					to.eSet(feature, fromValue);
				}
			} else {
				List<Object> fromList = (List<Object>) from.eGet(feature, false);
				List<Object> toList = (List<Object>) to.eGet(feature, false);
				Object fromValue = reference == null ? value : onSide(comparison, (EObject) value, fromSide);
				if (fromValue != null && fromList.contains(fromValue)) {
					Object toValue = reference == null ? value
							: toSide(comparison, reference, (EObject) fromValue, toSide);
					if (!toList.contains(toValue)) {
						int index = Math.min(fromList.indexOf(fromValue), toList.size());
						((InternalEList<Object>) to.eGet(feature)).addUnique(index, toValue);
					}
				} else {
					Object toValue = reference == null ? value : onSide(comparison, (EObject) value, toSide);
					int index = toValue == null ? -1 : toList.indexOf(toValue);
					if (index >= 0) {
						((List<Object>) to.eGet(feature)).remove(index);
					}
				}
			}
		}
		diff.setState(fromSide == diff.getSource() ? DifferenceState.MERGED : DifferenceState.DISCARDED);
	}

	/**
	 * The object matched with the value on the given side, null when its match has none there. A
	 * value without a match (another model's object, a proxy) stands for itself.
	 */
	private static EObject onSide(Comparison comparison, EObject value, DifferenceSource side) {
		Match match = comparison.getMatch(value);
		return match == null ? value : get(match, side);
	}

	/**
	 * Like onSide, but never null: a missing contained object is copied, and the copy recorded in
	 * the match so that later differences find it; a missing referenced object is kept as it is.
	 */
	private static EObject toSide(Comparison comparison, EReference reference, EObject value,
			DifferenceSource side) {
		Match match = comparison.getMatch(value);
		EObject result = match == null ? null : get(match, side);
		if (result == null) {
			if (reference.isContainment()) {
				result = EcoreUtil.copy(value);
				if (match != null) {
					set(match, side, result);
				}
			} else {
				result = value;
			}
		}
		return result;
	}

	private static EObject get(Match match, DifferenceSource side) {
		return side == DifferenceSource.LEFT ? match.getLeft() : match.getRight();
	}

	private static void set(Match match, DifferenceSource side, EObject object) {
		if (side == DifferenceSource.LEFT) {
			match.setLeft(object);
		} else {
			match.setRight(object);
		}
	}
}

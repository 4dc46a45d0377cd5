/*
 * Stand-in for EMF Compare's DefaultEquiEngine (org.eclipse.emf.compare.equi), which no registry
 * serves: groups the two reference changes that an edit of a pair of opposite references produces
 * into one Equivalence. Only changes of a reference whose opposite is neither a container reference
 * nor derived are checked.
 */
package org.eclipse.emf.compare.equi;

import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.Equivalence;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class DefaultEquiEngine {

	public void computeEquivalences(Comparison comparison) {
		for (Diff diff : comparison.getDifferences()) {
			if (diff instanceof ReferenceChange) {
				EReference opposite = ((ReferenceChange) diff).getReference().getEOpposite();
				if (opposite != null && !opposite.isContainer() && !opposite.isDerived()) {
					checkForEquivalences(comparison, (ReferenceChange) diff);
				}
			}
		}
	}

	/**
	 * Links the change with the change of the opposite reference, on the same side, in the match of
	 * the change's value, whose value is the change's own object.
	 */
	protected void checkForEquivalences(Comparison comparison, ReferenceChange change) {
		EReference opposite = change.getReference().getEOpposite();
		Match valueMatch = comparison.getMatch(change.getValue());
		if (opposite == null || valueMatch == null) {
			return;
		}
		Match match = change.getMatch();
		EObject self = change.getSource() == DifferenceSource.LEFT ? match.getLeft() : match.getRight();
		for (Diff candidate : valueMatch.getDifferences()) {
			if (candidate instanceof ReferenceChange && candidate != change) {
				ReferenceChange other = (ReferenceChange) candidate;
				if (other.getReference() == opposite && other.getSource() == change.getSource()
						&& (other.getValue() == self || comparison.getMatch(other.getValue()) == match)) {
					link(comparison, change, other);
				}
			}
		}
	}

	private void link(Comparison comparison, Diff diff1, Diff diff2) {
		Equivalence equivalence = diff1.getEquivalence() != null ? diff1.getEquivalence() : diff2.getEquivalence();
		if (equivalence == null) {
			equivalence = CompareFactory.eINSTANCE.createEquivalence();
			comparison.getEquivalences().add(equivalence);
		}
		// The list holds each difference once, so adding a linked one again does nothing.
		equivalence.getDifferences().add(diff1);
		equivalence.getDifferences().add(diff2);
	}
}

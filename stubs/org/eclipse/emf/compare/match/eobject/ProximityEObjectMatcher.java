/*
 * Stand-in for EMF Compare's ProximityEObjectMatcher (org.eclipse.emf.compare.match.eobject), which
 * no registry serves: pairs objects that a distance function finds identical, in containment
 * order, and gives the unpaired objects one-sided matches.
 */
package org.eclipse.emf.compare.match.eobject;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EObject;

public class ProximityEObjectMatcher implements IEObjectMatcher {

	/**
	 * Measures how far apart two objects are; a distance of 0 or identity makes them a pair.
	 */
	public interface DistanceFunction {
		double distance(Comparison inProgress, EObject a, EObject b);

		boolean areIdentic(Comparison inProgress, EObject a, EObject b);
	}

	private final DistanceFunction meter;

	public ProximityEObjectMatcher(DistanceFunction meter) {
		this.meter = meter;
	}

	/**
	 * Each new match is placed as soon as it is made, so the container matches exist when the
	 * children (which come later in the iterators) are compared and placed.
	 */
	@Override
	public void createMatches(Comparison comparison, Iterator<? extends EObject> leftEObjects,
			Iterator<? extends EObject> rightEObjects, Iterator<? extends EObject> originEObjects,
			Monitor monitor) {
		final List<EObject> rights = Lists.newArrayList(rightEObjects);
		final List<Match> created = new ArrayList<>();
		while (leftEObjects.hasNext()) {
			final EObject left = leftEObjects.next();
			EObject right = null;
			for (Iterator<EObject> candidates = rights.iterator(); candidates.hasNext();) {
				final EObject candidate = candidates.next();
				if (isPair(comparison, left, candidate)) {
					right = candidate;
					candidates.remove();
					break;
				}
			}
			created.add(addMatch(comparison, left, right, left));
		}
		for (EObject right : rights) {
			created.add(addMatch(comparison, null, right, right));
		}

		while (originEObjects.hasNext()) {
			final EObject origin = originEObjects.next();
			Match pair = findOriginPair(comparison, created, origin, true);
			if (pair == null) {
				pair = findOriginPair(comparison, created, origin, false);
			}
			if (pair != null) {
				pair.setOrigin(origin);
			} else {
				addMatch(comparison, null, null, origin).setOrigin(origin);
			}
		}
	}

	private boolean isPair(Comparison comparison, EObject a, EObject b) {
		// Only a distance of 0 or identity pairs objects here, unlike EMF Compare, which also
		// pairs the closest object that is near enough.
		return meter.distance(comparison, a, b) == 0 || meter.areIdentic(comparison, a, b);
	}

	/**
	 * The first match still without origin whose left (or right) object pairs with the origin.
	 */
	private Match findOriginPair(Comparison comparison, List<Match> matches, EObject origin, boolean left) {
		for (Match match : matches) {
			final EObject candidate = left ? match.getLeft() : match.getRight();
			if (match.getOrigin() == null && candidate != null && isPair(comparison, candidate, origin)) {
				return match;
			}
		}
		return null;
	}

	/**
	 * A new match placed under the match of {@code placed}'s container, else at the top level.
	 */
	private Match addMatch(Comparison comparison, EObject left, EObject right, EObject placed) {
		final Match match = CompareFactory.eINSTANCE.createMatch();
		match.setLeft(left);
		match.setRight(right);
		final Match parent = comparison.getMatch(placed.eContainer());
		if (parent != null) {
			parent.getSubmatches().add(match);
		} else {
			comparison.getMatches().add(match);
		}
		return match;
	}
}

/*
 * Stand-in for EMF Compare's IdentifierEObjectMatcher (org.eclipse.emf.compare.match.eobject),
 * which no registry serves: matches the objects that share an identifier and hands the objects
 * without one to a delegate matcher.
 */
package org.eclipse.emf.compare.match.eobject;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;

public class IdentifierEObjectMatcher implements IEObjectMatcher {
	private final IEObjectMatcher delegate;
	private final Function<EObject, String> idComputation;

	public IdentifierEObjectMatcher(IEObjectMatcher delegateWhenNoID, Function<EObject, String> idComputation) {
		this.delegate = delegateWhenNoID;
		this.idComputation = idComputation;
	}

	@Override
	public void createMatches(Comparison comparison, Iterator<? extends EObject> leftEObjects,
			Iterator<? extends EObject> rightEObjects, Iterator<? extends EObject> originEObjects,
			Monitor monitor) {
		final List<EObject> leftNoID = new ArrayList<>();
		final List<EObject> rightNoID = new ArrayList<>();
		final List<EObject> originNoID = new ArrayList<>();
		comparison.getMatches().addAll(
				matchPerId(leftEObjects, rightEObjects, originEObjects, leftNoID, rightNoID, originNoID));
		// Without a delegate, objects with no ID get no match here, unlike EMF Compare, which
		// gives each one a one-sided match.
		if (delegate != null) {
			delegate.createMatches(comparison, leftNoID.iterator(), rightNoID.iterator(), originNoID.iterator(),
					monitor);
		}
	}

	/**
	 * Matches the objects by identifier, nested by containment; returns the top-level matches in
	 * order of first appearance. Objects without an identifier go to the no-ID lists.
	 */
	protected Set<Match> matchPerId(Iterator<? extends EObject> leftEObjects,
			Iterator<? extends EObject> rightEObjects, Iterator<? extends EObject> originEObjects,
			List<EObject> leftEObjectsNoID, List<EObject> rightEObjectsNoID, List<EObject> originEObjectsNoID) {
		final Map<String, Match> byId = new LinkedHashMap<>();
		final Map<EObject, Match> byObject = new HashMap<>();
		collect(leftEObjects, 0, leftEObjectsNoID, byId, byObject);
		collect(rightEObjects, 1, rightEObjectsNoID, byId, byObject);
		collect(originEObjects, 2, originEObjectsNoID, byId, byObject);

		final Set<Match> roots = new LinkedHashSet<>();
		for (Match match : byId.values()) {
			final Match parent = findParent(match, byObject);
			if (parent != null) {
				parent.getSubmatches().add(match);
			} else {
				roots.add(match);
			}
		}
		return roots;
	}

	/**
	 * Puts each object on the given side (0 left, 1 right, 2 origin) of the match of its ID. A second
	 * object with the same ID on the same side is treated as having no ID.
	 */
	private void collect(Iterator<? extends EObject> objects, int side, List<EObject> noID,
			Map<String, Match> byId, Map<EObject, Match> byObject) {
		while (objects.hasNext()) {
			final EObject object = objects.next();
			final String id = idComputation.apply(object);
			if (id == null) {
				noID.add(object);
				continue;
			}
			final Match match = byId.computeIfAbsent(id, key -> CompareFactory.eINSTANCE.createMatch());
			if (side(match, side) != null) {
				noID.add(object);
				continue;
			}
			if (side == 0) {
				match.setLeft(object);
			} else if (side == 1) {
				match.setRight(object);
			} else {
				match.setOrigin(object);
			}
			byObject.put(object, match);
		}
	}

	private static EObject side(Match match, int side) {
		return side == 0 ? match.getLeft() : side == 1 ? match.getRight() : match.getOrigin();
	}

	/**
	 * The match of the nearest matched container of the match's first present side (left, then
	 * right, then origin). Always taking that side keeps the nesting free of cycles.
	 */
	private static Match findParent(Match match, Map<EObject, Match> byObject) {
		EObject object = match.getLeft() != null ? match.getLeft()
				: match.getRight() != null ? match.getRight() : match.getOrigin();
		for (EObject container = object.eContainer(); container != null; container = container.eContainer()) {
			final Match parent = byObject.get(container);
			if (parent != null) {
				return parent;
			}
		}
		return null;
	}

	/**
	 * The object's ID attribute, else its XMI ID, else null.
	 */
	public static class DefaultIDFunction implements Function<EObject, String> {
		@Override
		public String apply(EObject object) {
			// This stub treats a proxy like any other object, unlike EMF Compare, which takes a
			// proxy's ID from the fragment of its proxy URI.
			final String id = EcoreUtil.getID(object);
			if (id != null) {
				return id;
			}
			final Resource resource = object.eResource();
			return resource instanceof XMLResource ? ((XMLResource) resource).getID(object) : null;
		}
	}
}

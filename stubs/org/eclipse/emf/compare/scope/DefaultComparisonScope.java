/*
 * Stand-in for EMF Compare's DefaultComparisonScope (org.eclipse.emf.compare.scope), which no
 * registry serves: the left, right and origin notifiers of a comparison, with the filters that
 * decide which resources and objects are compared.
 */
package org.eclipse.emf.compare.scope;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Iterators;

import java.util.Iterator;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Unlike EMF Compare's scope, this class implements no comparison scope interface, so it cannot be
 * passed where one is expected.
 */
public class DefaultComparisonScope {
	private final Notifier left;
	private final Notifier right;
	private final Notifier origin;
	private Predicate<? super Resource> resourceSetContentFilter = Predicates.alwaysTrue();
	private Predicate<? super EObject> resourceContentFilter = Predicates.alwaysTrue();

	public DefaultComparisonScope(Notifier left, Notifier right, Notifier origin) {
		this.left = left;
		this.right = right;
		this.origin = origin;
	}

	public Notifier getLeft() {
		return left;
	}

	public Notifier getRight() {
		return right;
	}

	public Notifier getOrigin() {
		return origin;
	}

	public Predicate<? super Resource> getResourceSetContentFilter() {
		return resourceSetContentFilter;
	}

	public void setResourceSetContentFilter(Predicate<? super Resource> filter) {
		this.resourceSetContentFilter = filter;
	}

	public Predicate<? super EObject> getResourceContentFilter() {
		return resourceContentFilter;
	}

	public void setResourceContentFilter(Predicate<? super EObject> filter) {
		this.resourceContentFilter = filter;
	}

	/**
	 * The resources of the set that pass the resource set filter.
	 */
	public Iterator<? extends Resource> getCoveredResources(ResourceSet resourceSet) {
		return Iterators.filter(resourceSet.getResources().iterator(), resourceSetContentFilter);
	}

	/**
	 * All contents of the resource that pass the resource filter; a rejected object's subtree is
	 * skipped.
	 */
	public Iterator<? extends EObject> getCoveredEObjects(Resource resource) {
		final TreeIterator<EObject> contents = resource.getAllContents();
		return new AbstractIterator<EObject>() {
			@Override
			protected EObject computeNext() {
				while (contents.hasNext()) {
					final EObject next = contents.next();
					if (resourceContentFilter.apply(next)) {
						return next;
					}
					contents.prune();
				}
				return endOfData();
			}
		};
	}
}

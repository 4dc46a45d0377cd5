/*
 * Stand-in for the host modelling program's Facet (net.astah.project): the program is not rebuilt. A
 * named part of a project holding model elements by containment, usually the root of its own
 * resource; its class is built in ExtensionModelPackage.
 */
package net.astah.project;

import java.util.HashMap;
import java.util.Map;

import net.astah.model.extension.ExtensionModelPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Facet extends EObject {

	@SuppressWarnings("unchecked")
	default EList<EObject> getElements() {
		return (EList<EObject>) eGet(ExtensionModelPackage.Literals.FACET__ELEMENTS);
	}

	/**
	 * Tells how the content of a facet is shown.
	 */
	public interface FacetCheck {
		boolean isContentFiltered();
	}

	/**
	 * The checks registered for facets.
	 */
	public static class FacetRegistry {
		public static final FacetRegistry registry = new FacetRegistry();

		private final Map<Facet, FacetCheck> checks = new HashMap<>();

		/**
		 * The check registered for the facet, or null.
		 */
		public FacetCheck getCheck(Facet facet) {
			return checks.get(facet);
		}

		public void register(Facet facet, FacetCheck check) {
			checks.put(facet, check);
		}
	}
}

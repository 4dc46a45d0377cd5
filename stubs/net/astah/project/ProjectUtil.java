/*
 * Stand-in for the host modelling program's ProjectUtil (net.astah.project): the program is not
 * rebuilt. A project is marked in its resource set by a ProjectMarker resource holding it.
 */
package net.astah.project;

import com.google.common.collect.Iterables;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

public class ProjectUtil {
	private final Project project;

	private ProjectUtil(Project project) {
		this.project = project;
	}

	/**
	 * The project marked in the resource set, or null (also for a null resource set).
	 */
	public static Project getProject(ResourceSet resourceSet) {
		if (resourceSet == null) {
			return null;
		}
		ProjectMarker marker = Iterables.getFirst(Iterables.filter(resourceSet.getResources(), ProjectMarker.class), null);
		return marker == null ? null : marker.getProject();
	}

	/**
	 * A ProjectUtil for the project of the object's resource set, or null for an object outside any
	 * project.
	 */
	public static ProjectUtil forObject(EObject eObject) {
		Resource resource = eObject.eResource();
		Project project = resource == null ? null : getProject(resource.getResourceSet());
		return project == null ? null : new ProjectUtil(project);
	}

	/**
	 * The root of the object's resource when that root is a Facet, else null.
	 */
	public Facet getFacet(EObject eObject) {
		Resource resource = eObject.eResource();
		List<EObject> contents = resource == null ? null : resource.getContents();
		Object root = contents == null || contents.isEmpty() ? null : contents.get(0);
		return root instanceof Facet ? (Facet) root : null;
	}

	/**
	 * Whether the facet is not among the project's excluded facets.
	 */
	public boolean isIncluded(Facet facet) {
		return !project.getExcludedFacets().contains(facet);
	}

	/**
	 * An empty resource that marks its resource set as holding a project.
	 */
	public static class ProjectMarker extends ResourceImpl {
		private final Project project;

		public ProjectMarker(URI uri, Project project) {
			super(uri);
			this.project = project;
		}

		public Project getProject() {
			return project;
		}
	}
}

/*
 * Stand-in for the host modelling program's Project (net.astah.project): the program is not rebuilt.
 * The resources that make up a project and the facets left out of it.
 */
package net.astah.project;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;

public class Project {
	private final EList<Resource> resources = new BasicEList<>();

	private final Set<Facet> excludedFacets = new HashSet<>();

	public EList<Resource> getResources() {
		return resources;
	}

	public Set<Facet> getExcludedFacets() {
		return excludedFacets;
	}
}

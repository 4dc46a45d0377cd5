/*
 * Stand-in for the host modelling program's ProjectEntityStore (net.astah.golf.model): the program is
 * not rebuilt. A named store of one project: its own resource set, read from XMI files, under an
 * editing domain.
 */
package net.astah.golf.model;

import java.io.IOException;
import java.util.ArrayList;

import net.astah.project.Project;
import net.astah.project.ProjectUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ProjectEntityStore implements IDisposable {
	private final String name;

	private final TransactionalEditingDomain domain;

	public ProjectEntityStore(String name) {
		this.name = name;
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
				.put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
		this.domain = new TransactionalEditingDomain(resourceSet);
	}

	public TransactionalEditingDomain getDomain() {
		return domain;
	}

	public String getName() {
		return name;
	}

	/**
	 * Reads the model file into the resource set and adds it to the store's project, marking the
	 * project on the first load.
	 */
	public void load(String path, IProgressMonitor monitor) throws IOException {
		SubMonitor progress = SubMonitor.convert(monitor, 1);
		ResourceSet resourceSet = domain.getResourceSet();
		Resource resource = resourceSet.createResource(URI.createFileURI(path));
		resource.load(null);
		Project project = ProjectUtil.getProject(resourceSet);
		if (project == null) {
			project = new Project();
			URI markerURI = URI.createURI("project:/" + URI.encodeSegment(name, false)); //$NON-NLS-1$
			resourceSet.getResources().add(new ProjectUtil.ProjectMarker(markerURI, project));
		}
		project.getResources().add(resource);
		progress.worked(1);
	}

	/**
	 * Unloads and removes every resource of the store.
	 */
	public void dispose() {
		ResourceSet resourceSet = domain.getResourceSet();
		for (Resource resource : new ArrayList<>(resourceSet.getResources())) {
			resource.unload();
		}
		resourceSet.getResources().clear();
	}
}

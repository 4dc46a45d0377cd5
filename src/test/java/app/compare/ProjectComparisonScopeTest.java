/*
 * Saves facets to temporary XMI files and loads them as the right and origin projects of a
 * ProjectComparisonScope built on a left entity store. The test checks the resource sets the scope
 * exposes, its toString, its resource and content filters, the resources and objects it covers,
 * and what dispose releases. After dispose the left store and its own resources stay.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import net.astah.golf.model.ProjectEntityStore;
import net.astah.model.extension.ExtensionModelPackage.ExtensionModelFactory;
import net.astah.project.Facet;
import net.astah.project.ProjectUtil;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectComparisonScopeTest {
	static final ExtensionModelFactory X = ExtensionModelFactory.eINSTANCE;

	@TempDir
	Path dir;

	/**
	 * Saves a facet holding the given elements as the only root of an XMI file in the temporary
	 * directory.
	 */
	File save(String name, EObject... elements) throws Exception {
		File file = dir.resolve(name).toFile();
		Facet facet = X.createFacet();
		facet.getElements().addAll(List.of(elements));
		Resource resource = new XMIResourceImpl(URI.createFileURI(file.getAbsolutePath()));
		resource.getContents().add(facet);
		resource.save(null);
		return file;
	}

	static Resource loaded(ProjectEntityStore store) {
		// Returns the first resource of the project found in the store's resource set.
		return ProjectUtil.getProject(store.getDomain().getResourceSet()).getResources().get(0);
	}

	@Test
	void projectComparisonScope() throws Exception {
		File rightFile = save("right.xmi", X.createExtraInfo(), X.createPreferences());
		File originFile = save("origin.xmi", X.createPreferences());
		ProjectEntityStore left = new ProjectEntityStore("Left"), right = new ProjectEntityStore("R"),
				origin = new ProjectEntityStore("O");
		ResourceSet leftSet = left.getDomain().getResourceSet(), rightSet = right.getDomain().getResourceSet(),
				originSet = origin.getDomain().getResourceSet();
		// This left resource is created in memory rather than loaded from a file.
		Resource own = leftSet.createResource(URI.createURI("own.xmi"));
		own.getContents().add(X.createPreferences());
		ProjectComparisonScope scope = new ProjectComparisonScope(left);
		scope.setRightProject(right, rightFile);
		scope.setOriginProject(origin, originFile);
		// Loading fills the right and origin stores from their files. The scope then reports the
		// three stores' resource sets as left, right and origin.
		scope.loadProjects(new NullProgressMonitor());
		assertEquals(List.of(leftSet, rightSet, originSet),
				List.of(scope.getLeft(), scope.getRight(), scope.getOrigin()));
		assertEquals("ProjectComparisonScope{left=Left, right=" + rightFile + ", origin=" + originFile + "}", scope.toString());

		Resource rightResource = loaded(right);
		// Only the loaded facet resource counts as covered in the right set.
		assertEquals(List.of(rightResource), ImmutableList.copyOf(scope.getCoveredResources(rightSet)));
		// A resource with an http URI is rejected by the resource-set filter.
		assertFalse(scope.getResourceSetContentFilter().apply(new ResourceImpl(URI.createURI("http://host/m.xmi"))));

		Facet rightFacet = (Facet) rightResource.getContents().get(0), originFacet = (Facet) loaded(origin).getContents().get(0);
		EObject extraInfo = rightFacet.getElements().get(0);
		assertTrue(scope.getResourceContentFilter().apply(own.getContents().get(0)));
		assertTrue(scope.getResourceContentFilter().apply(extraInfo));
		// Listing the origin facet as excluded in the origin project hides that facet's elements
		// from the content filter.
		ProjectUtil.getProject(originSet).getExcludedFacets().add(originFacet);
		assertFalse(scope.getResourceContentFilter().apply(originFacet.getElements().get(0)));
		// Registering the right facet with a supplier that returns true marks it as
		// content-filtered for the next check.
		Facet.FacetRegistry.registry.register(rightFacet, () -> true);
		// content-filtered facet: its ExtraInfo elements are hidden
		assertEquals(List.of(rightFacet, rightFacet.getElements().get(1)), ImmutableList.copyOf(scope.getCoveredEObjects(rightResource)));

		// Dispose drops the right and origin stores, empties their resource sets and unloads their
		// resources. The left store and its own resource are kept, and toString shrinks to the
		// left name only.
		scope.dispose();
		assertNull(scope.getRightStore());
		assertNull(scope.getOrigin());
		assertEquals(List.of(), List.of(rightSet.getResources(), originSet.getResources()).stream().flatMap(List::stream).toList());
		assertFalse(rightResource.isLoaded());
		assertSame(left, scope.getLeftStore());
		assertEquals(List.of(own), leftSet.getResources());
		assertEquals("ProjectComparisonScope{left=Left}", scope.toString());
	}
}

/*
 * Defines a comparison scope over up to three project stores: a required left store, plus right
 * and origin stores that can be set after construction. Each side's notifier is the resource set
 * of its store's domain, or null when that store is unset. loadProjects loads the right and origin
 * stores from their files and resolves every reference in each project resource of the stores it
 * covers. Filters leave out resources whose URI has an authority and project marker resources, as
 * well as objects whose facet is excluded or filtered. dispose releases the right and origin
 * stores.
 */
package app.compare;

import com.google.common.base.MoreObjects;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.io.File;
import java.util.Objects;

import net.astah.emf.common.ecore.EcoreHelper;
import net.astah.golf.model.ProjectEntityStore;
import net.astah.project.Facet;
import net.astah.project.Project;
import net.astah.project.ProjectUtil;
import net.astah.project.compare.postprocessor.ProjectPostProcessor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.compare.scope.DefaultComparisonScope;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.osgi.util.NLS;

public class ProjectComparisonScope extends DefaultComparisonScope implements IDisposable {
    protected final ProjectEntityStore leftStore;
    /**
     * Not final, because setRightProject sets it and dispose clears it.
     */
    protected ProjectEntityStore rightStore;
    protected ProjectEntityStore originStore;
    /**
     * When this is null, loadProjects neither loads nor resolves the right store.
     */
    protected File rightFile;
    protected File originFile;
    /**
     * Matches resources whose URI has an authority part. The constructor negates it, so such
     * resources fall outside the scope.
     */
    public static final Predicate<? super Resource> HAS_AUTHORITY = new Predicate<Resource>() {
        public boolean hasAuthority(Resource resource) {
            return resource.getURI().hasAuthority();
        }

        @Override
        public boolean apply(Resource resource) {
            return hasAuthority(resource);
        }
    };

    public ProjectComparisonScope(ProjectEntityStore leftProject) {
        // Null notifiers go to the superclass because getLeft, getRight and getOrigin are
        // overridden to read from the stores.
        super(null, null, null);
        this.leftStore = Objects.requireNonNull(leftProject, "entityStore");
        Predicate<? super Resource> contentFilter = Predicates.not(HAS_AUTHORITY);
        // A resource stays in scope only if it passes both filters: its URI has no authority and
        // it is not a ProjectMarker.
        this.setResourceSetContentFilter(Predicates.and(contentFilter, Predicates.not(ProjectUtil.ProjectMarker.class::isInstance)));
        this.setResourceContentFilter(RESOURCE_FILTER);
    }

    private static Facet findFacet(EObject eObject, ProjectUtil projectUtil) {
        Facet facet = projectUtil.getFacet(eObject);
        // When ProjectUtil has no facet for the object, the nearest containing Facet is used
        // instead.
        return facet != null ? facet : (Facet) EcoreHelper.getContainerOfType(Facet.class, eObject);
    }

    public void loadProjects(IProgressMonitor monitor) throws Exception {
        // The work is 1 unit for resolving the left store plus 6 for each side that has a file (5
        // to load, 1 to resolve). For example, setting both right and origin gives 13.
        SubMonitor progress = SubMonitor.convert(monitor, 1 + (this.rightFile != null ? 6 : 0) + (this.originFile != null ? 6 : 0));
        this.resolveAllReferences(this.leftStore, progress.newChild(1));
        if (this.rightFile != null) {
            // The right store is loaded and resolved only when a file was given. A store set
            // without a file is used as it is.
            this.rightStore.load(this.rightFile.getAbsolutePath(), progress.newChild(5));
            this.resolveAllReferences(this.rightStore, progress.newChild(1));
        }

        if (this.originFile != null) {
            this.originStore.load(this.originFile.getAbsolutePath(), progress.newChild(5));
            this.resolveAllReferences(this.originStore, progress.newChild(1));
        }

        progress.done();
    }

    public void dispose() {
        // The instanceof check also rejects null, so dispose can run more than once. The left
        // store is not disposed here.
        if (this.rightStore instanceof IDisposable) {
            ((IDisposable) this.rightStore).dispose();
        }

        this.rightStore = null;
        this.rightFile = null;
        if (this.originStore instanceof IDisposable) {
            ((IDisposable) this.originStore).dispose();
        }

        this.originStore = null;
        this.originFile = null;
    }

    public ProjectEntityStore getLeftStore() {
        return this.leftStore;
    }

    public ProjectEntityStore getRightStore() {
        return this.rightStore;
    }

    public ProjectEntityStore getOriginStore() {
        return this.originStore;
    }

    public Notifier getLeft() {
        return this.getResourceSet(this.leftStore);
    }

    public Notifier getRight() {
        return this.getResourceSet(this.rightStore);
    }

    public Notifier getOrigin() {
        return this.getResourceSet(this.originStore);
    }

    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this.getClass());
        helper.add("left", this.leftStore.getName());
        if (this.rightFile != null) {
            // The right and origin sides show their file rather than a store name.
            helper.add("right", this.rightFile);
        }

        if (this.originFile != null) {
            helper.add("origin", this.originFile);
        }

        return helper.toString();
    }

    public void setRightProject(ProjectEntityStore project, File file) {
        this.rightStore = Objects.requireNonNull(project, "rightProject");
        this.rightFile = file;
    }

    public void setOriginProject(ProjectEntityStore project, File file) {
        this.originStore = Objects.requireNonNull(project, "originProject");
        this.originFile = file;
    }

    protected ResourceSet getResourceSet(ProjectEntityStore projectEntityStore) {
        // A null store gives a null notifier, which marks that side as absent.
        return projectEntityStore != null ? projectEntityStore.getDomain().getResourceSet() : null;
    }

    private void resolveAllReferences(ProjectEntityStore projectEntityStore, IProgressMonitor progressMonitor) {
        Project project = ProjectUtil.getProject(this.getResourceSet(projectEntityStore));
        // A resource set without a project is skipped and reports no work.
        if (project != null) {
            EList<Resource> resources = project.getResources();
            SubMonitor progress = SubMonitor.convert(progressMonitor, resources.size());

            for (Resource resource : resources) {
                progress.setTaskName(NLS.bind("Resolving model references: {0}", resource.getURI().lastSegment()));
                EcoreUtil.resolveAll(resource);
                progress.worked(1);
            }
        }

    }

    /**
     * An object is out of scope only when its facet is not included, or when the facet's check
     * filters content and ProjectPostProcessor reports the enclosing facet element as filtered
     * under its parent. Every other case is in scope, including an object with no ProjectUtil or
     * no facet.
     */
    private static boolean isInScope(EObject eObject) {
        ProjectUtil projectUtil = ProjectUtil.forObject(eObject);
        if (projectUtil != null) {
            Facet facet = findFacet(eObject, projectUtil);
            if (facet != null) {
                if (!projectUtil.isIncluded(facet)) {
                    return false;
                }

                Facet.FacetCheck handler = Facet.FacetRegistry.registry.getCheck(facet);
                if (handler != null && handler.isContentFiltered()) {
                    // The enclosing object is the container found by findContainer that appears
                    // among the facet's elements.
                    EObject enclosing = EcoreHelper.findContainer(facet.getElements()::contains, eObject);
                    if (enclosing != null) {
                        ITreeItemContentProvider provider = (ITreeItemContentProvider) ProviderRegistry.adapt(enclosing, ITreeItemContentProvider.class);
                        if (provider != null) {
                            Object parent = provider.getParent(enclosing);
                            return !ProjectPostProcessor.isFiltered(parent, enclosing);
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * The constructor passes this predicate to setResourceContentFilter, so each object in a
     * resource is checked with isInScope.
     */
    private static final Predicate<? super EObject> RESOURCE_FILTER = eObject -> isInScope(eObject);
}

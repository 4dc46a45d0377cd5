/*
 * Builds two in-memory versions of a library package and compares them on one Comparison: match,
 * then diff, then equivalences, then a merge job on the left side. The versions differ in Book's
 * abstract flag, its doc summary, title's lower bound and an extra Shelf class. The equality
 * helper and the proximity matcher use the same distance function, so both steps judge objects
 * alike. The steps must run in this order, and the job must end before the left model is read
 * back.
 */
package app.compare.example;

import java.util.Collections;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.compare.AttributeChange;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.compare.match.eobject.ProximityEObjectMatcher;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

import app.compare.AnnotationIdProvider;
import app.compare.CompositeDistanceFunction;
import app.compare.ConverterRegistry;
import app.compare.CustomDiffEngine;
import app.compare.FilteredEquiEngine;
import app.compare.IdentifiedEObjectMatcher;
import app.compare.IdentifierDescriptorImpl;
import app.compare.IdentityDistanceFunction;
import app.compare.MapEntryIdProvider;
import app.compare.MergeJob;
import app.compare.PackageIdComputation;
import app.compare.UriAwareEqualityHelperFactory;

/**
 * Does the host program's part: compares two versions of a small Ecore model, prints the
 * differences, merges them all from right to left and prints the merged left model.
 */
public class CompareExample {

	public static void main(String[] args) throws InterruptedException {
		// The left set is kept because the editing domain of the merge wraps it; the right side
		// only needs a set of its own.
		ResourceSet leftSet = new ResourceSetImpl();
		Resource left = library(leftSet, "left.ecore", "A book", false, 0, false); //$NON-NLS-1$ //$NON-NLS-2$
		Resource right = library(new ResourceSetImpl(), "right.ecore", "A printed book", true, 1, true); //$NON-NLS-1$ //$NON-NLS-2$

		// IDs: annotations and their details by path, the rest by XMI ID; objects without an ID
		// (the attributes) are matched by name within matching containers.
		PackageIdComputation.IdFunctionDescriptor.IdFunctionRegistry registry = ConverterRegistry.createDefault();
		registry.register(new IdentifierDescriptorImpl(new AnnotationIdProvider(), 10, Pattern.compile(".*"))); //$NON-NLS-1$
		registry.register(new IdentifierDescriptorImpl(new MapEntryIdProvider(), 20, Pattern.compile(".*"))); //$NON-NLS-1$
		CompositeDistanceFunction distance = new CompositeDistanceFunction();
		distance.addFunction(new IdentityDistanceFunction());

		Comparison comparison = CompareFactory.eINSTANCE.createComparison();
		// EMF Compare looks the equality helper up among the comparison's adapters, so it must be
		// attached before matching and diffing.
		comparison.eAdapters().add(new UriAwareEqualityHelperFactory(distance).createEqualityHelper());
		// The empty origin iterator makes this a two-way comparison.
		new IdentifiedEObjectMatcher(new ProximityEObjectMatcher(distance), new PackageIdComputation(registry))
				.createMatches(comparison, left.getAllContents(), right.getAllContents(),
						Collections.emptyIterator(), new BasicMonitor());
		new CustomDiffEngine().diff(comparison, new BasicMonitor());
		// Equivalences group the diffs already found, so this has to follow the diff step.
		new FilteredEquiEngine().computeEquivalences(comparison);

		System.out.println("Differences:"); //$NON-NLS-1$
		for (Diff diff : comparison.getDifferences()) {
			System.out.println("  " + describe(diff)); //$NON-NLS-1$
		}

		// The job changes the left models through a transactional domain over leftSet and is given
		// every difference found.
		MergeJob job = new MergeJob(new TransactionalEditingDomain(leftSet), Collections.emptyList(),
				comparison.getDifferences());
		job.schedule();
		// join blocks until the job ends; before that getResult would be null, and the print below
		// depends on it.
		job.join();
		System.out.println("Merge from right to left: " + job.getResult().getMessage()); //$NON-NLS-1$
		// The merge edits the left resource in place, so its root package now shows the merged
		// state.
		EPackage merged = (EPackage) left.getContents().get(0);
		for (Object classifier : merged.getEClassifiers()) {
			EClass eClass = (EClass) classifier;
			System.out.print("  " + eClass.getName() + " abstract=" + eClass.isAbstract()); //$NON-NLS-1$ //$NON-NLS-2$
			for (EAnnotation annotation : eClass.getEAnnotations()) {
				System.out.print(" " + annotation.getSource() + ".summary=" + annotation.getDetails().get("summary")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			for (EAttribute attribute : eClass.getEAttributes()) {
				// Prints each attribute with its lower bound, e.g. title[0] for the left model as
				// first built.
				System.out.print(" " + attribute.getName() + "[" + attribute.getLowerBound() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			System.out.println();
		}
	}

	/**
	 * Gives the package and each class an XMI ID (library, book, author, shelf) that is the same
	 * in both versions, so the two sides can be paired by ID; the annotation and the title
	 * attribute get none.
	 */
	private static Resource library(ResourceSet resourceSet, String name, String summary, boolean bookAbstract,
			int titleLowerBound, boolean withShelf) {
		XMLResource resource = new XMIResourceImpl(URI.createURI(name));
		resourceSet.getResources().add(resource);
		EPackage library = EcoreFactory.eINSTANCE.createEPackage();
		library.setName("library"); //$NON-NLS-1$
		resource.getContents().add(library);
		resource.setID(library, "library"); //$NON-NLS-1$

		EClass book = eClass(resource, library, "Book"); //$NON-NLS-1$
		book.setAbstract(bookAbstract);
		EAnnotation doc = EcoreFactory.eINSTANCE.createEAnnotation();
		doc.setSource("doc"); //$NON-NLS-1$
		doc.getDetails().put("summary", summary); //$NON-NLS-1$
		book.getEAnnotations().add(doc);
		EAttribute title = EcoreFactory.eINSTANCE.createEAttribute();
		title.setName("title"); //$NON-NLS-1$
		title.setLowerBound(titleLowerBound);
		book.getEStructuralFeatures().add(title);

		eClass(resource, library, "Author"); //$NON-NLS-1$
		// Only the right version gets a Shelf, so that class exists on one side alone.
		if (withShelf) {
			eClass(resource, library, "Shelf"); //$NON-NLS-1$
		}
		return resource;
	}

	private static EClass eClass(XMLResource resource, EPackage container, String name) {
		EClass result = EcoreFactory.eINSTANCE.createEClass();
		result.setName(name);
		container.getEClassifiers().add(result);
		resource.setID(result, name.toLowerCase());
		return result;
	}

	private static String describe(Diff diff) {
		// Uses the left object of the diff's match, or the right one when the object exists only
		// on the right.
		EObject object = diff.getMatch().getLeft() != null ? diff.getMatch().getLeft() : diff.getMatch().getRight();
		String feature;
		Object value;
		if (diff instanceof AttributeChange) {
			feature = ((AttributeChange) diff).getAttribute().getName();
			value = ((AttributeChange) diff).getValue();
		} else {
			// Any diff that is not an AttributeChange is taken to be a ReferenceChange; its value
			// is an object, so it goes through label.
			feature = ((ReferenceChange) diff).getReference().getName();
			value = label(((ReferenceChange) diff).getValue());
		}
		// Gives kind and source, then owner label, feature and value, e.g. EClass Book.abstract
		// followed by the value.
		return diff.getKind() + " " + diff.getSource() + " " + label(object) + "." + feature + " " + value; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static String label(EObject object) {
		if (object == null) {
			return "null"; //$NON-NLS-1$
		}
		// An object without a name feature prints only its class, e.g. EAnnotation; a Book class
		// prints as EClass Book.
		EStructuralFeature name = object.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
		return object.eClass().getName() + (name != null ? " " + object.eGet(name) : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}

/*
 * Stand-in for EMF Compare's comparison model package (org.eclipse.emf.compare), which no registry
 * serves: the model's classes are built here in code with Ecore, and their objects store their values
 * reflectively. The feature order of Diff follows the comparison model, so that its state has the
 * feature ID 10.
 */
package org.eclipse.emf.compare;

import java.util.Arrays;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ComparePackage extends EPackageImpl {
	public static final String eNS_URI = "http://www.eclipse.org/emf/compare"; //$NON-NLS-1$

	public static final ComparePackage eINSTANCE;

	/**
	 * In EMF Compare's generated package these names are int classifier IDs, and the EClass
	 * objects sit under ComparePackage.Literals. Here the constants are the EClass objects
	 * themselves.
	 */
	public static final EClass COMPARISON, MATCH, DIFF, ATTRIBUTE_CHANGE, REFERENCE_CHANGE,
			RESOURCE_ATTACHMENT_CHANGE, EQUIVALENCE;

	/**
	 * Likewise, the real package declares its feature constants as int feature IDs, with the
	 * EReference and EAttribute objects under Literals.
	 */
	public static final EReference COMPARISON__MATCHES, COMPARISON__EQUIVALENCES, MATCH__SUBMATCHES,
			MATCH__LEFT, MATCH__RIGHT, MATCH__ORIGIN, MATCH__DIFFERENCES, DIFF__MATCH, DIFF__EQUIVALENCE,
			ATTRIBUTE_CHANGE__ATTRIBUTE, REFERENCE_CHANGE__REFERENCE, REFERENCE_CHANGE__VALUE,
			EQUIVALENCE__DIFFERENCES;

	public static final EAttribute COMPARISON__THREE_WAY, DIFF__KIND, DIFF__SOURCE, DIFF__STATE,
			ATTRIBUTE_CHANGE__VALUE;

	static {
		ComparePackage p = new ComparePackage();
		p.setName("compare"); //$NON-NLS-1$
		p.setNsPrefix("compare"); //$NON-NLS-1$
		p.setNsURI(eNS_URI);
		EDataType kind = p.dataType(DifferenceKind.class);
		EDataType source = p.dataType(DifferenceSource.class);
		EDataType state = p.dataType(DifferenceState.class);
		EClass eObject = EcorePackage.Literals.EOBJECT;

		// EMF Compare's model also has the classes Conflict and MatchResource and the Comparison
		// features conflicts and matchedResources. This stub builds none of them.
		COMPARISON = p.eClass(Comparison.class);
		MATCH = p.eClass(Match.class);
		DIFF = p.eClass(Diff.class);
		DIFF.setAbstract(true);
		ATTRIBUTE_CHANGE = p.eClass(AttributeChange.class, DIFF);
		REFERENCE_CHANGE = p.eClass(ReferenceChange.class, DIFF);
		// The real ResourceAttachmentChange has a resourceURI attribute. Here the class gets no
		// features of its own beyond those of Diff.
		RESOURCE_ATTACHMENT_CHANGE = p.eClass(ResourceAttachmentChange.class, DIFF);
		EQUIVALENCE = p.eClass(Equivalence.class);

		COMPARISON__MATCHES = p.reference(COMPARISON, "matches", MATCH, true, true); //$NON-NLS-1$
		COMPARISON__EQUIVALENCES = p.reference(COMPARISON, "equivalences", EQUIVALENCE, true, true); //$NON-NLS-1$
		COMPARISON__THREE_WAY = p.attribute(COMPARISON, "threeWay", EcorePackage.Literals.EBOOLEAN); //$NON-NLS-1$

		MATCH__SUBMATCHES = p.reference(MATCH, "submatches", MATCH, true, true); //$NON-NLS-1$
		MATCH__LEFT = p.reference(MATCH, "left", eObject, false, false); //$NON-NLS-1$
		MATCH__RIGHT = p.reference(MATCH, "right", eObject, false, false); //$NON-NLS-1$
		MATCH__ORIGIN = p.reference(MATCH, "origin", eObject, false, false); //$NON-NLS-1$
		MATCH__DIFFERENCES = p.reference(MATCH, "differences", DIFF, true, true); //$NON-NLS-1$

		// Diff's features in the comparison model's order: match 0 to state 10
		DIFF__MATCH = p.reference(DIFF, "match", MATCH, false, false); //$NON-NLS-1$
		p.opposites(DIFF__MATCH, MATCH__DIFFERENCES);
		for (String name : Arrays.asList("requires", "requiredBy", "implies", "impliedBy", "refines", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
				"refinedBy")) { //$NON-NLS-1$
			p.reference(DIFF, name, DIFF, true, false);
		}
		p.reference(DIFF, "primeRefining", DIFF, false, false); //$NON-NLS-1$
		DIFF__KIND = p.attribute(DIFF, "kind", kind); //$NON-NLS-1$
		DIFF__SOURCE = p.attribute(DIFF, "source", source); //$NON-NLS-1$
		DIFF__STATE = p.attribute(DIFF, "state", state); //$NON-NLS-1$
		// The real Diff also has a conflict reference. In this stub, Diff's features end with
		// equivalence.
		DIFF__EQUIVALENCE = p.reference(DIFF, "equivalence", EQUIVALENCE, false, false); //$NON-NLS-1$

		ATTRIBUTE_CHANGE__ATTRIBUTE = p.reference(ATTRIBUTE_CHANGE, "attribute", //$NON-NLS-1$
				EcorePackage.Literals.EATTRIBUTE, false, false);
		ATTRIBUTE_CHANGE__VALUE = p.attribute(ATTRIBUTE_CHANGE, "value", EcorePackage.Literals.EJAVA_OBJECT); //$NON-NLS-1$
		REFERENCE_CHANGE__REFERENCE = p.reference(REFERENCE_CHANGE, "reference", //$NON-NLS-1$
				EcorePackage.Literals.EREFERENCE, false, false);
		REFERENCE_CHANGE__VALUE = p.reference(REFERENCE_CHANGE, "value", eObject, false, false); //$NON-NLS-1$

		EQUIVALENCE__DIFFERENCES = p.reference(EQUIVALENCE, "differences", DIFF, true, false); //$NON-NLS-1$
		p.opposites(DIFF__EQUIVALENCE, EQUIVALENCE__DIFFERENCES);

		p.setEFactoryInstance(CompareFactory.eINSTANCE);
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		eINSTANCE = p;
	}

	private EClass eClass(Class<?> instanceClass, EClass... superTypes) {
		EClass result = EcoreFactory.eINSTANCE.createEClass();
		result.setName(instanceClass.getSimpleName());
		result.setInstanceClass(instanceClass);
		result.getESuperTypes().addAll(Arrays.asList(superTypes));
		getEClassifiers().add(result);
		return result;
	}

	private EDataType dataType(Class<?> instanceClass) {
		EDataType result = EcoreFactory.eINSTANCE.createEDataType();
		result.setName(instanceClass.getSimpleName());
		result.setInstanceClass(instanceClass);
		getEClassifiers().add(result);
		return result;
	}

	private EAttribute attribute(EClass owner, String name, EClassifier type) {
		EAttribute result = EcoreFactory.eINSTANCE.createEAttribute();
		result.setName(name);
		result.setEType(type);
		owner.getEStructuralFeatures().add(result);
		return result;
	}

	private EReference reference(EClass owner, String name, EClass type, boolean many, boolean containment) {
		EReference result = EcoreFactory.eINSTANCE.createEReference();
		result.setName(name);
		result.setEType(type);
		result.setUpperBound(many ? -1 : 1);
		result.setContainment(containment);
		result.setResolveProxies(false);
		owner.getEStructuralFeatures().add(result);
		return result;
	}

	private void opposites(EReference one, EReference other) {
		one.setEOpposite(other);
		other.setEOpposite(one);
	}
}

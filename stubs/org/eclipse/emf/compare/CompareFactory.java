/*
 * Stand-in for EMF Compare's model factory (org.eclipse.emf.compare), which no registry serves:
 * creates the objects of the comparison model that ComparePackage builds in code.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class CompareFactory extends EFactoryImpl {
	public static final CompareFactory eINSTANCE = new CompareFactory();

	@Override
	public EObject create(EClass eClass) {
		if (eClass == ComparePackage.COMPARISON) {
			return new ComparisonImpl(eClass);
		} else if (eClass == ComparePackage.MATCH) {
			return new MatchImpl(eClass);
		} else if (eClass == ComparePackage.ATTRIBUTE_CHANGE) {
			return new AttributeChangeImpl(eClass);
		} else if (eClass == ComparePackage.REFERENCE_CHANGE) {
			return new ReferenceChangeImpl(eClass);
		} else if (eClass == ComparePackage.RESOURCE_ATTACHMENT_CHANGE) {
			return new ResourceAttachmentChangeImpl(eClass);
		} else if (eClass == ComparePackage.EQUIVALENCE) {
			return new EquivalenceImpl(eClass);
		}
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Comparison createComparison() {
		return (Comparison) create(ComparePackage.COMPARISON);
	}

	public Match createMatch() {
		return (Match) create(ComparePackage.MATCH);
	}

	public AttributeChange createAttributeChange() {
		return (AttributeChange) create(ComparePackage.ATTRIBUTE_CHANGE);
	}

	public ReferenceChange createReferenceChange() {
		return (ReferenceChange) create(ComparePackage.REFERENCE_CHANGE);
	}

	/**
	 * Unlike EMF Compare's factory, which also offers createResourceAttachmentChange,
	 * createConflict and createMatchResource, this stub has typed creation methods for five
	 * classes only. It makes a ResourceAttachmentChange only through
	 * create(ComparePackage.RESOURCE_ATTACHMENT_CHANGE).
	 */
	public Equivalence createEquivalence() {
		return (Equivalence) create(ComparePackage.EQUIVALENCE);
	}

	static class ComparisonImpl extends DynamicEObjectImpl implements Comparison {
		ComparisonImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class MatchImpl extends DynamicEObjectImpl implements Match {
		MatchImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class AttributeChangeImpl extends DynamicEObjectImpl implements AttributeChange {
		AttributeChangeImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class ReferenceChangeImpl extends DynamicEObjectImpl implements ReferenceChange {
		ReferenceChangeImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class ResourceAttachmentChangeImpl extends DynamicEObjectImpl implements ResourceAttachmentChange {
		ResourceAttachmentChangeImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class EquivalenceImpl extends DynamicEObjectImpl implements Equivalence {
		EquivalenceImpl(EClass eClass) {
			super(eClass);
		}
	}
}

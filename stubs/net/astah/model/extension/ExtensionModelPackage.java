/*
 * Stand-in for the host modelling program's extension model package (net.astah.model.extension): the
 * program is not rebuilt. Its classes ExtraInfo, Preferences, PreferenceContainer and Facet are built
 * here in code with Ecore, and their objects store their values reflectively.
 */
package net.astah.model.extension;

import net.astah.project.Facet;
import net.astah.project.PreferenceContainer;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ExtensionModelPackage extends EPackageImpl {
	public static final String eNS_URI = "http://www.astah.net/model/extension"; //$NON-NLS-1$

	/** Classifier IDs, in the order of the package's classifiers. */
	public static final int EXTRA_INFO = 0, PREFERENCES = 1, PREFERENCE_CONTAINER = 2, FACET = 3;

	public static final ExtensionModelPackage eINSTANCE;

	static {
		ExtensionModelPackage p = new ExtensionModelPackage();
		p.setName("extension"); //$NON-NLS-1$
		p.setNsPrefix("extension"); //$NON-NLS-1$
		p.setNsURI(eNS_URI);
		EClass eObject = EcorePackage.Literals.EOBJECT;

		EClass extraInfo = p.eClass(ExtraInfo.class);
		EClass preferences = p.eClass(Preferences.class);
		EClass preferenceContainer = p.eClass(PreferenceContainer.class);
		EClass facet = p.eClass(Facet.class);

		p.reference(extraInfo, "owner", eObject, false, false); //$NON-NLS-1$
		p.attribute(preferences, "name"); //$NON-NLS-1$
		p.reference(preferenceContainer, "preferences", preferences, true, true); //$NON-NLS-1$
		p.attribute(facet, "name"); //$NON-NLS-1$
		p.reference(facet, "elements", eObject, true, true); //$NON-NLS-1$

		p.setEFactoryInstance(ExtensionModelFactory.eINSTANCE);
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		eINSTANCE = p;
	}

	/**
	 * The classes and features of the package.
	 */
	public interface Literals {
		EClass EXTRA_INFO = (EClass) eINSTANCE.getEClassifiers().get(ExtensionModelPackage.EXTRA_INFO);
		EClass PREFERENCES = (EClass) eINSTANCE.getEClassifiers().get(ExtensionModelPackage.PREFERENCES);
		EClass PREFERENCE_CONTAINER = (EClass) eINSTANCE.getEClassifiers().get(ExtensionModelPackage.PREFERENCE_CONTAINER);
		EClass FACET = (EClass) eINSTANCE.getEClassifiers().get(ExtensionModelPackage.FACET);

		EReference EXTRA_INFO__OWNER = (EReference) EXTRA_INFO.getEStructuralFeature("owner"); //$NON-NLS-1$
		EAttribute PREFERENCES__NAME = (EAttribute) PREFERENCES.getEStructuralFeature("name"); //$NON-NLS-1$
		EReference PREFERENCE_CONTAINER__PREFERENCES = (EReference) PREFERENCE_CONTAINER.getEStructuralFeature("preferences"); //$NON-NLS-1$
		EAttribute FACET__NAME = (EAttribute) FACET.getEStructuralFeature("name"); //$NON-NLS-1$
		EReference FACET__ELEMENTS = (EReference) FACET.getEStructuralFeature("elements"); //$NON-NLS-1$
	}

	private EClass eClass(Class<?> instanceClass) {
		EClass result = EcoreFactory.eINSTANCE.createEClass();
		result.setName(instanceClass.getSimpleName());
		result.setInstanceClass(instanceClass);
		getEClassifiers().add(result);
		return result;
	}

	private void attribute(EClass owner, String name) {
		EAttribute result = EcoreFactory.eINSTANCE.createEAttribute();
		result.setName(name);
		result.setEType(EcorePackage.Literals.ESTRING);
		owner.getEStructuralFeatures().add(result);
	}

	private void reference(EClass owner, String name, EClass type, boolean many, boolean containment) {
		EReference result = EcoreFactory.eINSTANCE.createEReference();
		result.setName(name);
		result.setEType(type);
		result.setUpperBound(many ? -1 : 1);
		result.setContainment(containment);
		owner.getEStructuralFeatures().add(result);
	}

	/**
	 * Creates the objects of the package's classes.
	 */
	public static class ExtensionModelFactory extends EFactoryImpl {
		public static final ExtensionModelFactory eINSTANCE = new ExtensionModelFactory();

		@Override
		public EObject create(EClass eClass) {
			switch (eClass.getClassifierID()) {
				case EXTRA_INFO:
					return new ExtraInfoImpl(eClass);
				case PREFERENCES:
					return new PreferencesImpl(eClass);
				case PREFERENCE_CONTAINER:
					return new PreferenceContainerImpl(eClass);
				case FACET:
					return new FacetImpl(eClass);
				default:
					throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		public ExtraInfo createExtraInfo() {
			return (ExtraInfo) create(Literals.EXTRA_INFO);
		}

		public Preferences createPreferences() {
			return (Preferences) create(Literals.PREFERENCES);
		}

		public PreferenceContainer createPreferenceContainer() {
			return (PreferenceContainer) create(Literals.PREFERENCE_CONTAINER);
		}

		public Facet createFacet() {
			return (Facet) create(Literals.FACET);
		}
	}

	static class ExtraInfoImpl extends DynamicEObjectImpl implements ExtraInfo {
		ExtraInfoImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class PreferencesImpl extends DynamicEObjectImpl implements Preferences {
		PreferencesImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class PreferenceContainerImpl extends DynamicEObjectImpl implements PreferenceContainer {
		PreferenceContainerImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class FacetImpl extends DynamicEObjectImpl implements Facet {
		FacetImpl(EClass eClass) {
			super(eClass);
		}
	}
}

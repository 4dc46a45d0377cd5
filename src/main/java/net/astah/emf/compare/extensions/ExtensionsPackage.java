/*
 * Builds the package's two EClasses at run time, each a subtype of the compare Diff class. It
 * registers the package under its namespace URI in the global registry as soon as eINSTANCE is
 * created. Its factory hands out dynamic objects that also implement the matching Java interfaces.
 */
package net.astah.emf.compare.extensions;

import org.eclipse.emf.compare.ComparePackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The compare extension model: its two classes are differences of the comparison model, with the
 * classifier IDs {@link #CONSECUTIVE_CHANGE} and {@link #EXTENSION_CHANGE}.
 */
public class ExtensionsPackage extends EPackageImpl {
	public static final String eNS_URI = "http://www.astah.net/emf/compare/extensions"; //$NON-NLS-1$

	public static final int CONSECUTIVE_CHANGE = 0;
	public static final int EXTENSION_CHANGE = 1;

	/**
	 * Created when the class initializes, so the first use of ExtensionsPackage registers it.
	 */
	public static final ExtensionsPackage eINSTANCE = new ExtensionsPackage();

	private ExtensionsPackage() {
		setName("extensions"); //$NON-NLS-1$
		setNsPrefix("extensions"); //$NON-NLS-1$
		setNsURI(eNS_URI);
		// Created in the order of the classifier IDs
		createDiffClass(ConsecutiveChange.class);
		createDiffClass(ExtensionChange.class);
		setEFactoryInstance(new Factory());
		EPackage.Registry.INSTANCE.put(eNS_URI, this);
	}

	private void createDiffClass(Class<?> instanceClass) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(instanceClass.getSimpleName());
		eClass.setInstanceClass(instanceClass);
		// The Diff supertype gives both classes the features of a comparison difference.
		eClass.getESuperTypes().add(ComparePackage.DIFF);
		getEClassifiers().add(eClass);
	}

	/**
	 * Creates the objects of the extension model.
	 */
	public static class Factory extends EFactoryImpl {

		@Override
		public EObject create(EClass eClass) {
			// An EClass's classifier ID is its index among the package's classifiers, which
			// matches the constants because of the creation order above.
			switch (eClass.getClassifierID()) {
				case CONSECUTIVE_CHANGE:
					return createConsecutiveChange();
				case EXTENSION_CHANGE:
					return createExtensionChange();
				default:
					throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		public ConsecutiveChange createConsecutiveChange() {
			return new ConsecutiveChangeImpl((EClass) eINSTANCE.getEClassifiers().get(CONSECUTIVE_CHANGE));
		}

		public ExtensionChange createExtensionChange() {
			return new ExtensionChangeImpl((EClass) eINSTANCE.getEClassifiers().get(EXTENSION_CHANGE));
		}
	}

	/**
	 * DynamicEObjectImpl keeps feature values by reflection on the EClass; the subclass only adds
	 * the Java interface.
	 */
	static class ConsecutiveChangeImpl extends DynamicEObjectImpl implements ConsecutiveChange {
		ConsecutiveChangeImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class ExtensionChangeImpl extends DynamicEObjectImpl implements ExtensionChange {
		ExtensionChangeImpl(EClass eClass) {
			super(eClass);
		}
	}
}

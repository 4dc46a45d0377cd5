package app.compare;

import net.astah.model.extension.ExtensionModelPackage;
import net.astah.model.extension.ExtraInfo;
import net.astah.model.extension.Preferences;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * Dispatches extension-model objects by classifier ID, first to the specific case, then to
 * defaultCase.
 */
public class TypeSwitch<T> extends Switch<T> {

	/**
	 * The cached model package
	 */
	protected static ExtensionModelPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 */
	public TypeSwitch() {
		// Static and shared by every instance. Reading eINSTANCE initializes the extension
		// package.
		if (modelPackage == null) {
			modelPackage = ExtensionModelPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package.
	 * @param ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		// Compared by identity: another package instance with the same namespace URI is not
		// served, and its objects never reach the classifier cases below.
		return ePackage == modelPackage;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		// Classifier IDs are only read for this package's classes, which isSwitchFor ensures.
		// ExtraInfo and Preferences have no supertype cases, so a null case result falls straight
		// to defaultCase.
		switch (classifierID) {
			case ExtensionModelPackage.EXTRA_INFO: {
				T result = caseExtraInfo((ExtraInfo) theEObject);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case ExtensionModelPackage.PREFERENCES: {
				T result = casePreferences((Preferences) theEObject);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			default:
				// Classes without a case method here also go straight to defaultCase.
				return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link net.astah.model.extension.ExtraInfo
	 * <em>Extra Info</em>}'.
	 * This implementation returns null; returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Extra Info</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseExtraInfo(ExtraInfo object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link net.astah.model.extension.Preferences
	 * <em>Preferences</em>}'.
	 * This implementation returns null; returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Preferences</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T casePreferences(Preferences object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * This implementation returns null; returning a non-null result will terminate the switch, but this is the last case
	 * anyway.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T defaultCase(EObject object) {
		return null;
	}
}

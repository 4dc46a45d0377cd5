package app.compare;

import net.astah.emf.compare.extensions.ConsecutiveChange;
import net.astah.emf.compare.extensions.ExtensionChange;
import net.astah.emf.compare.extensions.ExtensionsPackage;

import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * Dispatches extension-package objects by classifier ID, first to the specific case, then to
 * caseDiff, then to defaultCase.
 */
public class ExtensionSwitch<T> extends Switch<T> {
    
    /**
     * The cached model package
     */
    protected static ExtensionsPackage extensionsPackage;
    /**
     * Creates an instance of the switch.
     */
    public ExtensionSwitch() {
        // Shares the package cache across all switch instances, the same way
        // ExtensionAdapterFactory does.
        if (extensionsPackage == null) {
            extensionsPackage = ExtensionsPackage.eINSTANCE;
        }
    }
    
    /**
     * Checks whether this is a switch for the given package.
     * @param ePackage the package in question.
     * @return whether this is a switch for the given package.
     */
    @Override
    protected boolean isSwitchFor(EPackage ePackage) {
        // Reference equality: the switch handles only the ExtensionsPackage singleton itself.
        return ePackage == extensionsPackage;
    }
    
    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     */
    @Override
    protected T doSwitch(int classifierID, EObject theEObject) {
        // These IDs follow the order of classifiers in the extensions package.
        switch (classifierID) {
            case ExtensionsPackage.CONSECUTIVE_CHANGE: {
                ConsecutiveChange consecutiveChange = (ConsecutiveChange) theEObject;
                T result = caseConsecutiveChange(consecutiveChange);
                if (result == null) {
                    // Both extension classes are also Diffs, so an unhandled specific case falls
                    // back to the Diff handler.
                    result = caseDiff(consecutiveChange);
                }
                if (result == null) {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            case ExtensionsPackage.EXTENSION_CHANGE: {
                ExtensionChange extensionChange = (ExtensionChange) theEObject;
                T result = caseExtensionChange(extensionChange);
                if (result == null) {
                    result = caseDiff(extensionChange);
                }
                if (result == null) {
                    result = defaultCase(theEObject);
                }
                return result;
            }
            default:
                return defaultCase(theEObject);
        }
    }
    
    /**
     * Returns the result of interpreting the object as an instance of '{@link net.astah.emf.compare.extensions.ConsecutiveChange
     * <em>Consecutive Change</em>}'.
     * This implementation returns null; returning a non-null result will terminate the switch.
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Consecutive Change</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(org.eclipse.emf.ecore.EObject)
     * @see net.astah.emf.compare.extensions.ConsecutiveChange
     */
    public T caseConsecutiveChange(ConsecutiveChange object) {
        return null;
    }
    
    /**
     * Returns the result of interpreting the object as an instance of '{@link net.astah.emf.compare.extensions.ExtensionChange
     * <em>Extension Change</em>}'.
     * This implementation returns null; returning a non-null result will terminate the switch.
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Extension Change</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(org.eclipse.emf.ecore.EObject)
     * @see net.astah.emf.compare.extensions.ExtensionChange
     */
    public T caseExtensionChange(ExtensionChange object) {
        return null;
    }
    
    /**
     * Returns the result of interpreting the object as an instance of '{@link org.eclipse.emf.compare.Diff <em>Diff</em>}'.
     * This implementation returns null; returning a non-null result will terminate the switch.
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Diff</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(org.eclipse.emf.ecore.EObject)
     * @see org.eclipse.emf.compare.Diff
     */
    public T caseDiff(Diff object) {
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

/*
 * Reads values, unsets and looks up defaults of structural features by feature ID. The ID is found
 * first by identity in the object's EClass and then by name, so a feature from another EClass with
 * the same name still resolves.
 */
package app.compare;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;

public class FeatureUtil {

    public static Object getFeatureValue(EObject eObject, EStructuralFeature feature) {
        EClass eClass = eObject.eClass();
        int featureID = getFeatureId(feature, eClass);
        if (featureID != -1) {
            InternalEObject internal = (InternalEObject) eObject;
            EStructuralFeature f = eClass.getEStructuralFeature(featureID);
            // A single-valued unsettable feature that is not set takes its value from
            // FeatureDefaults. Every other feature that is found is read with eGet, with proxies
            // left unresolved and values in core form.
            if (!f.isMany() && f.isUnsettable() && !internal.eIsSet(featureID)) {
                return FeatureDefaults.defaultValueOf(eClass, f);
            } else {
                return internal.eGet(featureID, false, true);
            }
        } else {
            // Null means the class has no feature with that identity or name.
            return null;
        }
    }

    public static void unsetFeature(EObject eObject, EStructuralFeature feature) {
        int featureID = getFeatureId(feature, eObject.eClass());
        ((InternalEObject) eObject).eUnset(featureID);
    }

    public static Object getDefaultValue(EClass eClass, EStructuralFeature feature) {
        int featureID = getFeatureId(feature, eClass);
        return FeatureDefaults.defaultValueOf(eClass, eClass.getEStructuralFeature(featureID));
    }

    private static int getFeatureId(EStructuralFeature feature, EClass eClass) {
        int featureID = eClass.getFeatureID(feature);
        if (featureID == -1) {
            EStructuralFeature f = eClass.getEStructuralFeature(feature.getName());
            featureID = f == null ? -1 : eClass.getFeatureID(f);
        }
        return featureID;
    }
}

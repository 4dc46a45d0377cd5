/*
 * Gives each non-proxy DataTypeEObject an ID made of its container's ID plus its URI fragment
 * segment; other objects get null.
 */
package app.compare;

import net.astah.emf.common.ecore.DataTypeEObject;

import org.eclipse.emf.ecore.EObject;

public class DataTypeIdComputation extends AbstractIdComputation {

    @Override
    public String apply(EObject input) {
        if (input instanceof DataTypeEObject && !input.eIsProxy()) {
            return getContainmentPath(input);
        } else {
            return null;
        }
    }

}

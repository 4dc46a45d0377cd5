/*
 * Treats two DataTypeEObjects as identical when their containers match under the comparison's
 * equality helper and both sit in the same containment feature. For a many-valued feature, both
 * must also have the same index in their lists.
 */
package app.compare;

import java.util.List;

import net.astah.emf.common.ecore.DataTypeEObject;

import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.utils.IEqualityHelper;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DataTypeMatcher extends IdentityDistanceFunction {

    public DataTypeMatcher() {
        super();
    }

    public DataTypeMatcher(boolean negateResults) {
        super(negateResults);
    }

    @Override
    protected boolean isComparable(EObject eObject) {
        return eObject instanceof DataTypeEObject;
    }

    @Override
    protected boolean matchingIdentity(Comparison comparison, EObject a, EObject b) {
        IEqualityHelper eh = comparison.getEqualityHelper();
        EObject parentA = getContainer(a);
        EObject parentB = getContainer(b);
        if (!eh.matchingValues(parentA, parentB)) {
            return false;
        }
        final EStructuralFeature containerFeature = a.eContainingFeature();
        if (containerFeature != b.eContainingFeature()) {
            return false; // Different containment modes
        }
        if (containerFeature.isMany()) {
            @SuppressWarnings("unchecked")
            List<EObject> contents = (List<EObject>) parentA.eGet(containerFeature);
            @SuppressWarnings("unchecked")
            List<EObject> rightContents = (List<EObject>) parentB.eGet(containerFeature);
            // Example: if a is third in its parent's list and b is third in its matching parent's
            // list, both indexes are 2 and they match; a sibling inserted before one of them
            // shifts its index and breaks the match.
            return contents.indexOf(a) == rightContents.indexOf(b);
        } else {
            return true; // They're both contained in the same way in matching parents
        }
    }
}

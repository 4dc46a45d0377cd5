/*
 * Decides whether two model objects are the same element by their String "name" feature. Both
 * objects need such a feature and compatible classes, their containers must match through the
 * comparison's equality helper, and the names must be equal. distance turns this test into 0 or a
 * large value, and areIdentic turns it into a boolean. Subclasses change the test by overriding
 * isComparable and matchingIdentity. setParent records the owning composite, and that parent
 * enables infinite distance in strict mode.
 */
package app.compare;

import java.util.Objects;

import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.utils.IEqualityHelper;
import org.eclipse.emf.compare.utils.ReferenceUtil;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdentityDistanceFunction implements ChainedDistanceFunction {
    private static final Logger logger = LoggerFactory.getLogger(IdentityDistanceFunction.class);
    /**
     * When true and a parent is set, a failed identity test gives infinite distance instead of
     * Double.MAX_VALUE.
     */
    protected final boolean strict;
    /**
     * Stays null until setParent is called, so a function used on its own never returns infinity.
     */
    protected CompositeDistanceFunction parent;

    public IdentityDistanceFunction() {
        this(true);
    }

    public IdentityDistanceFunction(boolean strict) {
        this.strict = strict;
    }

    @Override
    public double distance(Comparison inProgress, EObject e1, EObject e2) {
        if (bothComparable(inProgress, e1, e2)) {
            if (matchingIdentity(inProgress, e1, e2)) {
                logger.trace("{} and {} are identic", e1, e2);
                return 0.0;
            } else {
                logger.trace("{} and {} are not identic", e1, e2);
                // Only a comparable pair that fails the test can reach infinity. Pairs that are
                // not both comparable get MAX_VALUE below.
                return strict && parent != null ? Double.POSITIVE_INFINITY : Double.MAX_VALUE;
            }
        }
        return Double.MAX_VALUE;
    }

    @Override
    public boolean areIdentic(Comparison inProgress, EObject e1, EObject e2) {
        // Unlike distance, this method rejects a null comparison up front.
        if (bothComparable(Objects.requireNonNull(inProgress, "inProgress"), e1, e2)) {
            if (matchingIdentity(inProgress, e1, e2)) {
                logger.trace("{} and {} are identic", e1, e2);
                return true;
            } else {
                logger.trace("{} and {} are not identic", e1, e2);
                return false;
            }
        }
        return false;
    }

    @Override
    public void setParent(CompositeDistanceFunction parent) {
        this.parent = parent;
    }

    protected boolean bothComparable(Comparison inProgress, EObject e1, EObject e2) {
        return isComparable(e1) && isComparable(e2);
    }

    protected boolean isComparable(EObject input) {
        // Only InternalEObject instances qualify because getContainer casts to that type.
        if (input instanceof InternalEObject) {
            return getNameFeature(input) != null;
        }
        return false;
    }

    protected boolean matchingIdentity(Comparison inProgress, EObject e1, EObject e2) {
        if (!haveCompatibleTypes(e1, e2)) {
            return false;
        }

        final EStructuralFeature feature = getNameFeature(e1);
        // The name feature comes from e1's class, so e2 must be an instance of the feature's
        // declaring class before the feature is read from it.
        if (feature == null || !(feature.getEContainingClass().isInstance(e2))) {
            return false;
        }

        final IEqualityHelper equalityHelper = inProgress.getEqualityHelper();
        // Equal names under different containers are different elements. The containers are
        // compared through the helper, not by reference.
        if (!equalityHelper.matchingValues(getContainer(e1), getContainer(e2))) {
            return false;
        }

        if (!equalityHelper.matchingAttributeValues(ReferenceUtil.safeEGet(e1, feature),
                ReferenceUtil.safeEGet(e2, feature))) {
            return false;
        }

        return true;
    }

    protected EObject getContainer(EObject eo) {
        return ((InternalEObject) eo).eInternalContainer();
    }

    protected EStructuralFeature getNameFeature(EObject input) {
        // For example, an attribute "name" typed as a Java String qualifies, while a "name" typed
        // as int, or one whose type has no instance class, does not.
        final EStructuralFeature nameFeature = input.eClass().getEStructuralFeature("name");
        if (nameFeature != null) {
            final EClassifier type = nameFeature.getEType();
            if (type != null && type.getInstanceClass() == String.class) {
                return nameFeature;
            }
        }

        return null;
    }

    protected boolean haveCompatibleTypes(EObject e1, EObject e2) {
        final EClass eClass1 = e1.eClass();
        final EClass eClass2 = e2.eClass();
        // False only when e2's class is a proper supertype of e1's class. For example, e1 a
        // subclass instance and e2 a plain superclass instance fail, while unrelated classes pass.
        return eClass1.isSuperTypeOf(eClass2) || !eClass2.isSuperTypeOf(eClass1);
    }

    protected boolean matchReferences(IEqualityHelper equalityHelper, EObject e1, EObject e2, EReference ref) {
        return equalityHelper.matchingValues(ReferenceUtil.safeEGet(e1, ref), ReferenceUtil.safeEGet(e2, ref));
    }

    protected boolean matchAttributes(IEqualityHelper equalityHelper, EObject e1, EObject e2, EAttribute attr) {
        // For unsettable attributes, one side set and the other unset is a mismatch, even if the
        // values read the same.
        if (attr.isUnsettable() && (ReferenceUtil.safeEIsSet(e1, attr) != ReferenceUtil.safeEIsSet(e2, attr))) {
            return false;
        }
        return equalityHelper.matchingAttributeValues(ReferenceUtil.safeEGet(e1, attr), ReferenceUtil.safeEGet(e2, attr));
    }
}

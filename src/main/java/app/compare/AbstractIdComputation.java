package app.compare;

import com.google.common.escape.Escaper;
import com.google.common.net.UrlEscapers;

import java.util.List;
import java.util.Objects;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Base class for ID functions that build an object's ID from the ID of its container. That
 * container ID comes from the root package computation.
 */
public abstract class AbstractIdComputation implements IdComputation {

	protected PackageIdComputation parentComputation;

	@Override
	public PackageIdComputation getParentComputation() {
		// Returns the root of the chain, not the directly assigned parent, so nested computations
		// all resolve IDs from the same root.
		return parentComputation == null ? null : parentComputation.getParentComputation();
	}

	@Override
	public void setParentComputation(PackageIdComputation parentComputation) {
		this.parentComputation = parentComputation;
	}

	/**
	 * Returns an {@code eObject}'s ID as computed by the parent computation.
	 * 
	 * @param eObject a model element to return the ID for
	 * @return the element's ID, or {@code null} if not computed
	 */
	protected String getID(EObject eObject) {
		PackageIdComputation parent = getParentComputation();
		// Without a parent, no ID can be computed, so the path methods return null.
		return parent == null ? null : parent.apply(eObject);
	}

	/**
	 * Computes an {@code eObject}'s path as its container's ID followed by
	 * the URI fragment segment of the {@code eObject} within its container.
	 *
	 * @param eObject the object to compute the path for
	 * @return the path, or {@code null} if the container has no ID
	 */
	protected String getContainmentPath(EObject eObject) {
		EObject container = eObject.eContainer();
		String context = getID(container);
		// If the container is null, getID returns null, so top-level objects get no path.
		if (context == null || !(container instanceof InternalEObject)) {
			return null;
		}

		EStructuralFeature containingFeature = eObject.eContainingFeature();
		// Example: a container with ID "root" and segment "@items.2" produce "root/@items.2".
		return context + "/" + ((InternalEObject) container).eURIFragmentSegment(containingFeature, eObject);
	}

	/**
	 * Computes an {@code eObject}'s path as its container's ID, followed by the
	 * containment feature, the {@code attribute}'s value and the index of the
	 * {@code eObject} among the preceding siblings having the same value for
	 * that attribute.
	 *
	 * @param eObject the object to compute the path for
	 * @return the path, or {@code null} if the container has no ID or the
	 *         containment feature is not many-valued
	 */
	protected String getAttributeIndexPath(EObject eObject, EAttribute attribute) {
		// The attribute must be single-valued so that one string value can be compared per
		// sibling.
		assert !attribute.isMany() : "must be single-valued attribute"; //$NON-NLS-1$

		EObject container = eObject.eContainer();
		EReference feature = eObject.eContainmentFeature();
		String context = getID(container);
		if (context == null || feature == null || !feature.isMany()) {
			return null;
		}

		int index = 0;
		EDataType dataType = attribute.getEAttributeType();
		String value = convertToString(dataType, eObject.eGet(attribute));
		@SuppressWarnings("unchecked")
		List<EObject> containerList = (List<EObject>) container.eGet(feature, false);
		// Only siblings that come before eObject and have an equal value are counted, so the first
		// object with a given value gets index 0.
		for (Object next : containerList) {
			if (next == eObject) {
				break;
			}
			// Siblings of other classes cannot hold the attribute and are skipped, not counted.
			if (attribute.getEContainingClass().isInstance(next)
					&& Objects.equals(value, convertToString(dataType, ((EObject) next).eGet(attribute)))) {
				index++;
			}
		}

		StringBuilder result = new StringBuilder();
		result.append(context).append("/@").append(feature.getName()); //$NON-NLS-1$

		// A null value leaves out the bracket part. Example: container "c", feature "parts" and
		// value "a b" as the second such sibling give "c/@parts[a%20b].1".
		if (value != null) {
			// This part will escape the value as if a path segment of a URI
			Escaper escaper = UrlEscapers.urlPathSegmentEscaper();
			result.append('[').append(escaper.escape(value)).append(']');
		}

		return result.append('.').append(index).toString();
	}

	protected String convertToString(EDataType dataType, Object value) {
		String result = EcoreUtil.convertToString(dataType, value);
		// For String attributes, null becomes "". A null string then shares the bracket form of an
		// empty name, not the no-bracket form.
		if (dataType.getInstanceClass() == String.class) {
			// Distinguish null particularly for string attributes
			result = Objects.toString(result, ""); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Computes an {@code eObject}'s path as its container's ID, followed by the
	 * containment feature, the ID of the {@code reference}'s target and the index
	 * of the {@code eObject} among the preceding siblings having the same target
	 * of that reference.
	 *
	 * @param eObject the object to compute the path for
	 * @return the path, or {@code null} if the container has no ID or the
	 *         containment feature is not many-valued
	 */
	protected String getReferenceIndexPath(EObject eObject, EReference reference) {
		assert !reference.isMany() : "must be single-valued reference"; //$NON-NLS-1$

		EObject container = eObject.eContainer();
		EReference feature = eObject.eContainmentFeature();
		String context = getID(container);
		if (context == null || feature == null || !feature.isMany()) {
			return null;
		}

		int index = 0;
		EObject value = (EObject) eObject.eGet(reference);
		@SuppressWarnings("unchecked")
		List<EObject> containerList = (List<EObject>) container.eGet(feature, false);
		for (Object next : containerList) {
			if (next == eObject) {
				break;
			}
			// Targets are compared by reference, so two siblings only share an index group when
			// they point to the very same object.
			if (reference.getEContainingClass().isInstance(next) && (value == ((EObject) next).eGet(reference))) {
				index++;
			}
		}

		String id = getID(value);

		StringBuilder result = new StringBuilder();
		result.append(context).append("/@").append(feature.getName()); //$NON-NLS-1$

		// If the target has no ID, which includes a null target, the bracket part is left out but
		// the index is still computed from identity.
		if (id != null) {
			// This part will escape the value as if a path segment of a URI
			Escaper escaper = UrlEscapers.urlPathSegmentEscaper();
			result.append('[').append(escaper.escape(id)).append(']');
		}

		return result.append('.').append(index).toString();
	}

}

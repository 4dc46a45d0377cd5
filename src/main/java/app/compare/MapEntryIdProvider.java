/*
 * Builds IDs for map-entry objects held in a multi-valued containment. An ID is the parent ID,
 * "/@", the feature name, the key segment in brackets, and an occurrence index. Proxies,
 * non-entries, entries whose parent has no ID, and single-valued containments give null. For
 * example, parent "P", feature "details" and the first key "k" give "P/@details[k].0".
 */
package app.compare;

import com.google.common.net.UrlEscapers;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class MapEntryIdProvider extends AbstractIdComputation {

	@Override
	public String apply(EObject target) {
		if (target instanceof Map.Entry<?, ?> && !target.eIsProxy()) {
			final EObject container = target.eContainer();
			final EReference containmentFeature = target.eContainmentFeature();
			final String parentId = getID(container);
			if (parentId != null && containmentFeature != null) {
				if (containmentFeature.isMany()) { // Map.entries
					final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) target;
					int index = 0;
					final Object key = entry.getKey();
					final String keyId = getKeyId(target, key);
					// Entries before the target with the same key segment raise the index; e.g. a
					// third "a" entry gets index 2, and a second key without an ID gets index 1.
					for (Object v : (List<?>) container.eGet(containmentFeature, false)) {
						if (v == target) {
							break;
						}
						if (v instanceof Map.Entry<?, ?>) {
							if (Objects.equals(keyId, getKeyId((EObject) v, ((Map.Entry<?, ?>) v).getKey()))) {
								index++;
							}
						}
					}
					return parentId + "/@" + containmentFeature.getName() + "[" + keyId + "]." + index;
				}
			}
		}
		return null;
	}

	/**
	 * When the entry's "key" feature is a reference, the key object's own ID is used and may be
	 * null. Other keys are escaped as text, with a null key becoming empty.
	 */
	private String getKeyId(EObject entry, Object key) {
		if (key instanceof EObject && entry.eClass().getEStructuralFeature("key") instanceof EReference) {
			return getID((EObject) key);
		}
		return UrlEscapers.urlPathSegmentEscaper().escape(Objects.toString(key, ""));
	}
}

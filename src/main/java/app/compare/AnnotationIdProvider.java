/*
 * Builds an ID for an annotation that is not a proxy: the ID of the element holding it, its
 * URL-escaped source, and how many earlier annotations on that element share the same source.
 * Other input, or a holder without an ID, yields null.
 */
package app.compare;

import com.google.common.net.UrlEscapers;

import java.util.Objects;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;

public class AnnotationIdProvider extends AbstractIdComputation {

	@Override
	public String apply(EObject target) {
		if (target instanceof EAnnotation && !target.eIsProxy()) {
			EAnnotation annotation = (EAnnotation) target;
			final EModelElement container = annotation.getEModelElement();
			final String id = getID(container);
			if (id != null) {
				int index = 0;
				final String source = annotation.getSource();
				for (EAnnotation other : container.getEAnnotations()) {
					if (other == target) {
						break;
					}
					if (Objects.equals(source, other.getSource())) {
						index++;
					}
				}
				// A null source counts as empty. For example, holder ID "X" and the second
				// annotation with source "a b" give "X/a%20b.1".
				return id + "/" + UrlEscapers.urlPathSegmentEscaper().escape(Objects.toString(source, "")) + "."
						+ index;
			}
		}
		return null;
	}
}

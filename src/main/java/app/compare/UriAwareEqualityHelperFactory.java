/*
 * Produces equality helpers that widen EMF Compare's object matching. Beyond the default match,
 * two objects are equal when they have different classes but the same URI. They are also equal
 * when neither is matched yet and the distance function calls them identical. URI matching is
 * stricter for pathmap and platform schemes and for registered package URIs, which must be exactly
 * equal. Each createEqualityHelper call builds a new URI cache shared by the helper and its
 * superclass.
 */
package app.compare;

import com.google.common.cache.LoadingCache;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.match.DefaultEqualityHelperFactory;
import org.eclipse.emf.compare.match.eobject.ProximityEObjectMatcher.DistanceFunction;
import org.eclipse.emf.compare.utils.EqualityHelper;
import org.eclipse.emf.compare.utils.IEqualityHelper;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class UriAwareEqualityHelperFactory extends DefaultEqualityHelperFactory {
	static class UriAwareEqualityHelper extends EqualityHelper {
		protected final LoadingCache<EObject, URI> cache;
		protected final DistanceFunction distance;

		public UriAwareEqualityHelper(DistanceFunction function, LoadingCache<EObject, URI> cache) {
			super(cache);
			this.cache = cache;
			this.distance = function;
		}

		@Override
		protected boolean matchingEObjects(EObject o1, EObject o2) {
			if (super.matchingEObjects(o1, o2)) {
				return true;
			}

			if (o1.eClass() != o2.eClass()) {
				if (Objects.equals(cache.getUnchecked(o1), cache.getUnchecked(o2))) { // même URI malgré des classes différentes
					return true;
				}
			}

			// Proxies stop here, so only loaded objects reach the distance fallback.
			if (o1.eIsProxy() || o2.eIsProxy()) {
				return false;
			}
			// The fallback runs only when neither object has a match yet, so it never overrides a
			// match already made.
			if (getMatch(o1) == null) {
				final Comparison comparison = getTarget();
				if (comparison.getMatch(o2) == null) {
					if (distance.areIdentic(comparison, o1, o2)) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		protected boolean matchingURIs(EObject o1, EObject o2) {
			if (super.matchingURIs(o1, o2)) {
				URI uri1 = cache.getUnchecked(o1);
				URI uri2 = cache.getUnchecked(o2);
				// After the default URI test passes, a pair where either URI is ignored still
				// needs exactly equal URIs. For example, two different platform URIs fail.
				return (!isIgnoredUri(uri1) && !isIgnoredUri(uri2)) || uri1.equals(uri2);
			}
			return false;
		}

		protected boolean isIgnoredUri(URI uri) {
			// trimFragment drops the fragment, so an object URI inside a registered package is
			// checked against the package's namespace URI.
			return ignoredSchemes.contains(uri.scheme()) || isRegisteredPackage(uri.trimFragment());
		}

		protected boolean isRegisteredPackage(URI uri) {
			return EPackage.Registry.INSTANCE.getEPackage(uri.toString()) != null;
		}
	}

	protected final DistanceFunction distanceFunction;
	private static final Set<String> ignoredSchemes = Collections
			.unmodifiableSet(Sets.newHashSet("pathmap", "platform"));

	public UriAwareEqualityHelperFactory(DistanceFunction function) {
		// A null function fails fast here, since matchingEObjects calls it without checking.
		this.distanceFunction = Objects.requireNonNull(function, "meter");
	}

	@Override
	public IEqualityHelper createEqualityHelper() {
		final LoadingCache<EObject, URI> cache = EqualityHelper.createDefaultCache(getCacheBuilder());
		return new UriAwareEqualityHelper(distanceFunction, cache);
	}
}

/*
 * Stand-in for EMF Compare's EqualityHelper (org.eclipse.emf.compare.utils), which no registry
 * serves: the comparison adapter that tells whether two values match, through the comparison's
 * matches or else through the objects' URIs. As in EMF Compare, null and the empty string match
 * (unset attributes).
 */
package org.eclipse.emf.compare.utils;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.List;
import java.util.Objects;

import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EqualityHelper extends AdapterImpl implements IEqualityHelper {
	private final LoadingCache<EObject, URI> uriCache;

	public EqualityHelper(LoadingCache<EObject, URI> uriCache) {
		this.uriCache = uriCache;
	}

	/**
	 * A cache built by {@code cacheBuilder} that loads the URI of an object with EcoreUtil.
	 */
	public static LoadingCache<EObject, URI> createDefaultCache(CacheBuilder<Object, Object> cacheBuilder) {
		return cacheBuilder.build(CacheLoader.from(EcoreUtil::getURI));
	}

	@Override
	public Comparison getTarget() {
		return (Comparison) super.getTarget();
	}

	@Override
	public boolean isAdapterForType(Object type) {
		return type == IEqualityHelper.class;
	}

	@Override
	public boolean matchingValues(Object object1, Object object2) {
		return matching(object1, object2, true);
	}

	@Override
	public boolean matchingAttributeValues(Object object1, Object object2) {
		return matching(object1, object2, false);
	}

	/**
	 * Lists match item by item; EObjects, when compared as such, by matchingEObjects; other values
	 * by equals.
	 */
	private boolean matching(Object object1, Object object2, boolean eObjects) {
		if (object1 == object2 || isNullOrEmpty(object1) && isNullOrEmpty(object2)) {
			return true;
		} else if (object1 == null || object2 == null) {
			return false;
		} else if (eObjects && object1 instanceof EObject && object2 instanceof EObject) {
			return matchingEObjects((EObject) object1, (EObject) object2);
		} else if (object1 instanceof List && object2 instanceof List) {
			List<?> list1 = (List<?>) object1;
			List<?> list2 = (List<?>) object2;
			if (list1.size() != list2.size()) {
				return false;
			}
			for (int i = 0; i < list1.size(); i++) {
				if (!matching(list1.get(i), list2.get(i), eObjects)) {
					return false;
				}
			}
			return true;
		}
		return object1.equals(object2);
	}

	private static boolean isNullOrEmpty(Object value) {
		return value == null || "".equals(value);
	}

	/**
	 * Matched objects match when they share a match; objects without a match are compared by URI.
	 */
	protected boolean matchingEObjects(EObject o1, EObject o2) {
		final Match match = getMatch(o1);
		if (match != null) {
			return match.getLeft() == o2 || match.getRight() == o2 || match.getOrigin() == o2;
		}
		return matchingURIs(o1, o2);
	}

	/**
	 * The compared models live in different resources, so only the URI fragments (the paths inside
	 * the resources) are compared.
	 */
	protected boolean matchingURIs(EObject o1, EObject o2) {
		final URI uri1 = uriCache.getUnchecked(o1);
		final URI uri2 = uriCache.getUnchecked(o2);
		return uri1 != null && uri2 != null && Objects.equals(uri1.fragment(), uri2.fragment());
	}

	public Match getMatch(EObject o) {
		final Comparison comparison = getTarget();
		return comparison == null ? null : comparison.getMatch(o);
	}
}

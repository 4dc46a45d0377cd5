/*
 * Stand-in for EMF Compare's DefaultEqualityHelperFactory (org.eclipse.emf.compare.match), which
 * no registry serves: creates the equality helpers, each with its own URI cache. The caller attaches
 * the helper to the comparison with comparison.eAdapters().add(helper).
 */
package org.eclipse.emf.compare.match;

import com.google.common.cache.CacheBuilder;

import org.eclipse.emf.compare.utils.EqualityHelper;
import org.eclipse.emf.compare.utils.IEqualityHelper;

public class DefaultEqualityHelperFactory {
	private static final int CACHE_SIZE = 4096;

	public IEqualityHelper createEqualityHelper() {
		return new EqualityHelper(EqualityHelper.createDefaultCache(getCacheBuilder()));
	}

	/**
	 * A fresh builder for each call.
	 */
	public CacheBuilder<Object, Object> getCacheBuilder() {
		return CacheBuilder.newBuilder().maximumSize(CACHE_SIZE);
	}
}

/*
 * Stand-in for EMF Compare's IEqualityHelper (org.eclipse.emf.compare.utils), which no registry
 * serves: the adapter of a comparison that tells whether two values match.
 */
package org.eclipse.emf.compare.utils;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.compare.Comparison;

public interface IEqualityHelper extends Adapter {

	@Override
	Comparison getTarget();

	boolean matchingValues(Object object1, Object object2);

	boolean matchingAttributeValues(Object object1, Object object2);
}

/*
 * Stand-in for EMF Compare RCP's IItemRegistry (org.eclipse.emf.compare.rcp.internal.extension),
 * which no registry serves: items registered under an id.
 */
package org.eclipse.emf.compare.rcp.internal.extension;

import java.util.Collection;

public interface IItemRegistry<T> {

	/**
	 * @return the item that was registered under the id before, or null
	 */
	T add(String id, T item);

	/**
	 * @return the item removed, or null
	 */
	T remove(String id);

	T getItem(String id);

	/**
	 * The items in the order they were first added.
	 */
	Collection<T> getItems();

	void clear();
}

/*
 * Stand-in for EMF Compare RCP's ItemRegistry (org.eclipse.emf.compare.rcp.internal.extension.impl),
 * which no registry serves: an item registry over a map kept in insertion order.
 */
package org.eclipse.emf.compare.rcp.internal.extension.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.compare.rcp.internal.extension.IItemRegistry;

public class ItemRegistry<T> implements IItemRegistry<T> {
	private final Map<String, T> items = new LinkedHashMap<>();

	public T add(String id, T item) {
		return items.put(id, item);
	}

	public T remove(String id) {
		return items.remove(id);
	}

	public T getItem(String id) {
		return items.get(id);
	}

	public Collection<T> getItems() {
		return new ArrayList<>(items.values());
	}

	public void clear() {
		items.clear();
	}
}

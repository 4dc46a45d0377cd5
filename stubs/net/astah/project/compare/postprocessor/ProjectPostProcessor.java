/*
 * Stand-in for the host modelling program's ProjectPostProcessor
 * (net.astah.project.compare.postprocessor): the program is not rebuilt. Only its rule for hiding
 * objects from the compared content is kept.
 */
package net.astah.project.compare.postprocessor;

import net.astah.model.extension.ExtraInfo;

import org.eclipse.emf.ecore.EObject;

public final class ProjectPostProcessor {

	private ProjectPostProcessor() {
	}

	/**
	 * Whether the child, under the given parent of the item tree, is hidden: ExtraInfo objects (the
	 * host's auxiliary data) are hidden whatever their parent.
	 */
	public static boolean isFiltered(Object parent, EObject child) {
		return child instanceof ExtraInfo;
	}
}

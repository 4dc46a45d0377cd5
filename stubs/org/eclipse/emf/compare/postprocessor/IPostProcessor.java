/*
 * Stand-in for EMF Compare's IPostProcessor (org.eclipse.emf.compare.postprocessor), which no
 * registry serves: a post-processor of comparisons, known here only as a contributed item, and the
 * descriptor under which it is registered.
 */
package org.eclipse.emf.compare.postprocessor;

/**
 * Lacks EMF Compare's post-processing methods, such as postMatch.
 */
public interface IPostProcessor {

	/**
	 * A contributed post-processor with its ordinal and the name of its class.
	 */
	interface Descriptor {
		IPostProcessor getPostProcessor();

		int getOrdinal();

		String getInstanceClassName();
	}
}

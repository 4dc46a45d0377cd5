/*
 * Stand-in for EMF Compare's IMergeCriterion (org.eclipse.emf.compare.merge), which no registry
 * serves: a criterion that the mergers asked for a difference must meet.
 */
package org.eclipse.emf.compare.merge;

public interface IMergeCriterion {

	boolean isApplicableTo(IMerger merger);
}

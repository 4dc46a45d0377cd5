/*
 * Stand-in for EMF Compare's DifferenceState (org.eclipse.emf.compare), which no registry serves:
 * the state of a difference during a merge.
 */
package org.eclipse.emf.compare;

public enum DifferenceState {
	UNRESOLVED, MERGED, DISCARDED
}

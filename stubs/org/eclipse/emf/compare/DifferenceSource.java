/*
 * Stand-in for EMF Compare's DifferenceSource (org.eclipse.emf.compare), which no registry serves:
 * the side a difference was found on.
 */
package org.eclipse.emf.compare;

public enum DifferenceSource {
	LEFT, RIGHT
}

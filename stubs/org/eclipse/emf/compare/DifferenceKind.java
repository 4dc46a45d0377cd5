/*
 * Stand-in for EMF Compare's DifferenceKind (org.eclipse.emf.compare), which no registry serves:
 * the kind of a difference.
 */
package org.eclipse.emf.compare;

public enum DifferenceKind {
	ADD, DELETE, CHANGE, MOVE
}

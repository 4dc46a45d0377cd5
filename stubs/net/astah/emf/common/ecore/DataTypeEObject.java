/*
 * Stand-in for the host modelling program's DataTypeEObject (net.astah.emf.common.ecore): the program
 * is not rebuilt. The type of model objects that stand for data values and have no identity of their
 * own.
 */
package net.astah.emf.common.ecore;

import org.eclipse.emf.ecore.EObject;

public interface DataTypeEObject extends EObject {
}

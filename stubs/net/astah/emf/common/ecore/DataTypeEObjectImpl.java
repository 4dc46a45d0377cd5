/*
 * Stand-in for the host modelling program's DataTypeEObjectImpl (net.astah.emf.common.ecore): the
 * program is not rebuilt. A data-value object of any EClass, storing its values reflectively.
 */
package net.astah.emf.common.ecore;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class DataTypeEObjectImpl extends DynamicEObjectImpl implements DataTypeEObject {

	public DataTypeEObjectImpl(EClass eClass) {
		super(eClass);
	}
}

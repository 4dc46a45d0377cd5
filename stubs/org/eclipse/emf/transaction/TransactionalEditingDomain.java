/*
 * Stand-in for EMF Transaction's TransactionalEditingDomain (org.eclipse.emf.transaction): its only
 * served build fails outside OSGi. A plain EMF editing domain over a resource set, with a command
 * stack and the reflective item providers.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

/**
 * A class here, over a plain command stack; in EMF Transaction this is an interface, made through
 * its Factory.
 */
public class TransactionalEditingDomain extends AdapterFactoryEditingDomain {

	public TransactionalEditingDomain(ResourceSet resourceSet) {
		super(new ReflectiveItemProviderAdapterFactory(), new BasicCommandStack(), resourceSet);
	}
}

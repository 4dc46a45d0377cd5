/*
 * Stand-in for EMF Compare RCP's AbstractRegistryEventListener
 * (org.eclipse.emf.compare.rcp.internal.extension), which no registry serves: reads the
 * contributions to one extension point, logging and skipping the bad ones.
 */
package org.eclipse.emf.compare.rcp.internal.extension;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Unlike EMF Compare's listener, this is no registry event listener, so contributions added or
 * removed later go unseen.
 */
public abstract class AbstractRegistryEventListener {
	private final String namespace;

	private final String extensionPointID;

	private final ILog log;

	public AbstractRegistryEventListener(String namespace, String extensionPointID, ILog log) {
		this.namespace = namespace;
		this.extensionPointID = extensionPointID;
		this.log = log;
	}

	/**
	 * Hands each element contributed to the extension point to {@link #addElement}. An element that
	 * fails (a class that cannot be made, a bad number) is logged as an error and skipped.
	 */
	public void readRegistry(IExtensionRegistry extensionRegistry) {
		for (IConfigurationElement element : extensionRegistry.getConfigurationElementsFor(namespace,
				extensionPointID)) {
			try {
				addElement(element);
			} catch (CoreException | RuntimeException e) {
				String message = "Invalid contribution of " + element.getContributor().getName() + " to " //$NON-NLS-1$ //$NON-NLS-2$
						+ namespace + '.' + extensionPointID + ": element '" + element.getName() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
				log.log(new Status(IStatus.ERROR, namespace, message, e));
			}
		}
	}

	/**
	 * Registers what the element contributes; elements of other names are ignored.
	 */
	protected abstract void addElement(IConfigurationElement element) throws CoreException;
}

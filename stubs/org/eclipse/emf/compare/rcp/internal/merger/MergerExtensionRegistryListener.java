/*
 * Stand-in for EMF Compare RCP's MergerExtensionRegistryListener
 * (org.eclipse.emf.compare.rcp.internal.merger), which no registry serves: adds each contributed
 * "merger" element, with its ranking, to a merger registry.
 */
package org.eclipse.emf.compare.rcp.internal.merger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.emf.compare.merge.IMerger;
import org.eclipse.emf.compare.rcp.internal.extension.AbstractRegistryEventListener;

public class MergerExtensionRegistryListener extends AbstractRegistryEventListener {
	private static final String TAG_MERGER = "merger"; //$NON-NLS-1$

	private static final String ATT_CLASS = "class"; //$NON-NLS-1$

	private static final String ATT_RANKING = "ranking"; //$NON-NLS-1$

	private final IMerger.Registry mergerRegistry;

	public MergerExtensionRegistryListener(String pluginID, String extensionPointID, ILog log,
			IMerger.Registry mergerRegistry) {
		super(pluginID, extensionPointID, log);
		this.mergerRegistry = mergerRegistry;
	}

	@Override
	protected void addElement(IConfigurationElement element) throws CoreException {
		if (TAG_MERGER.equals(element.getName())) {
			int ranking = Integer.parseInt(element.getAttribute(ATT_RANKING));
			IMerger merger = (IMerger) element.createExecutableExtension(ATT_CLASS);
			merger.setRanking(ranking);
			mergerRegistry.add(merger);
		}
	}
}

/*
 * Stand-in for EMF Compare RCP's PostProcessorFactoryRegistryListener
 * (org.eclipse.emf.compare.rcp.internal.postprocessor), which no registry serves: registers a
 * descriptor of each contributed "processor" element under its class name.
 */
package org.eclipse.emf.compare.rcp.internal.postprocessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.emf.compare.postprocessor.IPostProcessor;
import org.eclipse.emf.compare.rcp.internal.extension.AbstractRegistryEventListener;
import org.eclipse.emf.compare.rcp.internal.extension.IItemRegistry;

public class PostProcessorFactoryRegistryListener extends AbstractRegistryEventListener {
	private static final String TAG_POST_PROCESSOR = "processor"; //$NON-NLS-1$

	private static final String ATT_CLASS = "class"; //$NON-NLS-1$

	private static final String ATT_ORDINAL = "ordinal"; //$NON-NLS-1$

	private final IItemRegistry<IPostProcessor.Descriptor> registry;

	public PostProcessorFactoryRegistryListener(String pluginID, String extensionPointID, ILog log,
			IItemRegistry<IPostProcessor.Descriptor> registry) {
		super(pluginID, extensionPointID, log);
		this.registry = registry;
	}

	@Override
	protected void addElement(IConfigurationElement element) throws CoreException {
		if (TAG_POST_PROCESSOR.equals(element.getName())) {
			int ordinal = Integer.parseInt(element.getAttribute(ATT_ORDINAL));
			IPostProcessor postProcessor = (IPostProcessor) element.createExecutableExtension(ATT_CLASS);
			String className = element.getAttribute(ATT_CLASS);
			registry.add(className, new Descriptor(postProcessor, ordinal, className));
		}
	}

	private static class Descriptor implements IPostProcessor.Descriptor {
		private final IPostProcessor postProcessor;

		private final int ordinal;

		private final String className;

		Descriptor(IPostProcessor postProcessor, int ordinal, String className) {
			this.postProcessor = postProcessor;
			this.ordinal = ordinal;
			this.className = className;
		}

		public IPostProcessor getPostProcessor() {
			return postProcessor;
		}

		public int getOrdinal() {
			return ordinal;
		}

		public String getInstanceClassName() {
			return className;
		}
	}
}

/*
 * Listens to the "postProcessor" extension point in the org.eclipse.emf.compare.rcp namespace and
 * feeds post-processor descriptors into the given item registry, reporting problems through the
 * supplied log.
 */
package app.compare;

import org.eclipse.core.runtime.ILog;
import org.eclipse.emf.compare.postprocessor.IPostProcessor;
import org.eclipse.emf.compare.rcp.internal.extension.IItemRegistry;
import org.eclipse.emf.compare.rcp.internal.postprocessor.PostProcessorFactoryRegistryListener;

public class PostProcessorRegistryListener extends PostProcessorFactoryRegistryListener {
    public static final String EXTENSION_NAMESPACE = "org.eclipse.emf.compare.rcp";
    public static final String POST_PROCESSOR_EXTENSION_POINT = "postProcessor";

    public PostProcessorRegistryListener(ILog log, IItemRegistry<IPostProcessor.Descriptor> registry) {
        super(EXTENSION_NAMESPACE, POST_PROCESSOR_EXTENSION_POINT, log, registry);
    }
}

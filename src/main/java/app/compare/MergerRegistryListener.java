/*
 * Listens to the "merger" extension point in the org.eclipse.emf.compare.rcp namespace and feeds
 * contributed mergers into the given registry, reporting through the given log.
 */
package app.compare;

import org.eclipse.core.runtime.ILog;
import org.eclipse.emf.compare.merge.IMerger;
import org.eclipse.emf.compare.rcp.internal.merger.MergerExtensionRegistryListener;

public class MergerRegistryListener extends MergerExtensionRegistryListener {
    public static final String EXTENSION_NAMESPACE = "org.eclipse.emf.compare.rcp";
    public static final String MERGER_EXTENSION_POINT = "merger";

    public MergerRegistryListener(ILog log, IMerger.Registry registry) {
        super(EXTENSION_NAMESPACE, MERGER_EXTENSION_POINT, log, registry);
    }
}

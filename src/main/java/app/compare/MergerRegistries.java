package app.compare;

import org.eclipse.emf.compare.merge.ChangeMerger;
import org.eclipse.emf.compare.merge.IMerger;
import org.eclipse.emf.compare.merge.MergerRegistryImpl;

/**
 * The merger registry that merge jobs use. It holds a ChangeMerger from the start; the host hands
 * it to a MergerRegistryListener, which adds the contributed mergers.
 */
public final class MergerRegistries {
	/**
	 * Built once at class load and shared by every merge job in the process.
	 */
	public static final IMerger.Registry registry = createRegistry();

	private MergerRegistries() {
	}

	private static IMerger.Registry createRegistry() {
		IMerger.Registry result = new MergerRegistryImpl();
		IMerger changeMerger = new ChangeMerger();
		// The registry uses the highest-ranked merger that handles a diff, so contributed mergers
		// ranked above 10 take over from this one.
		changeMerger.setRanking(10);
		result.add(changeMerger);
		return result;
	}
}

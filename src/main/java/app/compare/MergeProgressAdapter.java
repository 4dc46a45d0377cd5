/*
 * Wraps a merger registry and attaches itself as an adapter to each diff passed to a merger
 * lookup, so it can count diffs and then watch their state changes. startProgress resets the
 * counters before each batch. Each diff that reaches MERGED or DISCARDED detaches the adapter and
 * advances the monitor by one. The first such event sizes the task to the number of diffs counted
 * up to that moment.
 */
package app.compare;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.merge.IMergeCriterion;
import org.eclipse.emf.compare.merge.IMerger;
import org.eclipse.osgi.util.NLS;

class MergeProgressAdapter extends AdapterImpl implements IMerger.Registry2 {
    private final IMerger.Registry2 delegate;
    private SubMonitor progressMonitor;
    private int totalCount;
    /**
     * Counts the diffs that reached a terminal state since startProgress. The count is 1-based in
     * the modulo check below.
     */
    private int processedCount;

    public MergeProgressAdapter(IMerger.Registry2 delegate) {
        this.delegate = Objects.requireNonNull(delegate, "registry");
    }

    public void startProgress(IProgressMonitor monitor) {
        this.progressMonitor = SubMonitor.convert(monitor, 10);
        this.progressMonitor.setTaskName("Analyzing merge dependencies...");
        // Resetting the counters lets the right-to-left batch count from zero after the
        // left-to-right batch.
        this.processedCount = 0;
        this.totalCount = 0;
    }

    public IMerger getHighestRankingMerger(Diff diff) {
        return this.delegate.getHighestRankingMerger(this.attachAdapter(diff));
    }

    public Collection<IMerger> getMergers(Diff diff) {
        return this.delegate.getMergers(this.attachAdapter(diff));
    }

    public Iterator<IMerger> getMergersByRankDescending(Diff diff, IMergeCriterion predicate) {
        return this.delegate.getMergersByRankDescending(this.attachAdapter(diff), predicate);
    }

    /**
     * Methods that change the registry pass straight through, and only lookups attach the adapter.
     */
    public IMerger add(IMerger merger) {
        return this.delegate.add(merger);
    }

    public IMerger remove(String key) {
        return this.delegate.remove(key);
    }

    public void clear() {
        this.delegate.clear();
    }

    public void notifyChanged(Notification msg) {
        if (this.progressMonitor != null) {
            Object notifier = msg.getNotifier();
            // 10 is the feature ID of the diff's state
            if (notifier instanceof Diff && msg.getFeatureID(Diff.class) == 10) {
                Diff diff = (Diff)msg.getNotifier();
                switch(diff.getState()) {
                    case MERGED:
                    case DISCARDED:
                        diff.eAdapters().remove(this);
                        // The post-increment compares the old value, so the task begins on the
                        // first terminal diff. Its size is the totalCount that setTarget had
                        // counted by then.
                        if (this.processedCount++ == 0) {
                            this.progressMonitor.beginTask("Merging differences...", this.totalCount);
                        }

                        // Cancellation is checked and the label updated on diffs 1, 101, 201 and
                        // so on. A cancel throws OperationCanceledException out of the merge.
                        if (this.processedCount % 100 == 1) {
                            if (this.progressMonitor.isCanceled()) {
                                throw new OperationCanceledException();
                            }

                            this.progressMonitor.setTaskName(NLS.bind("Merging differences {0} of {1}...", this.processedCount, this.totalCount));
                        }

                        this.progressMonitor.worked(1);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Counts each attach to a Diff without storing the target.
     */
    public void setTarget(Notifier newTarget) {
        if (newTarget instanceof Diff) {
            ++this.totalCount;
        }

    }

    private <T extends Notifier> T attachAdapter(T notifier) {
        EList<Adapter> adapters = notifier.eAdapters();
        // The contains check stops a diff from being counted twice when several lookups hit it.
        if (!adapters.contains(this)) {
            adapters.add(this);
        }

        return notifier;
    }
}

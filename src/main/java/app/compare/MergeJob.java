/*
 * Applies chosen differences in both directions inside one transaction and then repairs what the
 * merge left behind. run splits its progress 80/20 between mergeDifferences and a post-process
 * task, which is published in the job context while the transaction runs. mergeDifferences copies
 * the left-to-right diffs and then the right-to-left diffs through a batch merger. Next, using the
 * comparison reached from the first diff, it re-resolves plain cross-reference proxies, gathers
 * the objects touched by merged or discarded diffs, and runs an identifier adjustment command over
 * them. A MergeProgressAdapter wraps the merger registry so that state changes on each diff drive
 * the progress monitor.
 */
package app.compare;

import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.astah.emf.common.ecore.EcoreHelper;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.command.IdentityCommand;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.compare.AttributeChange;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.DifferenceState;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.compare.ResourceAttachmentChange;
import org.eclipse.emf.compare.internal.utils.ComparisonUtil;
import org.eclipse.emf.compare.merge.AbstractMerger;
import org.eclipse.emf.compare.merge.BatchMerger;
import org.eclipse.emf.compare.merge.IBatchMerger;
import org.eclipse.emf.compare.merge.IMerger;
import org.eclipse.emf.compare.utils.MatchUtil;
import org.eclipse.emf.compare.utils.ReferenceUtil;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class MergeJob extends EditingJob {
    /**
     * Diffs to copy from the left side to the right. It must not be null but may be empty.
     */
    protected final Collection<Diff> leftToRight;
    protected final Collection<Diff> rightToLeft;
    /**
     * getOrCreateMerger creates the merger lazily unless setMerger injected one first.
     */
    protected IBatchMerger merger;
    /**
     * Set only when getOrCreateMerger builds the default merger. It stays null when a merger is
     * injected, and progress is then not tracked per diff.
     */
    private MergeProgressAdapter dependencyAdapter;

    public MergeJob(TransactionalEditingDomain domain, Collection<Diff> leftToRight, Collection<Diff> rightToLeft) {
        super(domain, CompareMessages.MergeJob_name);
        this.setPriority(INTERACTIVE);
        this.leftToRight = Objects.requireNonNull(leftToRight, "leftToRight");
        this.rightToLeft = Objects.requireNonNull(rightToLeft, "rightToLeft");
    }

    public IBatchMerger getOrCreateMerger() {
        if (this.merger == null) {
            // The assignment inside the constructor call both builds the adapter and keeps it, so
            // mergeBothDirections can restart its progress before each batch. The cast assumes
            // MergerRegistries.registry implements Registry2.
            this.merger = new BatchMerger(this.dependencyAdapter = new MergeProgressAdapter((IMerger.Registry2) MergerRegistries.registry));
        }
        return this.merger;
    }

    public void setMerger(IBatchMerger batchMerger) {
        this.merger = batchMerger;
    }

    protected IStatus run(IProgressMonitor monitor) {
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        MergeTasks.PostProcessTask postProcessor = new MergeTasks.PostProcessTask();
        // The post processor is put into the context before the transaction, so code running
        // during the merge can find it under POST_PROCESSOR. It is removed once runInTransaction
        // returns.
        this.getContext().put(ContextKeys.POST_PROCESSOR, postProcessor);
        // Merging and post-processing run in one transaction, and the 80 and 20 ticks add up to
        // the 100 allotted above.
        IStatus status = runInTransaction(() -> {
            mergeDifferences(progress.split(80));
            progress.setTaskName("Post-processing the merged changes...");
            postProcessor.process(progress.split(20));
        });

        this.getContext().remove(ContextKeys.POST_PROCESSOR);

        progress.done();
        return status;
    }

    protected IStatus mergeDifferences(IProgressMonitor monitor) {
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        // Merging takes 75 of the 100 ticks. The rest is split 5, 2 and 18 among proxy resolution,
        // object collection and ID adjustment.
        this.mergeBothDirections(progress.split(75));

        // Only the first diff is used, to reach the Comparison. The later steps scan every
        // difference of that comparison, not only the diffs passed in. If both collections are
        // empty, all the later steps are skipped.
        Iterator<Diff> iterator = Iterables.concat(this.leftToRight, this.rightToLeft).iterator();
        if (iterator.hasNext()) {
            Diff diff = iterator.next();
            Comparison comparison = ComparisonUtil.getComparison(diff);
            this.processCrossDomainReferences(comparison, progress.split(5));
            Set<EObject> affectedElements = this.collectAffectedObjects(comparison, progress.split(2));
            // No ID adjustment command is built when no object was touched.
            if (!affectedElements.isEmpty()) {
                this.adjustDuplicateIds(affectedElements, progress.split(18));
            }
        }

        return Status.OK_STATUS;
    }

    void mergeBothDirections(IProgressMonitor monitor) {
        // Each diff gets one tick, so each direction's share follows its size; for example, 30
        // left and 10 right diffs get 30 and 10 ticks.
        SubMonitor progress = SubMonitor.convert(monitor, this.leftToRight.size() + this.rightToLeft.size());
        if (!this.leftToRight.isEmpty()) {
            progress.setTaskName("Merging left differences to right...");
            IBatchMerger merger = this.getOrCreateMerger();
            // The adapter is null when setMerger injected the merger, and the batch then runs
            // without per-diff progress.
            if (this.dependencyAdapter != null) {
                this.dependencyAdapter.startProgress(progress.split(this.leftToRight.size()));
            }

            // No monitor is passed to the merger, so progress here comes only from the adapter's
            // diff notifications.
            merger.copyAllLeftToRight(this.leftToRight, null);
        }

        if (!this.rightToLeft.isEmpty()) {
            progress.setTaskName("Merging right differences to left...");
            IBatchMerger merger = this.getOrCreateMerger();
            if (this.dependencyAdapter != null) {
                this.dependencyAdapter.startProgress(progress.split(this.rightToLeft.size()));
            }

            merger.copyAllRightToLeft(this.rightToLeft, null);
        }

        progress.done();
    }

    void adjustDuplicateIds(Collection<EObject> affectedObjects, IProgressMonitor monitor) {
        SubMonitor progress = SubMonitor.convert(monitor, 1);
        progress.setTaskName("Adjusting for duplicate identifiers...");
        // The trailing IdentityCommand keeps the compound command from being empty even when the
        // adjustment adds no sub-commands.
        CompoundCommand command = CommandBuilder.createIdAdjustmentCommand(this.editingDomain, affectedObjects);
        command.append(IdentityCommand.INSTANCE);
        CommandExecutor.execute(command);
        progress.done();
    }

    void processCrossDomainReferences(Comparison comparison, IProgressMonitor monitor) {
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        progress.setTaskName("Processing cross domain references...");
        // Keeps only reference changes in a terminal state on plain cross references: not
        // containment, no opposite, proxies resolved, and not a MOVE.
        List<ReferenceChange> changes = comparison.getDifferences().stream().filter(AbstractMerger::isInTerminalState).filter(ReferenceChange.class::isInstance).map(ReferenceChange.class::cast).filter((ref) -> {
            return !ref.getReference().isContainment() && ref.getReference().getEOpposite() == null && ref.getReference().isResolveProxies() && ref.getKind() != DifferenceKind.MOVE;
        }).collect(Collectors.toList());
        progress.worked(1);
        // After one tick for filtering, beginTask rescales the remaining work to one tick per
        // change.
        progress.beginTask(null, changes.size());
        for (ReferenceChange change : changes) {
            Match match = change.getMatch();
            // getDifferenceSource chooses the side whose object is inspected.
            DifferenceSource source = this.getDifferenceSource(change);
            EObject context = MatchUtil.getMatchedObject(match, source);
            if (context != null) {
                EReference ref = change.getReference();
                Object target = ReferenceUtil.safeEGet(context, ref);
                // For a many-valued reference, the diff's value is found in the list with equals.
                // If EcoreHelper.resolve returns a different object, that slot is replaced in
                // place and its position is kept.
                if (ref.isMany()) {
                    EList list = (EList) target;
                    EObject proxy = change.getValue();
                    int index = list.indexOf(proxy);
                    if (index >= 0) {
                        EObject resolved = EcoreHelper.resolve(proxy);
                        if (resolved != proxy) {
                            list.set(index, resolved);
                        }
                    }
                } else if (target != null) {
                    // A single-valued reference is resolved only when both matched sides hold the
                    // very same target object. A different value on the other side is left alone.
                    EObject oppositeContext = MatchUtil.getMatchedObject(match, this.opposite(source));
                    if (oppositeContext != null && target == ReferenceUtil.safeEGet(oppositeContext, ref)) {
                        EObject resolved = EcoreHelper.resolve((EObject) target);
                        if (resolved != target) {
                            ReferenceUtil.safeESet(context, ref, resolved);
                        }
                    }
                }
            }

            progress.worked(1);
        }

        progress.done();
    }

    /**
     * Gathers, by identity, the objects touched by each merged or discarded diff on the side
     * chosen by getDifferenceSource. For a reference change these are the owner and, for
     * containment, the contained value. For attribute and resource-attachment changes it is the
     * owner. Other diff kinds add nothing but still count for progress.
     */
    Set<EObject> collectAffectedObjects(Comparison comparison, IProgressMonitor monitor) {
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        progress.setTaskName("Collecting affected objects...");
        List<Diff> diffs = comparison.getDifferences().stream().filter(AbstractMerger::isInTerminalState).collect(Collectors.toList());
        progress.worked(1);
        progress.beginTask(null, diffs.size());
        // The identity set keeps two distinct objects that are equal by equals as separate
        // entries.
        Set<EObject> mergedObjects = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Diff diff : diffs) {
            EObject context;
            if (diff instanceof ReferenceChange) {
                DifferenceSource source = this.getDifferenceSource(diff);
                ReferenceChange refChange = (ReferenceChange) diff;
                if (refChange.getReference().isContainment()) {
                    // The contained value is mapped through its own Match to pick its copy on the
                    // chosen side.
                    Match valueMatch = comparison.getMatch(refChange.getValue());
                    if (valueMatch != null) {
                        EObject value = MatchUtil.getMatchedObject(valueMatch, source);
                        if (value != null) {
                            mergedObjects.add(value);
                        }
                    }
                }

                context = MatchUtil.getMatchedObject(diff.getMatch(), source);
                if (context != null) {
                    mergedObjects.add(context);
                }
            } else if (diff instanceof AttributeChange || diff instanceof ResourceAttachmentChange) {
                DifferenceSource source = this.getDifferenceSource(diff);
                context = MatchUtil.getMatchedObject(diff.getMatch(), source);
                if (context != null) {
                    mergedObjects.add(context);
                }
            }

            progress.worked(1);
        }

        progress.done();
        return mergedObjects;
    }

    /**
     * For a MERGED diff the opposite of its source is used, and any other state keeps the source.
     * For example, a MERGED LEFT diff gives RIGHT, and a DISCARDED LEFT diff stays LEFT.
     */
    private DifferenceSource getDifferenceSource(Diff diff) {
        return diff.getState() == DifferenceState.MERGED ? this.opposite(diff.getSource()) : diff.getSource();
    }

    /**
     * Any source other than LEFT maps to LEFT.
     */
    private DifferenceSource opposite(DifferenceSource source) {
        return source == DifferenceSource.LEFT ? DifferenceSource.RIGHT : DifferenceSource.LEFT;
    }
}

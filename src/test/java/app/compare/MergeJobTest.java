/*
 * Diffs two node trees in separate resource sets and runs MergeJob on them. The job merges one
 * list of diffs left to right and the other right to left, inside a transactional editing domain
 * on the left set. The tests check the merged content, that copied nodes get new IDs, the final
 * diff states, progress ticks, post-process tasks queued through the job's context, and full
 * rollback when the merger throws.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.compare.*;
import org.eclipse.emf.compare.match.DefaultEqualityHelperFactory;
import org.eclipse.emf.compare.merge.*;
import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MergeJobTest {
	static final EcoreFactory F = EcoreFactory.eINSTANCE;
	static final EClass NODE = F.createEClass();
	static final EAttribute ID = F.createEAttribute(), NAME = F.createEAttribute();
	static final EReference KIDS = F.createEReference(), TYPE = F.createEReference();
	/**
	 * One entry per post-process task run, telling whether every diff was already terminal when
	 * that task ran.
	 */
	static final List<Boolean> RUNS = new ArrayList<>();
	static {
		EPackage p = F.createEPackage();
		p.getEClassifiers().add(NODE);
		ID.setID(true);
		KIDS.setContainment(true);
		KIDS.setUpperBound(-1);
		for (EStructuralFeature f : List.of(ID, NAME, KIDS, TYPE)) {
			f.setName(f == ID ? "id" : f == NAME ? "name" : f == KIDS ? "kids" : "type");
			// TYPE points into Ecore's own classifiers, so merging it involves a reference that
			// leaves the compared models.
			f.setEType(f == KIDS ? NODE : f == TYPE ? EcorePackage.Literals.ECLASSIFIER : EcorePackage.Literals.ESTRING);
			NODE.getEStructuralFeatures().add(f);
		}
	}

	ResourceSet ls = new ResourceSetImpl(), rs = new ResourceSetImpl();
	/**
	 * a and b share the ID "x" but are matched only to null, so they yield an add and a delete
	 * rather than one match.
	 */
	EObject a = node("x", "a"), b = node("x", "b"), lRoot = node("r", "root", a), rRoot = node("r", "root2", b);
	List<Diff> d;

	static EObject node(String id, String name, EObject... kids) {
		EObject n = EcoreUtil.create(NODE);
		n.eSet(ID, id);
		n.eSet(NAME, name);
		((List<Object>) n.eGet(KIDS)).addAll(List.of(kids));
		return n;
	}

	static Match match(EObject left, EObject right) {
		Match m = CompareFactory.eINSTANCE.createMatch();
		m.setLeft(left);
		m.setRight(right);
		return m;
	}

	@BeforeEach
	void compare() {
		ls.getResources().add(new ResourceImpl(URI.createURI("l")));
		ls.getResources().get(0).getContents().add(lRoot);
		rs.getResources().add(new ResourceImpl(URI.createURI("r")));
		rs.getResources().get(0).getContents().add(rRoot);
		rRoot.eSet(TYPE, EcorePackage.Literals.EINT);
		Comparison c = CompareFactory.eINSTANCE.createComparison();
		// The diff engine reads the equality helper from the comparison's adapters.
		c.eAdapters().add(new DefaultEqualityHelperFactory().createEqualityHelper());
		Match m = match(lRoot, rRoot);
		c.getMatches().add(m);
		m.getSubmatches().addAll(List.of(match(a, null), match(null, b)));
		new CustomDiffEngine().diff(c, new BasicMonitor());
		d = c.getDifferences(); // name, add a, delete b, type
		assertEquals(4, d.size());
	}

	MergeJob job(int split) {
		// The first split diffs form the list merged left to right, and the rest form the list
		// merged right to left, within an editing domain over the left resource set.
		return new MergeJob(new TransactionalEditingDomain(ls), d.subList(0, split), d.subList(split, 4));
	}

	/**
	 * Before delegating to ChangeMerger, each copy queues a task on the post-processor stored in
	 * the running job's context. This only works while the merge runs inside an EditingJob.
	 */
	static class PostMerger extends ChangeMerger {
		public void copyLeftToRight(Diff diff, Monitor m) {
			queue(diff);
			super.copyLeftToRight(diff, m);
		}

		public void copyRightToLeft(Diff diff, Monitor m) {
			queue(diff);
			super.copyRightToLeft(diff, m);
		}

		void queue(Diff diff) {
			// The diff list is captured now but checked only when the task runs later.
			List<Diff> all = diff.getMatch().getComparison().getDifferences();
			((MergeTasks.PostProcessTask) ((EditingJob) Job.getJobManager().currentJob()).getContext()
					.get(ContextKeys.POST_PROCESSOR)).add(() -> RUNS.add(all.stream().allMatch(AbstractMerger::isInTerminalState)));
		}
	}

	@Test
	void mergeJob() throws Exception {
		EObject proxy = F.createEDataType();
		((InternalEObject) proxy).eSetProxyURI(URI.createURI("http://www.eclipse.org/emf/2002/Ecore#//EString"));
		// the right side holds an unresolved cross-domain reference when merged
		rRoot.eSet(TYPE, proxy);
		// Moves the "add a" diff to the front so that job(1) accepts only that diff.
		d.add(0, d.remove(1)); // left to right: add a; right to left: name, delete b, type
		MergeJob job = job(1);
		PostMerger post = new PostMerger();
		// The merger is added to the shared registry with ranking 20 and removed by class name in
		// the finally block, so later tests see the registry unchanged.
		post.setRanking(20);
		MergerRegistries.registry.add(post);
		try {
			job.schedule();
			job.join();
		} finally {
			MergerRegistries.registry.remove(PostMerger.class.getName());
		}
		assertTrue(job.getResult().isOK() && job.editingDomain.getCommandStack().canUndo());
		// One task was queued per merged diff, four in all. Each task found every diff terminal,
		// so the tasks run only after both directions finish.
		assertEquals(List.of(true, true, true, true), RUNS);
		EObject copyA = ((List<EObject>) rRoot.eGet(KIDS)).get(0), copyB = ((List<EObject>) lRoot.eGet(KIDS)).get(1);
		// The copies keep their names while the originals keep ID "x". The left root took the
		// right's name because the name diff went right to left.
		assertEquals(List.of("a", "b", "root2", "x", "x"), List.of(copyA.eGet(NAME), copyB.eGet(NAME), lRoot.eGet(NAME), a.eGet(ID), b.eGet(ID)));
		assertNotEquals("x", copyA.eGet(ID));
		assertNotEquals("x", copyB.eGet(ID));
		// Reading without resolving shows that the left side holds the real EString classifier
		// rather than the proxy.
		assertSame(EcorePackage.Literals.ESTRING, lRoot.eGet(TYPE, false));
		// accepted diffs are merged, rejected ones discarded
		assertEquals(List.of(DifferenceState.MERGED, DifferenceState.DISCARDED, DifferenceState.DISCARDED, DifferenceState.DISCARDED),
				d.stream().map(Diff::getState).toList());
	}

	@Test
	void progressTicksAsEachDirectionMerges() {
		List<Long> ticks = new ArrayList<>();
		// run is called directly on this thread. Each worked call records how many diffs are
		// terminal at that moment.
		IStatus status = job(2).run(new NullProgressMonitor() {
			public void worked(int work) {
				ticks.add(d.stream().filter(AbstractMerger::isInTerminalState).count());
			}
		});
		assertTrue(status.isOK());
		// A count of 1 falls inside the first direction and 3 inside the second, so progress is
		// reported as each direction merges rather than only at the end.
		assertTrue(ticks.contains(1L));
		assertTrue(ticks.contains(3L));
	}

	@Test
	void failingMergeGivesErrorStatus() throws Exception {
		RuntimeException boom = new IllegalStateException("boom");
		MergeJob job = job(2);
		// The right-to-left batch completes and then throws, leaving the left model half merged.
		job.setMerger(new BatchMerger(MergerRegistries.registry) {
			public void copyAllRightToLeft(Iterable<? extends Diff> diffs, Monitor m) {
				super.copyAllRightToLeft(diffs, m);
				throw boom;
			}
		});
		job.schedule();
		job.join();
		assertEquals(IStatus.ERROR, job.getResult().getSeverity());
		assertSame(boom, job.getResult().getException());
		// The post-processor is removed from the context after the failure.
		assertNull(job.getContext().get(ContextKeys.POST_PROCESSOR));
		// the half-merged left model is rolled back, with nothing left to undo or redo
		assertEquals(List.of(a), lRoot.eGet(KIDS));
		assertFalse(lRoot.eIsSet(TYPE));
		// Undo and redo are both empty after the rollback.
		assertFalse(job.editingDomain.getCommandStack().canUndo() || job.editingDomain.getCommandStack().canRedo());
	}
}

/*
 * Builds a one-class metamodel with two pairs of opposite references and one containment, diffs
 * left nodes against empty right nodes, and checks which reference changes FilteredEquiEngine
 * groups into equivalences. Checking the owned change alone links nothing. Computing over the
 * whole comparison links each opposite pair and leaves the containment change alone.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.compare.*;
import org.eclipse.emf.compare.match.DefaultEqualityHelperFactory;
import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

class FilteredEquiEngineTest {
	static final EClass NODE = EcoreFactory.eINSTANCE.createEClass();
	/**
	 * An upper bound of -1 makes a reference many-valued, and ref adds each reference to NODE in
	 * declaration order.
	 */
	static final EReference PEERS = ref("peers", -1), PEERS_OF = ref("peersOf", -1), OWNED = ref("owned", -1),
			OWNER = ref("owner", 1), ITEMS = ref("items", -1);

	static {
		EPackage p = EcoreFactory.eINSTANCE.createEPackage();
		p.setName("e");
		p.setNsURI("http://e");
		p.getEClassifiers().add(NODE);
		// Opposites are set in both directions so that each pair is bidirectional.
		PEERS.setEOpposite(PEERS_OF);
		PEERS_OF.setEOpposite(PEERS);
		OWNED.setEOpposite(OWNER);
		OWNER.setEOpposite(OWNED);
		ITEMS.setContainment(true);
	}

	private static EReference ref(String name, int upper) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(NODE);
		r.setUpperBound(upper);
		NODE.getEStructuralFeatures().add(r);
		return r;
	}

	@SuppressWarnings("unchecked")
	@Test
	void equivalences() {
		EObject n1 = EcoreUtil.create(NODE), n2 = EcoreUtil.create(NODE);
		((List<EObject>) n1.eGet(PEERS)).add(n2);
		((List<EObject>) n1.eGet(OWNED)).add(n2);
		((List<EObject>) n1.eGet(ITEMS)).add(EcoreUtil.create(NODE));
		Comparison c = CompareFactory.eINSTANCE.createComparison();
		// The diff engine reads the equality helper from the comparison's adapters, so one is
		// attached before diffing.
		c.eAdapters().add(new DefaultEqualityHelperFactory().createEqualityHelper());
		for (EObject left : List.of(n1, n2)) {
			Match m = CompareFactory.eINSTANCE.createMatch();
			m.setLeft(left);
			// Each right side is a fresh, empty node. Every value set on the left therefore shows
			// up as a change: peers, owned and items on n1, and the opposite ends peersOf and
			// owner on n2, five in all.
			m.setRight(EcoreUtil.create(NODE));
			c.getMatches().add(m);
		}
		new CustomDiffEngine().diff(c, new BasicMonitor());
		assertEquals(5, c.getDifferences().size());
		ReferenceChange peers = change(c, PEERS), peersOf = change(c, PEERS_OF), owned = change(c, OWNED),
				owner = change(c, OWNER), items = change(c, ITEMS);
		FilteredEquiEngine engine = new FilteredEquiEngine();
		// Checking the owned change on its own is expected to create nothing, either on the change
		// or on the comparison.
		engine.checkForEquivalences(c, owned);
		assertNull(owned.getEquivalence());
		assertTrue(c.getEquivalences().isEmpty());

		engine.computeEquivalences(c);
		assertEquals(Set.of(peers, peersOf), Set.copyOf(peers.getEquivalence().getDifferences()));
		// the owner side's own check still links the pair
		assertEquals(Set.of(owner, owned), Set.copyOf(owner.getEquivalence().getDifferences()));
		// The containment change has no opposite, so it stays without an equivalence.
		assertNull(items.getEquivalence());
		// Two equivalences result: one for peers and peersOf, one for owned and owner.
		assertEquals(2, c.getEquivalences().size());
	}

	private static ReferenceChange change(Comparison c, EReference ref) {
		return c.getDifferences().stream().map(ReferenceChange.class::cast).filter(d -> d.getReference() == ref)
				.findFirst().orElseThrow();
	}
}

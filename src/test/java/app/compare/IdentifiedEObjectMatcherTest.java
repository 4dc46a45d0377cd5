/*
 * Runs IdentifiedEObjectMatcher over small node trees keyed by a string ID attribute. It checks
 * which objects are matched by ID across left, right and origin, how the matches nest, and which
 * unmatched objects are handed to the delegate matcher, side by side.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.eclipse.emf.compare.*;
import org.eclipse.emf.compare.match.DefaultEqualityHelperFactory;
import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

class IdentifiedEObjectMatcherTest {
	/**
	 * N carries a string ID attribute and a many-valued containment reference to itself.
	 */
	static final EClass N = EcoreFactory.eINSTANCE.createEClass();
	static {
		EPackage p = EcoreFactory.eINSTANCE.createEPackage();
		p.setNsURI("n");
		p.getEClassifiers().add(N);
		EAttribute id = EcoreFactory.eINSTANCE.createEAttribute();
		id.setName("id");
		id.setEType(EcorePackage.Literals.ESTRING);
		id.setID(true);
		EReference kids = EcoreFactory.eINSTANCE.createEReference();
		kids.setName("kids");
		kids.setEType(N);
		kids.setUpperBound(-1);
		kids.setContainment(true);
		N.getEStructuralFeatures().addAll(List.of(id, kids));
	}

	private static EObject node(String id, EObject... kids) {
		EObject o = EcoreUtil.create(N);
		o.eSet(N.getEStructuralFeature("id"), id);
		((List<EObject>) o.eGet(N.getEStructuralFeature("kids"))).addAll(List.of(kids));
		return o;
	}

	// runs the matcher; returns the comparison and the objects handed to the delegate per side
	private static Comparison match(EObject left, EObject right, EObject origin, List<List<EObject>> handed) {
		Comparison c = CompareFactory.eINSTANCE.createComparison();
		c.eAdapters().add(new DefaultEqualityHelperFactory().createEqualityHelper());
		// The delegate drains the left, right and origin iterators in that order, so handed gains
		// three lists per call.
		new IdentifiedEObjectMatcher((cmp, l, r, o, m) -> {
			for (Iterator<? extends EObject> it : List.of(l, r, o)) {
				List<EObject> side = new ArrayList<>();
				it.forEachRemaining(side::add);
				handed.add(side);
			}
		}, new PackageIdComputation(ConverterRegistry.createDefault())).createMatches(c, all(left), all(right),
				all(origin), null);
		return c;
	}

	private static Iterator<EObject> all(EObject root) {
		// getAllContents on a list yields the root and then its descendants without resolving
		// proxies. A missing side becomes an empty iterator.
		return root == null ? Collections.emptyIterator() : EcoreUtil.getAllContents(List.of(root), false);
	}

	@Test
	void matchingById() {
		EObject ly = node("y"), lx = node("x", ly), l = node("r", lx);
		EObject ry = node("y"), rz = node("z"), r = node("r", ry, rz);
		List<List<EObject>> handed = new ArrayList<>();
		// Worked case: r matches r and y matches y. Left-only x and right-only z are not matched
		// here and go to the delegate, which leaves two matches.
		List<Match> matches = match(l, r, null, handed).getMatches();
		assertEquals(2, matches.size());
		assertSame(l, matches.get(0).getLeft());
		assertSame(r, matches.get(0).getRight());
		assertTrue(matches.get(0).getSubmatches().isEmpty());
		// y sat under the left-only match of x and is lifted to the top level
		assertSame(ly, matches.get(1).getLeft());
		assertSame(ry, matches.get(1).getRight());
		// The delegate received x on the left, z on the right and nothing from the absent origin.
		assertEquals(List.of(List.of(lx), List.of(rz), List.of()), handed);
	}

	@Test
	void originOnlyHandedBackTwoSidedKept() {
		EObject la = node("a"), oa = node("a"), oo = node("o"), o = node("r", oa, oo);
		List<List<EObject>> handed = new ArrayList<>();
		// Three-way case: a exists on the left and in the origin, so it is kept as a submatch of
		// the root. o exists only in the origin, so it is handed to the delegate.
		Match root = match(node("r", la), node("r"), o, handed).getMatches().get(0);
		assertSame(o, root.getOrigin());
		Match a = root.getSubmatches().get(0);
		assertSame(la, a.getLeft());
		assertSame(oa, a.getOrigin());
		assertEquals(1, root.getSubmatches().size());
		assertEquals(List.of(List.of(), List.of(), List.of(oo)), handed);
	}
}

/*
 * Checks the equality helper made by UriAwareEqualityHelperFactory on classes held in separate
 * resources. The tests cover classes whose URIs share a path, classes under matched packages,
 * classes matched explicitly, and proxies pointing elsewhere. Pathmap, platform and
 * package-namespace URIs are expected to match only when they are equal.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.match.eobject.ProximityEObjectMatcher.DistanceFunction;
import org.eclipse.emf.compare.utils.IEqualityHelper;
import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.junit.jupiter.api.Test;

class UriAwareEqualityHelperFactoryTest {
	private static final EcoreFactory F = EcoreFactory.eINSTANCE;

	/**
	 * Puts an unnamed root package into a new resource at the given URI, with a named subpackage
	 * holding the classes. Each class's URI is therefore built from the resource URI and its path
	 * under the root.
	 */
	private static EPackage pkg(String uri, String sub, String... names) {
		var root = F.createEPackage();
		var p = F.createEPackage();
		p.setName(sub);
		root.getESubpackages().add(p);
		for (String n : names) {
			var c = F.createEClass();
			c.setName(n);
			p.getEClassifiers().add(c);
		}
		new ResourceImpl(URI.createURI(uri)).getContents().add(root);
		return p;
	}

	/**
	 * Each pair of arguments becomes one match, left then right, in a comparison whose equality
	 * helper comes from the factory under test.
	 */
	private static IEqualityHelper helper(DistanceFunction d, EObject... pairs) {
		var c = CompareFactory.eINSTANCE.createComparison();
		c.eAdapters().add(new UriAwareEqualityHelperFactory(d).createEqualityHelper());
		for (int i = 0; i < pairs.length; i += 2) {
			Match m = CompareFactory.eINSTANCE.createMatch();
			m.setLeft(pairs[i]);
			m.setRight(pairs[i + 1]);
			c.getMatches().add(m);
		}
		return c.getEqualityHelper();
	}

	@Test
	void uriAwareEquality() {
		EPackage p = pkg("a.xmi", "p", "A", "X"), q = pkg("b.xmi", "q", "A", "B", "Y");
		EObject a = p.getEClassifier("A"), x = p.getEClassifier("X"), a2 = q.getEClassifier("A");
		var proxy = F.createEClass();
		proxy.setName("A");
		((InternalEObject) proxy).eSetProxyURI(URI.createURI("c.xmi#//r/A"));
		q.getEClassifiers().add(proxy);
		// Matches p with q and x with Y.
		IEqualityHelper h = helper(new IdentityDistanceFunction(), p, q, x, q.getEClassifier("Y"));
		// Same path "p/A" in a different resource matches.
		assertTrue(h.matchingValues(a, pkg("b.xmi", "p", "A").getEClassifier("A")));
		assertTrue(h.matchingValues(x, q.getEClassifier("Y")));
		// a and a2 differ in path but are expected to match while their packages p and q form a
		// match.
		assertTrue(h.matchingValues(a, a2));
		assertFalse(h.matchingValues(a, q.getEClassifier("B")));
		// A proxy named A inside q points to c.xmi and does not match.
		assertFalse(h.matchingValues(a, proxy));
	}

	@Test
	void differentClassesAtSameUriMatch() {
		EObject a = pkg("a.xmi", "p", "A").getEClassifier("A");
		var type = F.createEDataType();
		type.setName("A");
		pkg("a.xmi", "p").getEClassifiers().add(type);
		// a is matched only with nothing on the right.
		IEqualityHelper h = helper(new IdentityDistanceFunction(), a, null);
		// The data type sits at the same URI as a and matches it even though it is of another
		// class.
		assertTrue(h.matchingValues(a, type));
		// a is matched, so a same-class object at its URI is not matched by distance either
		assertFalse(h.matchingValues(a, pkg("a.xmi", "p", "A").getEClassifier("A")));
	}

	@Test
	void pathmapPlatformAndPackageUrisMatchOnlyWhenEqual() {
		// A composite distance function with no members, so no match can come from distance.
		var none = new CompositeDistanceFunction();
		for (String u : new String[] { "pathmap://LIB/a.xmi", "platform:/plugin/x/a.ecore", EcorePackage.eNS_URI }) {
			EObject a = pkg(u, "p", "A").getEClassifier("A"), other = pkg("b.xmi", "p", "A").getEClassifier("A");
			IEqualityHelper h = helper(none);
			// u is passed as the failure message, which names the URI scheme that failed.
			assertTrue(h.matchingValues(a, pkg(u, "p", "A").getEClassifier("A")), u);
			assertFalse(h.matchingValues(a, other), u);
			assertFalse(h.matchingValues(other, a), u);
		}
	}
}

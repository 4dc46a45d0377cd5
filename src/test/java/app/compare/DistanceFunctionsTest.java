/*
 * Checks the distance functions used for matching: identity by name and container, data type
 * objects by position, ExtraInfo by owner, and the composite that asks its functions in turn.
 * Helpers build packages whose annotation holds two data type objects. Other helpers build
 * comparisons from left-right pairs and functions that return a fixed answer.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.astah.emf.common.ecore.DataTypeEObjectImpl;
import net.astah.model.extension.ExtensionModelPackage.ExtensionModelFactory;

import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.match.DefaultEqualityHelperFactory;
import org.eclipse.emf.compare.match.eobject.ProximityEObjectMatcher.DistanceFunction;
import org.eclipse.emf.ecore.*;
import org.junit.jupiter.api.Test;

class DistanceFunctionsTest {
	private static final EcoreFactory F = EcoreFactory.eINSTANCE;
	private static final double MAX = Double.MAX_VALUE, INF = Double.POSITIVE_INFINITY;

	private static EPackage pkg(String... names) {
		var p = F.createEPackage();
		for (String n : names) {
			var c = F.createEClass();
			c.setName(n);
			p.getEClassifiers().add(c);
		}
		var a = F.createEAnnotation();
		var v = F.createEClass();
		// Both data type objects share one EClass, so only their place in the annotation tells
		// them apart.
		a.getContents().addAll(List.of(new DataTypeEObjectImpl(v), new DataTypeEObjectImpl(v)));
		p.getEAnnotations().add(a);
		return p;
	}

	private static Comparison comparison(EObject... pairs) {
		var c = CompareFactory.eINSTANCE.createComparison();
		c.eAdapters().add(new DefaultEqualityHelperFactory().createEqualityHelper());
		// Arguments are taken two at a time as the left and right of one match.
		for (int i = 0; i < pairs.length; i += 2) {
			Match m = CompareFactory.eINSTANCE.createMatch();
			m.setLeft(pairs[i]);
			m.setRight(pairs[i + 1]);
			c.getMatches().add(m);
		}
		return c;
	}

	private static EObject info(EObject owner) {
		var i = ExtensionModelFactory.eINSTANCE.createExtraInfo();
		i.setOwner(owner);
		return i;
	}

	private static DistanceFunction fixed(double d, boolean identic) {
		return new DistanceFunction() {
			public double distance(Comparison c, EObject a, EObject b) {
				return d;
			}

			public boolean areIdentic(Comparison c, EObject a, EObject b) {
				return identic;
			}
		};
	}

	@Test
	void identityAndDistance() {
		EPackage l = pkg("A"), r = pkg("A", "B"), sub = pkg("A");
		r.getESubpackages().add(sub);
		EObject aL = l.getEClassifier("A"), aR = r.getEClassifier("A"), bR = r.getEClassifier("B");
		EAnnotation annL = l.getEAnnotations().get(0), annR = r.getEAnnotations().get(0);
		Comparison c = comparison(l, r, annL, annR, aL, aR);
		var id = new IdentityDistanceFunction();
		var dt = new DataTypeMatcher();
		var ex = new ExtraInfoDistanceFunction();
		var reg = new WeightDescriptorImpl.DescriptorRegistryImpl();
		reg.add(new WeightDescriptorImpl(id, 5));
		reg.add(new WeightDescriptorImpl(dt, 1));
		reg.add(new WeightDescriptorImpl(ex, 3));
		var first = fixed(MAX, false);
		var cd = new CompositeDistanceFunction();
		cd.addFunction(first);
		cd.addFunctionsFrom(reg);
		// A directly added function stays first; registry functions follow by ascending weight: 1,
		// 3, then 5.
		assertEquals(List.of(first, dt, ex, id), cd.distanceFunctions);
		// A and A in the matched packages are identical at distance 0, although the first function
		// answers MAX.
		assertEquals(0, cd.distance(c, aL, aR));
		assertTrue(cd.areIdentic(c, aL, aR));
		assertEquals(MAX, cd.distance(c, aL, bR));
		// Same name, but its container is the unmatched subpackage, so the answer is MAX.
		assertEquals(MAX, cd.distance(c, aL, sub.getEClassifier("A")));
		List<EObject> vL = annL.getContents(), vR = annR.getContents();
		// Data type objects pair by their index in matched annotations: index 1 with 1 gives 0,
		// and 0 with 1 gives MAX.
		assertEquals(0, cd.distance(c, vL.get(1), vR.get(1)));
		assertEquals(MAX, cd.distance(c, vL.get(0), vR.get(1)));
		assertEquals(MAX, cd.distance(c, vL.get(0), sub.getEAnnotations().get(0).getContents().get(0)));
		// ExtraInfo objects are as close as their owners.
		assertEquals(0, cd.distance(c, info(aL), info(aR)));
		assertEquals(MAX, cd.distance(c, info(aL), info(bR)));
	}

	@Test
	void compositeConsultsFunctionsInPriorityOrder() {
		Comparison c = comparison();
		EObject o = F.createEClass();
		var inf = fixed(INF, false);
		var cd = new CompositeDistanceFunction();
		cd.addFunction(fixed(MAX, false));
		cd.addFunction(fixed(3, false));
		// MAX gives no answer here, so the next function's 3 is used.
		assertEquals(3, cd.distance(c, o, o));
		cd.prependFunction(inf);
		cd.prependFunction(inf);
		// after an infinite distance only identity counts
		assertEquals(MAX, cd.distance(c, o, o));
		assertFalse(cd.areIdentic(c, o, o));
		// A function that calls the objects identical wins even after an infinite distance.
		cd.addFunction(fixed(5, true));
		assertEquals(0, cd.distance(c, o, o));
		assertTrue(cd.areIdentic(c, o, o));
		cd.removeFunction(inf);
		// After removing inf the answer is 3 again, as before the prepends.
		assertEquals(3, cd.distance(c, o, o));
	}

	@Test
	void mismatchIsInfiniteOnlyWhenStrictAndAttached() {
		EPackage l = pkg("A"), r = pkg("B");
		Comparison c = comparison(l, r);
		EObject a = l.getEClassifier("A"), b = r.getEClassifier("B");
		var strict = new IdentityDistanceFunction();
		var loose = new IdentityDistanceFunction(false);
		assertEquals(MAX, strict.distance(c, a, b));
		var inner = new CompositeDistanceFunction();
		var mid = new CompositeDistanceFunction();
		var outer = new CompositeDistanceFunction();
		inner.addFunction(strict);
		inner.addFunction(loose);
		// Once strict sits in a composite, a name mismatch becomes infinite; the loose one stays
		// at MAX.
		assertEquals(INF, strict.distance(c, a, b));
		assertEquals(MAX, loose.distance(c, a, b));
		mid.addFunction(inner);
		outer.addFunction(mid);
		// getRoot follows nested composites up to the outermost one still attached.
		assertSame(outer, inner.getRoot());
		outer.removeFunction(mid);
		assertSame(mid, inner.getRoot());
		inner.removeFunction(strict);
		// Removed from its composite, strict answers MAX again.
		assertEquals(MAX, strict.distance(c, a, b));
		// objects without a String name leave the answer to the next function
		var withHost = new CompositeDistanceFunction();
		withHost.addFunction(strict);
		withHost.addFunction(fixed(4, false));
		EObject annL = l.getEAnnotations().get(0), annR = r.getEAnnotations().get(0);
		assertEquals(MAX, strict.distance(c, annL, annR));
		assertEquals(4, withHost.distance(c, annL, annR));
		// strict is still attached to withHost, so its mismatch is infinite.
		assertEquals(INF, strict.distance(c, a, b));
	}
}

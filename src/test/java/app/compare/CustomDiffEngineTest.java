/*
 * Drives CustomDiffEngine on one hand-built Match of ITEM objects and checks its changes as
 * source=value strings. The cases are an unset name against an empty one, three-way comparisons,
 * and null items in string lists. It also checks how FeatureUtil reads defaults.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.Collectors;

import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.compare.AttributeChange;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.diff.DefaultDiffEngine;
import org.eclipse.emf.compare.match.DefaultEqualityHelperFactory;
import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

class CustomDiffEngineTest {
	static final EcoreFactory F = EcoreFactory.eINSTANCE;
	static final EClass ITEM = F.createEClass(), OTHER = F.createEClass();
	/**
	 * NAME and KIND hold one value; TAGS, with upper bound -1, is a list.
	 */
	static final EAttribute NAME = attr(ITEM, "name", 1), TAGS = attr(ITEM, "tags", -1), KIND = attr(ITEM, "kind", 1);

	static {
		EPackage p = F.createEPackage();
		p.setName("t");
		p.setNsURI("http://t");
		p.getEClassifiers().add(ITEM);
		p.getEClassifiers().add(OTHER);
		// Being unsettable lets an unset NAME differ from one set to the empty string.
		NAME.setUnsettable(true);
		KIND.setUnsettable(true);
		KIND.setDefaultValueLiteral("k");
	}

	private static EAttribute attr(EClass c, String name, int upper) {
		EAttribute a = F.createEAttribute();
		a.setName(name);
		a.setEType(EcorePackage.Literals.ESTRING);
		a.setUpperBound(upper);
		c.getEStructuralFeatures().add(a);
		return a;
	}

	private static EObject item(String name) {
		EObject o = EcoreUtil.create(ITEM);
		if (name != null) {
			o.eSet(NAME, name);
		}
		return o;
	}

	private static Match diff(DefaultDiffEngine engine, EObject left, EObject right, EObject origin) {
		Comparison c = CompareFactory.eINSTANCE.createComparison();
		c.setThreeWay(origin != null);
		// The diff engine finds its equality helper among the comparison's adapters.
		c.eAdapters().add(new DefaultEqualityHelperFactory().createEqualityHelper());
		Match m = CompareFactory.eINSTANCE.createMatch();
		m.setLeft(left);
		m.setRight(right);
		m.setOrigin(origin);
		c.getMatches().add(m);
		engine.diff(c, new BasicMonitor());
		return m;
	}

	/** Values are left, right and, for three-way, origin; null means unset. */
	private static String changes(String... v) {
		Match m = diff(new CustomDiffEngine(), item(v[0]), item(v[1]), v.length > 2 ? item(v[2]) : null);
		return m.getDifferences().stream().map(d -> {
			AttributeChange a = (AttributeChange) d;
			assertSame(NAME, a.getAttribute());
			assertEquals(DifferenceKind.CHANGE, a.getKind());
			return a.getSource() + "=" + a.getValue();
		}).collect(Collectors.joining(","));
	}

	@Test
	void differences() {
		// In two-way each expected change is LEFT with the non-empty value, whichever side holds
		// it, while unset against empty gives nothing.
		assertEquals("", changes(null, ""));
		assertEquals("LEFT=x", changes("", "x"));
		assertEquals("LEFT=x", changes("x", ""));
		assertEquals("", changes("", ""));
		assertEquals("", changes(null, null));
		// an object on one side only has no attribute changes
		assertTrue(diff(new CustomDiffEngine(), item(null), null, null).getDifferences().isEmpty());
		// called directly on a one-sided match, the side's own empty value is reported
		Match l = diff(new CustomDiffEngine(), item(null), null, null), r = diff(new CustomDiffEngine(), null, item(""), null);
		// r is made three-way before the direct call, so the right-only match reports RIGHT with
		// its empty value, while the two-way left one reports LEFT with null.
		r.getComparison().setThreeWay(true);
		new CustomDiffEngine().computeUnsettableAttributeDifferences(l, NAME);
		new CustomDiffEngine().computeUnsettableAttributeDifferences(r, NAME);
		assertEquals("LEFT=null,RIGHT=", java.util.stream.Stream.of(l, r).flatMap(m -> m.getDifferences().stream())
				.map(d -> d.getSource() + "=" + ((AttributeChange) d).getValue()).collect(Collectors.joining(",")));
	}

	@Test
	void threeWayReportsChangedSidesWithOriginForEmptiedSide() {
		// A side that is emptied or unset reports the origin value, e.g. x, empty and o give
		// LEFT=x and RIGHT=o; a side equal to the origin reports nothing.
		assertEquals("LEFT=o", changes(null, "o", "o"));
		assertEquals("RIGHT=y", changes("o", "y", "o"));
		assertEquals("LEFT=x,RIGHT=o", changes("x", "", "o"));
		assertEquals("LEFT=x,RIGHT=x", changes("x", "x", "o"));
		assertEquals("LEFT=o,RIGHT=o", changes("", "", "o"));
		assertEquals("", changes("o", "o", "o"));
	}

	@Test
	void stringListsCompareNullItemsAsValues() {
		EObject left = item("a"), right = item("a");
		((java.util.List<Object>) left.eGet(TAGS)).add(null);
		((java.util.List<Object>) right.eGet(TAGS)).add("");
		String s = diff(new CustomDiffEngine(), left, right, null).getDifferences().stream()
				.map(d -> d.getKind() + " " + d.getSource() + " " + ((AttributeChange) d).getAttribute().getName() + "="
						+ ((AttributeChange) d).getValue())
				.collect(Collectors.joining(","));
		// A null item and an empty one count as different values, giving an ADD of null and a
		// DELETE of the empty string.
		assertEquals("ADD LEFT tags=null,DELETE LEFT tags=", s);
		// the library's helper alone takes null and "" for equal
		assertTrue(diff(new DefaultDiffEngine(), left, right, null).getDifferences().isEmpty());
	}

	@Test
	void featureUtilReadsDefaultsAndUnsets() {
		EObject o = item("x");
		// KIND is unset, so its default k comes back.
		assertEquals("k", FeatureUtil.getFeatureValue(o, KIND));
		// The test expects an attribute of OTHER to be read from the object by its name, so name
		// gives x and a name ITEM lacks gives null.
		assertEquals("x", FeatureUtil.getFeatureValue(o, attr(OTHER, "name", 1)));
		assertNull(FeatureUtil.getFeatureValue(o, attr(OTHER, "extra", 1)));
		FeatureUtil.unsetFeature(o, NAME);
		assertFalse(o.eIsSet(NAME));
		// NAME has no default, so once unset it reads as null.
		assertNull(FeatureUtil.getFeatureValue(o, NAME));
		assertEquals("k", FeatureUtil.getDefaultValue(ITEM, KIND));
	}
}

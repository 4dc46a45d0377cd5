/*
 * Checks the ID computations that derive path-style IDs for objects without an ID of their own.
 * Each ID starts from the container's resource ID, adds the feature name or annotation source with
 * spaces escaped as %20, adds a bracketed key where one applies, and ends with an index among
 * siblings that share that key. The computations are registered in a registry that is passed to
 * PackageIdComputation. When the container has no ID, or the object is of a kind no provider
 * handles, the result is null.
 */
package app.compare;

import static org.eclipse.emf.ecore.EcorePackage.Literals.*;
import static org.junit.jupiter.api.Assertions.*;

import app.compare.PackageIdComputation.IdFunctionDescriptor.IdFunctionRegistry;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import net.astah.emf.common.ecore.DataTypeEObjectImpl;
import net.astah.model.extension.*;
import net.astah.model.extension.ExtensionModelPackage.ExtensionModelFactory;
import net.astah.project.*;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.change.*;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.jupiter.api.Test;

class IdProvidersTest {
	static EcoreFactory F = EcoreFactory.eINSTANCE;
	static ExtensionModelFactory X = ExtensionModelFactory.eINSTANCE;

	/**
	 * All four providers are registered with the same order, 10, on top of the default registry.
	 */
	private static PackageIdComputation providers(ExtraInfoIdProvider extra) {
		return ids(new AnnotationIdProvider(), new MapEntryIdProvider(), extra, new DataTypeIdComputation());
	}

	/**
	 * Each computation is registered with order 10 and a pattern that matches any namespace URI.
	 */
	private static PackageIdComputation ids(IdComputation... fs) {
		IdFunctionRegistry reg = ConverterRegistry.createDefault();
		for (IdComputation f : fs)
			reg.register(new IdentifierDescriptorImpl(f, 10, Pattern.compile(".*")));
		return new PackageIdComputation(reg);
	}

	/**
	 * Puts the object at the root of a new XMI resource and gives it the given ID. A null ID
	 * leaves the object without one.
	 */
	private static <T extends EObject> T res(T o, String id) {
		XMIResourceImpl r = new XMIResourceImpl();
		r.getContents().add(o);
		r.setID(o, id);
		return o;
	}

	/**
	 * Adds one detail entry per key and leaves each value unset. Keys may repeat or be null, which
	 * the index-path tests rely on.
	 */
	private static EAnnotation ann(EModelElement owner, String source, String... keys) {
		EAnnotation a = F.createEAnnotation();
		a.setSource(source);
		owner.getEAnnotations().add(a);
		for (String k : keys) {
			EObject e = F.create(ESTRING_TO_STRING_MAP_ENTRY);
			e.eSet(ESTRING_TO_STRING_MAP_ENTRY__KEY, k);
			((List) a.getDetails()).add(e);
		}
		return a;
	}

	private static <T extends EStructuralFeature> T add(EClass c, T f, String name, EClassifier t, int upper) {
		f.setName(name);
		f.setEType(t);
		f.setUpperBound(upper);
		c.getEStructuralFeatures().add(f);
		return f;
	}

	// H(parts: P*), P(ref: H, name: String, num: Integer)
	private static EClass[] model() {
		EPackage p = F.createEPackage();
		p.setNsURI("p");
		EClass h = F.createEClass(), part = F.createEClass();
		p.getEClassifiers().addAll(List.of(h, part));
		add(h, F.createEReference(), "parts", part, -1).setContainment(true);
		add(part, F.createEReference(), "ref", h, 1);
		add(part, F.createEAttribute(), "name", ESTRING, 1);
		add(part, F.createEAttribute(), "num", EINTEGER_OBJECT, 1);
		return new EClass[] { h, part };
	}

	private static List<EObject> parts(EObject holder) {
		// This relies on parts being H's first structural feature.
		return (List<EObject>) holder.eGet(holder.eClass().getEStructuralFeatures().get(0));
	}

	/**
	 * Returns objects in the same order as the expected IDs in idProviders. The root class, the
	 * preference container, the facet and the holder all receive the given resource ID.
	 */
	private static List<EObject> objects(String id) {
		EClass root = res(F.createEClass(), id);
		// a0 has source "a b" and details k, x, k, null and "a b", so d.get(2) is the second "k",
		// d.get(3) has a null key and d.get(4) has key "a b".
		EAnnotation a0 = ann(root, "a b", "k", "x", "k", null, "a b");
		ann(root, "x");
		ann(root, null);
		List<EObject> d = (List) a0.getDetails();
		ExtraInfo ei = X.createExtraInfo();
		ei.setOwner(root);
		PreferenceContainer pc = res(X.createPreferenceContainer(), id);
		pc.getPreferences().addAll(List.of(X.createPreferences(), X.createPreferences()));
		Preferences p = X.createPreferences();
		res(X.createFacet(), id).getElements().add(p);
		EClass[] m = model();
		EObject h = res(EcoreUtil.create(m[0]), id);
		parts(h).addAll(List.of(EcoreUtil.create(m[1]), new DataTypeEObjectImpl(m[1])));
		// The two annotations created here are the second with source "a b" and the second with a
		// null source, since one of each was added above.
		return List.of(a0, ann(root, "a b"), ann(root, null), d.get(2), d.get(3),
				d.get(4), ei, pc.getPreferences().get(1), parts(h).get(1), parts(h).get(0),
				p);
	}

	@Test
	void idProviders() {
		var ids = providers(new ExtraInfoIdProvider());
		// Worked examples: a0 is the first "a b" annotation, giving ".0", and the next one gives
		// ".1". The second "k" detail gives "[k].1". The null-key detail gives "[].0". The
		// data-type object at index 1 gives "@parts.1". The plain part and the preferences inside
		// the facet give null.
		assertEquals(Arrays.asList("r/a%20b.0", "r/a%20b.1", "r/.1", "r/a%20b.0/@details[k].1", "r/a%20b.0/@details[].0",
				"r/a%20b.0/@details[a%20b].0", "r/extraInfo", "r/@preferences.1", "r/@parts.1", null, null),
				objects("r").stream().map(ids::apply).toList());
	}

	@Test
	void mapEntriesWithIdlessKeysGetTheirOwnIndex() {
		// Both keys are EClasses without IDs, so each entry's key shows as "[null]" and the
		// entries are told apart only by their own index.
		ChangeDescription cd = res(ChangeFactory.eINSTANCE.createChangeDescription(), "r");
		cd.getObjectChanges().put(F.createEClass(), new BasicEList<>());
		cd.getObjectChanges().put(F.createEClass(), new BasicEList<>());
		var ids = providers(new ExtraInfoIdProvider());
		assertEquals(List.of("r/@objectChanges[null].0", "r/@objectChanges[null].1"),
				((List<EObject>) (List<?>) cd.getObjectChanges()).stream().map(ids::apply).toList());
	}

	@Test
	void noIdForContainerGivesNull() {
		var extra = new ExtraInfoIdProvider();
		var ids = providers(extra);
		// When every container has a null ID, every derived ID is null too.
		objects(null).forEach(o -> assertNull(ids.apply(o)));
		// A facet is not an extra info, so the extra-info provider returns null even though the
		// facet's resource has an ID.
		assertNull(extra.apply(res(X.createFacet(), "f")));
	}

	@Test
	void indexPaths() {
		EClass[] m = model();
		EAttribute name = m[1].getEAttributes().get(0), num = m[1].getEAttributes().get(1);
		EReference ref = m[1].getEReferences().get(0);
		// The computation itself returns null for everything, so ids(f) falls back to the default
		// registry, which yields the resource ID "h".
		AbstractIdComputation f = new AbstractIdComputation() {
			public String apply(EObject o) {
				return null;
			}
		};
		EObject h = res(EcoreUtil.create(m[0]), "h"), h2 = EcoreUtil.create(m[0]);
		assertEquals("h", ids(f).apply(h));
		// Names and targets for parts 0 to 4. Part 0 and part 2 share both the name "a b" and the
		// target h, part 1 points to the ID-less h2, and parts 3 and 4 have no target.
		String[] names = { "a b", "c", "a b", null, "" };
		EObject[] refs = { h, h2, h, null, null };
		List<EObject> ps = parts(h);
		for (int i = 0; i < 5; i++) {
			EObject p = EcoreUtil.create(m[1]);
			p.eSet(name, names[i]);
			p.eSet(ref, refs[i]);
			ps.add(p);
		}
		// Part 2 is the second part named "a b", after part 0, so its index is 1.
		assertEquals("h/@parts[a%20b].1", f.getAttributeIndexPath(ps.get(2), name));
		// null String: "[]" as for ""; other null: no bracket
		assertEquals("h/@parts[].1", f.getAttributeIndexPath(ps.get(4), name));
		// Every part has a null num, so part 1 gets no bracket and keeps index 1.
		assertEquals("h/@parts.1", f.getAttributeIndexPath(ps.get(1), num));
		// same target by identity; null or ID-less target: no bracket
		assertEquals("h/@parts[h].1", f.getReferenceIndexPath(ps.get(2), ref));
		assertEquals("h/@parts.0", f.getReferenceIndexPath(ps.get(1), ref));
		assertEquals("h/@parts.1", f.getReferenceIndexPath(ps.get(4), ref));
		parts(h2).add(EcoreUtil.create(m[1]));
		// h2 has no resource, so no ID can be derived for its part and the path is null.
		assertNull(f.getAttributeIndexPath(parts(h2).get(0), name));
	}
}

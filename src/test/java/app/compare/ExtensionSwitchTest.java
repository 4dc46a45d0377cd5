/*
 * Checks the switch and adapter factory of the extensions package. The switch is expected to give
 * each object the most specific overridden case along its type chain and to fall back to
 * defaultCase. The adapter factory claims only its own package and its objects. adapt attaches the
 * adapter it creates to the object, and a kind without its own adapter method falls through to the
 * default adapter.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import net.astah.emf.compare.extensions.*;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;

class ExtensionSwitchTest {
	/**
	 * The package's factory instance is cast to the package's own Factory type so that its typed
	 * create methods can be called.
	 */
	static final ExtensionsPackage.Factory F = (ExtensionsPackage.Factory) ExtensionsPackage.eINSTANCE.getEFactoryInstance();

	@Test
	void extensionDiffs() {
		ExtensionSwitch<String> s = new ExtensionSwitch<>() {
			@Override
			public String caseExtensionChange(ExtensionChange o) {
				return "extension";
			}

			@Override
			public String caseDiff(Diff o) {
				return "diff";
			}

			@Override
			public String defaultCase(EObject o) {
				return "default";
			}
		};
		assertEquals("extension", s.doSwitch(F.createExtensionChange()));
		// The consecutive change has no overridden case of its own, and the expected result shows
		// that it resolves through caseDiff.
		assertEquals("diff", s.doSwitch(F.createConsecutiveChange()));
		// An attribute change comes from the core compare package, so the switch is expected to
		// reach defaultCase even though the object is a Diff.
		assertEquals("default", s.doSwitch(CompareFactory.eINSTANCE.createAttributeChange()));
	}

	@Test
	void adapterFactoryCreatesAdapterOfTheObjectsKind() {
		Adapter[] a = { new AdapterImpl(), new AdapterImpl() };
		ExtensionAdapterFactory f = new ExtensionAdapterFactory() {
			@Override
			public Adapter createConsecutiveChangeAdapter() {
				return a[0];
			}

			@Override
			public Adapter createDefaultAdapter() {
				return a[1];
			}
		};
		assertTrue(f.isFactoryForType(ExtensionsPackage.eINSTANCE));
		assertTrue(f.isFactoryForType(F.createExtensionChange()));
		assertFalse(f.isFactoryForType(CompareFactory.eINSTANCE.createAttributeChange()));
		EObject c = F.createConsecutiveChange();
		// adapt both returns the created adapter and registers it on the object, as the next
		// assertion checks.
		assertSame(a[0], f.adapt(c, ExtensionsPackage.eINSTANCE));
		assertTrue(c.eAdapters().contains(a[0]));
		// no extension-change or diff adapter: falls through to the default one
		assertSame(a[1], f.createAdapter(F.createExtensionChange()));
		// The same fallback applies to an object from another package.
		assertSame(a[1], f.createAdapter(CompareFactory.eINSTANCE.createAttributeChange()));
	}
}

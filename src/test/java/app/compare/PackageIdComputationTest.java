/*
 * Checks how PackageIdComputation picks an ID function from its registry. Among the descriptors
 * whose pattern matches the object's package namespace URI, the lowest order is tried first, a
 * null result moves on to the next one, and NOT_AVAILABLE stops the search with null.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import app.compare.PackageIdComputation.IdFunctionDescriptor.IdFunctionRegistry;
import com.google.common.base.Function;
import java.util.regex.Pattern;
import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

class PackageIdComputationTest {
	private static EObject element(String id) {
		EPackage p = EcoreFactory.eINSTANCE.createEPackage();
		p.setNsURI("http://t/a");
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName("id");
		a.setEType(EcorePackage.Literals.ESTRING);
		a.setID(true);
		c.getEStructuralFeatures().add(a);
		p.getEClassifiers().add(c);
		EObject o = EcoreUtil.create(c);
		o.eSet(a, id);
		return o;
	}

	private static IdentifierDescriptorImpl fn(Function<EObject, String> f, int order, String ns) {
		return new IdentifierDescriptorImpl(f, order, Pattern.compile(ns));
	}

	@Test
	void elementIdsByPackage() {
		EObject o = element("x");
		IdFunctionRegistry reg = ConverterRegistry.createDefault();
		// With only the default registry, the result is the value of the ID attribute.
		assertEquals("x", new PackageIdComputation(reg).apply(o));
		reg.register(fn(e -> "late", 20, ".*"));
		reg.register(fn(e -> "early", 10, "http://t/.*"));
		reg.register(fn(e -> "other", 1, "http://t/b"));
		reg.register(fn(e -> null, 0, ".*"));
		assertEquals("early", new PackageIdComputation(reg).apply(o));
	}

	@Test
	void notAvailableStopsSearchUntilUnregistered() {
		EObject o = element("x");
		IdFunctionRegistry reg = ConverterRegistry.createDefault();
		IdentifierDescriptorImpl na = fn(e -> IdComputation.NOT_AVAILABLE, 5, ".*");
		reg.register(na);
		// NOT_AVAILABLE at order 5 ends the search with null instead of falling through to the
		// default ID.
		assertNull(new PackageIdComputation(reg).apply(o));
		// unregister reports true for a descriptor that was registered, and the default ID comes
		// back.
		assertTrue(reg.unregister(na));
		assertEquals("x", new PackageIdComputation(reg).apply(o));
	}
}

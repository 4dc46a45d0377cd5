/*
 * Tests DelegatingWeightProvider.createRegistry, which wraps a registry of weight provider
 * descriptors. The first test puts one NameWeightProvider for the Ecore namespace into a plain EMF
 * Compare registry. It then asks the wrapper for the highest-ranking provider for the Ecore
 * package and checks the weights that provider gives some Ecore features. The second test checks
 * that the wrapper rejects a null registry and refuses put and clear.
 */
package app.compare;

import static org.eclipse.emf.ecore.EcorePackage.Literals.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Pattern;

import org.eclipse.emf.compare.match.eobject.WeightProvider;
import org.eclipse.emf.compare.match.eobject.WeightProviderDescriptorRegistryImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.junit.jupiter.api.Test;

class WeightProvidersTest {

	@Test
	void featureWeights() {
		NameWeightProvider names = new NameWeightProvider();
		WeightProviderDescriptorRegistryImpl inner = new WeightProviderDescriptorRegistryImpl();
		// The descriptor has ranking 0, and its pattern is quoted, so the dots in Ecore's nsURI
		// match only themselves.
		inner.put("names", new WeightProvider.Descriptor() {
			public WeightProvider getWeightProvider() {
				return names;
			}

			public int getRanking() {
				return 0;
			}

			public Pattern getNsURI() {
				return Pattern.compile(Pattern.quote(EcorePackage.eNS_URI));
			}
		});
		WeightProvider wp = DelegatingWeightProvider.createRegistry(inner)
				.getHighestRankingWeightProvider(EcorePackage.eINSTANCE);
		EAttribute id = EcoreFactory.eINSTANCE.createEAttribute();
		id.setName("id");
		assertEquals(400, wp.getWeight(ENAMED_ELEMENT__NAME));
		// An attribute that is merely named id gets the same 400 as the name feature, asked of the
		// name provider directly.
		assertEquals(400, names.getWeight(id));
		assertEquals(100, wp.getWeight(ECLASS__ABSTRACT));
		assertEquals(50, wp.getWeight(ECLASS__ESUPER_TYPES));
		assertEquals(0, wp.getWeight(ECLASS__EALL_ATTRIBUTES));
		assertEquals(0, wp.getWeight(ECLASSIFIER__EPACKAGE));
	}

	@Test
	void createRegistryRejectsNullAndChanges() {
		// The mutator checks below show that the returned registry is read-only for put and clear.
		assertThrows(NullPointerException.class, () -> DelegatingWeightProvider.createRegistry(null));
		WeightProvider.Descriptor.Registry r = DelegatingWeightProvider
				.createRegistry(new WeightProviderDescriptorRegistryImpl());
		assertThrows(UnsupportedOperationException.class, () -> r.put("x", null));
		assertThrows(UnsupportedOperationException.class, r::clear);
	}
}

/*
 * Builds a private extension registry that declares merger and postProcessor extension points and
 * adds the test plugin.xml to it. The listeners then read that registry into a merger registry and
 * a post-processor item registry. The test checks which contributions are registered, with what
 * ranking and ordinal, and that each bad contribution is logged as an error naming its
 * contributor.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.*;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.merge.AbstractMerger;
import org.eclipse.emf.compare.merge.MergerRegistryImpl;
import org.eclipse.emf.compare.postprocessor.IPostProcessor;
import org.eclipse.emf.compare.rcp.internal.extension.impl.ItemRegistry;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class RegistryListenersTest {
	/**
	 * A merger that accepts every diff and changes nothing.
	 */
	public static class Merger extends AbstractMerger {
		public boolean isMergerFor(Diff target) {
			return true;
		}

		public void copyLeftToRight(Diff target, Monitor monitor) {
		}

		public void copyRightToLeft(Diff target, Monitor monitor) {
		}
	}

	public static class Merger2 extends Merger {
	}

	public static class PostProcessor implements IPostProcessor {
	}

	@Test
	void registryListeners() {
		Object token = new Object();
		// Contributions to this registry must present the same token that created it.
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		// Declares the two extension points under the namespace that the merger listener reads.
		String points = "<plugin><extension-point id=\"merger\"/><extension-point id=\"postProcessor\"/></plugin>";
		assertTrue(registry.addContribution(new ByteArrayInputStream(points.getBytes()),
				ContributorFactorySimple.createContributor(MergerRegistryListener.EXTENSION_NAMESPACE), false, null, null, token));
		// plugin.xml is loaded from the classpath next to this test class, under the contributor
		// "app.compare.test".
		assertTrue(registry.addContribution(getClass().getResourceAsStream("plugin.xml"),
				ContributorFactorySimple.createContributor("app.compare.test"), false, null, null, token));
		List<IStatus> logged = new ArrayList<>();
		// A log that only collects statuses, so the errors can be asserted.
		ILog log = new ILog() {
			public void log(IStatus status) {
				logged.add(status);
			}

			public Bundle getBundle() {
				return null;
			}

			public void addLogListener(ILogListener listener) {
			}

			public void removeLogListener(ILogListener listener) {
			}
		};

		MergerRegistryImpl mergers = new MergerRegistryImpl();
		new MergerRegistryListener(log, mergers).readRegistry(registry);
		ItemRegistry<IPostProcessor.Descriptor> postProcessors = new ItemRegistry<>();
		new PostProcessorRegistryListener(log, postProcessors).readRegistry(registry);

		// Only Merger ends up registered, and it carries ranking 25.
		assertEquals(List.of(Merger.class), mergers.getMergers(null).stream().map(Object::getClass).toList());
		assertEquals(25, mergers.getHighestRankingMerger(null).getRanking());
		IPostProcessor.Descriptor descriptor = postProcessors.getItem(PostProcessor.class.getName());
		assertEquals(1, postProcessors.getItems().size());
		assertInstanceOf(PostProcessor.class, descriptor.getPostProcessor());
		// The post-processor descriptor keeps ordinal 40 from its contribution.
		assertEquals(40, descriptor.getOrdinal());
		assertEquals(3, logged.size());
		assertTrue(logged.stream().allMatch(s -> s.getSeverity() == IStatus.ERROR && s.getMessage().contains("app.compare.test")));
		// The second logged error comes from a value that failed to parse as a number.
		assertInstanceOf(NumberFormatException.class, logged.get(1).getException());
	}
}

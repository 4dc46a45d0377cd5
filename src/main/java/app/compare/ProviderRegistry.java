package app.compare;

import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

/**
 * Finds the EMF edit item providers of model objects: the registered generated factories first, the
 * reflective one for objects that none of them serves.
 */
public final class ProviderRegistry {
	/**
	 * Holds the generated item provider factories registered for model packages.
	 */
	private static final ComposedAdapterFactory FACTORY = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);

	static {
		// Added after those, so it is asked only for objects that none of the registered factories
		// supports.
		FACTORY.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
	}

	private ProviderRegistry() {
	}

	/**
	 * The item provider of the object for the given type (e.g. ITreeItemContentProvider.class), or
	 * null.
	 */
	public static Object adapt(Object object, Object type) {
		// Null when no factory supports the type.
		return FACTORY.adapt(object, type);
	}
}

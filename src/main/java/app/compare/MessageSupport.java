package app.compare;

import org.eclipse.osgi.util.NLS;

/**
 * Fills the static String fields of a messages class from its resource bundle.
 */
public final class MessageSupport {

	private MessageSupport() {
	}

	/**
	 * @param bundleName
	 *            the bundle, named like a class (e.g. "net.astah.emf.compare.messages")
	 * @param clazz
	 *            the class whose public static String fields take the messages of the same keys
	 * @param component
	 *            the component the messages belong to
	 */
	public static void initializeMessages(String bundleName, Class<?> clazz, String component) {
		// A field whose key the bundle lacks gets a text starting "NLS missing message", not null.
		NLS.initializeMessages(bundleName, clazz);
	}
}

/*
 * Checks that NLS filled every public static String field of CompareMessages with the bundle entry
 * of the same key.
 */
package app.compare;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.*;
import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;

class CompareMessagesTest {
	@Test
	void messages() throws Exception {
		ResourceBundle b = ResourceBundle.getBundle("net.astah.emf.compare.messages");
		for (Field f : CompareMessages.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
				String m = (String) f.get(null);
				assertNotNull(m, f.getName());
				// NLS fills a field whose key the bundle lacks with a text starting this way.
				assertFalse(m.startsWith("NLS missing message"), m);
				assertEquals(b.getString(f.getName()), m);
			}
		}
		assertEquals(b.getString("MergeJob_name"), CompareMessages.MergeJob_name);
	}
}

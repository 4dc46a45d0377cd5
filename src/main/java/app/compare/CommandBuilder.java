package app.compare;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Builds the commands that a merge runs on the merged models.
 */
public final class CommandBuilder {

	private CommandBuilder() {
	}

	/**
	 * Gives a new UUID to each of the objects whose ID another object of its resource set (or, out
	 * of one, of its root's contents) also holds. Of the holders of an ID, the last one met keeps
	 * it.
	 */
	public static CompoundCommand createIdAdjustmentCommand(EditingDomain domain,
			Collection<? extends EObject> objects) {
		CompoundCommand result = new CompoundCommand();
		// Keyed by identity. Each scope's IDs are counted once, on its first object, and before
		// any command runs.
		Map<Notifier, Map<String, Integer>> countsByScope = new IdentityHashMap<>();
		for (EObject object : objects) {
			EAttribute idAttribute = object.eClass().getEIDAttribute();
			String id = EcoreUtil.getID(object);
			if (idAttribute != null && id != null) {
				Map<String, Integer> counts = countsByScope.computeIfAbsent(scopeOf(object),
						CommandBuilder::countIds);
				// The count includes holders outside objects. Example: three holders, all in
				// objects; the first two met get UUIDs (3 to 2, then 2 to 1) and the third keeps
				// the ID.
				int count = counts.getOrDefault(id, 0);
				if (count > 1) {
					result.append(SetCommand.create(domain, object, idAttribute, EcoreUtil.generateUUID()));
					counts.put(id, count - 1);
				}
			}
		}
		return result;
	}

	private static Notifier scopeOf(EObject object) {
		if (object.eResource() != null && object.eResource().getResourceSet() != null) {
			return object.eResource().getResourceSet();
		}
		return EcoreUtil.getRootContainer(object);
	}

	private static Map<String, Integer> countIds(Notifier scope) {
		Map<String, Integer> counts = new HashMap<>();
		for (Iterator<Object> contents = EcoreUtil.getAllContents(Collections.singleton(scope), false); contents
				.hasNext();) {
			Object next = contents.next();
			// The walk starts at a resource set and passes through resources, which are not
			// EObjects and carry no ID; proxies are not resolved.
			String id = next instanceof EObject ? EcoreUtil.getID((EObject) next) : null;
			if (id != null) {
				counts.merge(id, 1, Integer::sum);
			}
		}
		return counts;
	}
}

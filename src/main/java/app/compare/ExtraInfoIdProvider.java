/*
 * Gives IDs to objects that are not proxies through a type switch. An ExtraInfo gets its owner's
 * ID plus "/extraInfo". A Preferences held directly by a PreferenceContainer gets its containment
 * path. Every other case falls to the inherited switch cases.
 */
package app.compare;

import net.astah.model.extension.ExtraInfo;
import net.astah.model.extension.Preferences;
import net.astah.project.PreferenceContainer;

import org.eclipse.emf.ecore.EObject;

public class ExtraInfoIdProvider extends AbstractIdComputation {
	private final TypeSwitch<String> typeSwitch;

	public ExtraInfoIdProvider() {
		typeSwitch = new IdSwitch();
	}

	@Override
	public String apply(EObject target) {
		if (target != null && !target.eIsProxy()) {
			return typeSwitch.doSwitch(target);
		}
		return null;
	}

	private class IdSwitch extends TypeSwitch<String> {

		public String getExtraInfoId(ExtraInfo ei) {
			final String containerId = getID(ei.getOwner());
			if (containerId != null) {
				return containerId + "/extraInfo";
			}
			// When the owner has no ID, the inherited ExtraInfo case decides.
			return super.caseExtraInfo(ei);
		}

		public String getPreferencesId(Preferences input) {
			if (input.eContainer() instanceof PreferenceContainer) {
				return getContainmentPath(input);
			}
			// A Preferences held by anything other than a PreferenceContainer goes to the
			// inherited case.
			return super.casePreferences(input);
		}

		@Override
		public String casePreferences(Preferences input) {
			return getPreferencesId(input);
		}

		@Override
		public String caseExtraInfo(ExtraInfo input) {
			return getExtraInfoId(input);
		}
	}
}

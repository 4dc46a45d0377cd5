/*
 * Stand-in for the host modelling program's PreferenceContainer (net.astah.project): the program is
 * not rebuilt. Holds a project's Preferences by containment; its class is built in
 * ExtensionModelPackage.
 */
package net.astah.project;

import net.astah.model.extension.ExtensionModelPackage;
import net.astah.model.extension.Preferences;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface PreferenceContainer extends EObject {

	@SuppressWarnings("unchecked")
	default EList<Preferences> getPreferences() {
		return (EList<Preferences>) eGet(ExtensionModelPackage.Literals.PREFERENCE_CONTAINER__PREFERENCES);
	}
}

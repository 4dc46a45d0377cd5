/*
 * Stand-in for the host modelling program's Preferences (net.astah.model.extension): the program is
 * not rebuilt. A named set of settings, usually held by a PreferenceContainer; its name is read and
 * set reflectively (ExtensionModelPackage.Literals.PREFERENCES__NAME).
 */
package net.astah.model.extension;

import org.eclipse.emf.ecore.EObject;

public interface Preferences extends EObject {
}

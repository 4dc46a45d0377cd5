package net.astah.emf.compare.extensions;

import org.eclipse.emf.compare.Diff;

/**
 * A difference that an extension of the comparison reports.
 */
public interface ExtensionChange extends Diff {
}

package net.astah.emf.compare.extensions;

import org.eclipse.emf.compare.Diff;

/**
 * A difference made of consecutive changes of one element.
 */
public interface ConsecutiveChange extends Diff {
}

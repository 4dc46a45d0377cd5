/*
 * Stand-in for EMF Compare's ResourceAttachmentChange (org.eclipse.emf.compare), which no registry
 * serves: a difference in the resource that holds a root object.
 */
package org.eclipse.emf.compare;

/**
 * This stub has no resource URI, unlike EMF Compare, whose attachment change carries one.
 */
public interface ResourceAttachmentChange extends Diff {
}

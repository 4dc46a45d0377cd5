package app.compare;

/**
 * Keys of the values that an EditingJob keeps in its context.
 */
public final class ContextKeys {
	/**
	 * The MergeTasks.PostProcessTask of a running merge.
	 */
	public static final String POST_PROCESSOR = "app.compare.postProcessor"; //$NON-NLS-1$

	/**
	 * Holds only key constants; never instantiated.
	 */
	private ContextKeys() {
	}
}

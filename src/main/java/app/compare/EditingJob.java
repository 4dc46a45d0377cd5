package app.compare;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.command.AbortExecutionException;
import org.eclipse.emf.edit.command.ChangeCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * A job that changes the models of an editing domain, in one write on the domain's command stack,
 * and keeps a context map that code running inside the job finds through the job manager.
 */
public abstract class EditingJob extends Job {
	private static final String PLUGIN_ID = "app.compare"; //$NON-NLS-1$

	protected final TransactionalEditingDomain editingDomain;

	private final Map<String, Object> context = new HashMap<>();

	public EditingJob(TransactionalEditingDomain editingDomain, String name) {
		super(name);
		this.editingDomain = editingDomain;
	}

	public Map<String, Object> getContext() {
		return context;
	}

	/**
	 * Runs the body as one command over the domain's resource set. A body that throws rolls back
	 * what it changed in the resource set, leaves nothing on the command stack and gives an error
	 * status carrying the exception; a cancellation does the same with the cancel status.
	 */
	protected IStatus runInTransaction(Runnable body) {
		// A one-element array lets the anonymous command hand the failure back to this method.
		RuntimeException[] failure = new RuntimeException[1];
		editingDomain.getCommandStack().execute(new ChangeCommand(editingDomain.getResourceSet()) {
			@Override
			protected void doExecute() {
				// Caught here, as the command stack would log and drop it.
				try {
					body.run();
				} catch (RuntimeException e) {
					failure[0] = e;
				}
			}

			@Override
			public void execute() {
				// super.execute() records the changes made while the body runs; apply() reverts
				// the resource set to its state before recording.
				super.execute();
				if (failure[0] != null) {
					getChangeDescription().apply();
					// The stack drops an aborted command without undo or redo.
					throw new AbortExecutionException();
				}
			}
		});
		// OperationCanceledException is a RuntimeException, so a cancellation is caught with the
		// other failures and told apart here.
		if (failure[0] == null) {
			return Status.OK_STATUS;
		} else if (failure[0] instanceof OperationCanceledException) {
			return Status.CANCEL_STATUS;
		}
		// String.valueOf turns a null exception message into "null".
		return new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(failure[0].getMessage()), failure[0]);
	}
}

package app.compare;

import org.eclipse.emf.common.command.Command;

/**
 * Runs commands inside a write that is already going on, so without a command stack.
 */
public final class CommandExecutor {

	private CommandExecutor() {
	}

	/**
	 * Executes the command when it can execute; otherwise does nothing.
	 */
	public static void execute(Command command) {
		// A command that cannot execute is skipped without any error or status.
		if (command.canExecute()) {
			command.execute();
		}
	}
}

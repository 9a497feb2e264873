/*
 * Orders the sources of the current file set of an RTL project automatically, in a blocking
 * progress task that cannot be cancelled.
 */
package ui.views.commands;

import ui.bdcmd.DesignActions;
import ui.data.design.FileSet;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.CommandId;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Automatic File Order Command.
 */
public class AutoFileOrder extends ProjectAwareCommand {

	/**
	 * Instantiates a new automatic file order command.
	 *
	 * @param view the view
	 */
	public AutoFileOrder(final ProjectDesignWindow view) {
		super(view);
	}

	@Override
	public String getHandlerName() {
		return "AutoFileOrder";
	}

	@Override
	public boolean isAvailable() {
		// Available only when there is a current file set whose order option has text and the
		// project has source changes.
		final FileSet currentFs = projectView.getProject().getDesigns().getCurrentFileSet();
		if (currentFs == null) {
			return false;
		}
		final String orderMode = currentFs.getSrcOptions().getOrderOption();
		return StringUtils2.hasText(orderMode) && project.hasSourceChanges();
	}

	@Override
	public boolean isVisibleDefault() {
		// Visible for RTL designs that are not set to manual compilation.
		return project.isRtlDesign() && !project.isRtlManualCompile();
	}

	@Override
	public void run() {
		// The analysis starts only when checkReadOnlyProject returns true.
		if (projectView.checkReadOnlyProject()) {
			analyzeFileOrder();
		}
	}

	/**
	 * Analyze file order.
	 */
	private void analyzeFileOrder() {
		final Task task = new Task() {

			@Override
			public String getTitle() {
				return CommandId.AUTO_FILE_ORDER.getDisplayName(true);
			}

			@Override
			public String getStatusText() {
				return "Analyzing files. Please wait...";
			}

			@Override
			public boolean isCancellable() {
				return false;
			}

			@Override
			public void executeTask() {
				// Actually analyze the file order
				final FileSet fs = project.getDesigns().getCurrentFileSet();
				// The file set is read again inside the task, and the ordering call is skipped if
				// there is none by then.
				if (fs != null) {
					DesignActions.autoOrderSources(project, fs, true);
				}
			}

			// Nothing remains to do after the ordering call, so completion does nothing.
			@Override
			public void onComplete(final int status) {
			}

			@Override
			public boolean isBlocking() {
				return true;
			}

			@Override
			public boolean isSilent() {
				return false;
			}

		};
		new ProgressDialog(frame, task).start();
	}
}

/*
 * Generates a configuration memory file. Visibility depends on environment modes, a feature flag
 * and the project state. run shows a dialog that is created once and reused, then evaluates the
 * dialog's output text through the Tcl command manager inside a progress task. While it runs,
 * warnings, critical warnings and errors are collected. Afterwards the user sees either a message
 * dialog listing them or a plain success notice.
 */
package ui.views.actions;

import javax.swing.JOptionPane;

import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.AppWindow;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.dlg.bbr.WriteCfgMemFileDialog;
import ui.dlg.design.AnyCmdMessageDialog;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageSeverity;
import ui.views.commands.ViewCommand;

/**
 * Action to generate a configuration memory file.
 *
 * @see WriteCfgMemFileDialog
 */
public class WriteCfgMemFileAction extends ViewCommand {

	/**
	 * The dialog is built on the first run; later runs call refreshPart on the same instance.
	 */
	WriteCfgMemFileDialog configDialog = null;

	public WriteCfgMemFileAction(PlanAheadTab context) {
		super(context);
	}

	@Override
	public boolean isAvailable() {
		return isVisibleState();
	}

	@Override
	public boolean isVisibleDefault() {
		// Either of these modes hides the command, whatever the other checks give.
		if (AppEnvironment.isBbaEnabled() || AppEnvironment.isSystemViewMode()) {
			return false;
		}
		return FeatureFlags.isEnabled() && shouldWriteMemoryFile()
				&& !hasProject();
	}

	/**
	 * Prefers the design view of the current project and falls back to this command's own project
	 * view.
	 */
	private ProjectDesignWindow findParentWindow() {
		AppWindow project = GuiActions.getCurrentProject();
		if (project != null) {
			return project.getDesignView();
		}
		ProjectDesignWindow context = getProjectView();
		return context;
	}

	private boolean shouldWriteMemoryFile() {
		// A read-only project gives false and a project without a design gives true; a null
		// project falls through to whether the command target supports printing.
		if (project != null && project.isReadOnly()) {
			return false;
		}
		if (!hasDesign() && project != null) {
			return true;
		}

		if (!frame.getCommandTarget().supportsPrinting()) {
			return false;
		}
		return true;
	}

	@Override
	public void run() {
		if (configDialog == null) {
			configDialog = new WriteCfgMemFileDialog(projectView);
		} else {
			configDialog.refreshPart();
		}

		configDialog.showCentered();
		if (configDialog.isFinished()) {
			// The output text is passed to evalAndPrint as a command string; empty output starts
			// no task.
			String output = configDialog.getOutputText();
			if (StringUtils2.isNotEmpty(output)) {
				WriteCfgMemFileTask task = new WriteCfgMemFileTask(output);
				ProgressDialog pd = new ProgressDialog(frame, task);
				pd.start();
			}
		}
	}

	private class WriteCfgMemFileTask extends MessageDialogBase {

		String filePath;

		public WriteCfgMemFileTask(String output) {
			this.filePath = output;
			// The task's context is the top view of the owning project window.
			context = WriteCfgMemFileAction.this.projectView.getTopView();
		}

		@Override
		public String getTitle() {
			return CommandId.WRITE_CONFIG_MEMORY_FILE.getDisplayName(true);
		}

		@Override
		public String getDescription() {
			return "Generate Configuration Memory File...";
		}

		@Override
		public void execute() {
			TclCommandManager.getCurrentStatus().setDeterminate(false);
			beginCollecting(false);

			/*
			 * Collect warnings, critical warnings and errors for the result
			 * dialog.
			 */
			byte filteredMask = (byte) (MessageSeverity.warning.getBit()
					| MessageSeverity.critical_warning.getBit() | MessageSeverity.error
					.getBit());
			// The filter leaves out every other severity, so informational messages never reach
			// the result dialog.
			messageList.setFilter(filteredMask);
			TclCommandManager.getInstance().evalAndPrint(filePath);

			// The state is set to done once evalAndPrint returns, and problems show up only
			// through the collected messages.
			TclCommandManager.getCurrentStatus()
					.setState(TaskStatus.STATUS_DONE);
		}

		@Override
		public void showDialogFor(MainViewManager viewer) {
			boolean hasCritical = false;
			boolean hasErrors = false;

			// Thanks to short-circuiting, hasErrors is evaluated only when there is no critical
			// message, so the title priority is critical, then error, then warning; critical
			// messages plus errors give "Critical Messages".
			if ((hasCritical = messageList.hasCritical())
					|| (hasErrors = messageList.hasErrors())
					|| messageList.hasWarnings()) {
				AnyCmdMessageDialog dlg = new AnyCmdMessageDialog(
						viewer.getWindow(), viewer, getDialogKey(),
						messageList, getTitle());
				String title = hasCritical ? "Critical Messages"
						: (hasErrors ? "Error Message" : "Warning Message");
				dlg.setTitle(title);
				dlg.showCentered();
			} else {
				HOptionPane.showTranslated(WriteCfgMemFileAction.this.frame,
						"Generate memory configuration file completed successfully.",
						"Generate Memory Configuration File",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}

		@Override
		public void onResult(int result) {
			super.onResult(result);
		}
	}

	@Override
	public String getHandlerName() {
		return "WriteCfgMemFile";
	}

}

/*
 * Shows an options dialog for running one named automation on one design item, and on OK runs that
 * automation behind a progress dialog. The short constructor resolves the starting options from
 * the design scope's resolver for the target and automation name, and passes no completion
 * callback. onOk checks the fields first, then hands the superclass its OK handling, then builds a
 * non-cancelable task whose execute applies the automation with the dialog's inherited data. The
 * callback runs only once the task reports the done status.
 */
package ui.views.systembuilder;

import java.awt.Component;

import ui.bdcmd.BlockDesignCommands;
import ui.data.addr.BlockDesign;
import ui.data.addr.ConnectionFinder;
import ui.data.addr.DesignItem;
import ui.data.common.CommonOptionSet;
import ui.data.common.TaskStatus;
import ui.dlg.OptionsDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.project.ProjectManager;

public class AutomationDialog extends OptionsDialog
{
	private BlockDesign system;
	private ProjectManager project;
	private DesignItem target;
	private String automationName;
	private Runnable onComplete;

	public AutomationDialog(Component parent, ProjectManager project, String title, BlockDesign platform,
			String automationName, DesignItem target)
	{
		// The options are resolved for this exact target and automation name, and the callback is
		// null, so nothing extra runs after the automation finishes.
		this(parent, project, title, platform, automationName, target,
				ConnectionFinder.forDesign(platform).getDesignScope().getResolver().resolveOptions(target,
						automationName), null);
	}

	public AutomationDialog(Component parent, ProjectManager project, String title, BlockDesign system,
			String automationName, DesignItem target, CommonOptionSet options, Runnable onComplete)
	{
		super(parent, automationName, title, options);
		this.project = project;
		this.system = system;
		this.automationName = automationName;
		this.target = target;
		this.onComplete = onComplete;
	}

	@Override
	public void onOk()
	{
		// Invalid fields leave the method early, so neither the superclass OK handling nor the
		// automation task runs.
		if (!validateFields())
		{
			return;
		}
		super.onOk();
		Task task = new Task()
		{

			@Override
			public String getName()
			{
				return AutomationDialog.this.getTitle();
			}

			@Override
			public String getMessage()
			{
				return "Running automation...";
			}

			@Override
			public boolean isCancelable()
			{
				return false;
			}

			@Override
			public void execute()
			{
				// The project, design, target and name are the values captured at construction,
				// and data is the option data inherited from the dialog.
				BlockDesignCommands.applyAutomation(project, system, target, automationName, data);
			}

			@Override
			public void onStatusChanged(int status)
			{
				// Both conditions are needed: other statuses are ignored, and a dialog built with
				// the short constructor has no callback.
				if (status == TaskStatus.STATUS_DONE && onComplete != null)
					onComplete.run();
			}

			@Override
			public boolean isClosedOnDone()
			{
				return true;
			}

			@Override
			public boolean isIndeterminate()
			{
				return false;
			}
		};
		// The progress dialog is parented to this dialog's parent, not to this dialog.
		new ProgressDialog(getParent(), task).start();
	}

}

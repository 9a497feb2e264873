/*
 * In system view mode only, shows a dialog for picking an input constraint file with the "in"
 * extension. On submit it runs a Tcl command that generates merged YAML from that file for the
 * view's block design. The Tcl work runs in a progress dialog task. The task first sets the design
 * context, then evaluates the command, and ends Tcl sourcing when it finishes.
 */
package ui.views.commands;

import java.awt.Component;
import java.awt.Insets;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.systembuilder.BlockDesignView;

public class SystemGenerateMergedYamlCommand extends ProjectAwareCommand
{
	private BlockDesignView system;

	public SystemGenerateMergedYamlCommand(BlockDesignView view)
	{
		super(view);
		this.system = view;
	}

	@Override
	protected boolean isAvailable()
	{
		// Availability is exactly visibility, so the command can run only in system view mode.
		return isVisibleDefault();
	}

	@Override
	public boolean isVisibleDefault()
	{
		return AppEnvironment.isSystemViewMode();
	}

	@Override
	public String getHandlerName()
	{
		return "SystemGenerateMergedYaml";
	}

	@Override
	protected void run()
	{
		final var dlg = new MergedYamlDialog();
		dlg.showCentered();
	}

	public class MergedYamlDialog extends StandardDialog2
	{
		private FilePathField constraintChooser;

		public MergedYamlDialog()
		{
			super(projectView.getDialogParent(), "Generate Merged Yaml");
			init();
			getContentPane().setPreferredSize(ComponentUtils.scaledDimension(400, 180));
		}

		@Override
		protected String getTitleText()
		{
			return "Chose Input Constraint";
		}

		@Override
		protected Component createBodyComponent()
		{
			int row = 0;
			int col = 0;
			// The label sits in row 0 and the chooser fills row 1 beneath it.
			final FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));
			panel.addLabel(col, row, "Select File:");
			row++;
			col = 0;

			final String title = "Chose Input Constraint";

			// The chooser accepts a single file filtered to the "in" extension.
			constraintChooser = new FilePathField(projectView.getDialogParent(), title, "Constraint File", false, new String[] { "in" }, (Resource2) null);
			panel.addComponentRow(row, col, constraintChooser, true);

			return panel;
		}

		public void submit()
		{
			// The base submit runs first. An empty file name then returns without starting any Tcl
			// work.
			super.submit();

			if (!StringUtils2.isNotEmpty(constraintChooser.getFileName()))
			{
				return;
			}

			MessageDialogBase task = new MessageDialogBase()
			{
				public String getTitle()
				{
					return "Generate Merged YAML";
				}

				public String getMessage()
				{
					return "Generate Merged YAML...";
				}

				public boolean isCancelable()
				{
					return false;
				}

				public void runTask()
				{
					super.runTask();

					// The path is converted to Tcl form and wrapped in braces, so a path with
					// spaces, such as "/w/a b.in", reaches the command as a single word.
					final String cmd = FileUtils3.toTclPath(constraintChooser.getFile());

					// The design context is set before evaluation so the command acts on this
					// view's project and block design.
					BlockDesignCommands.setCurrentDesignContext(system.getProject(), system.getBlockDesign());
					String synthCmd = "vsi::generate_merged_yaml {" + cmd + "} ";
					TclCommandManager.getInstance().evalAndPrint(synthCmd);
				}

				public void taskFinished(int status)
				{
					// Sourcing is finished before the base class finishes the task.
					TclCommandManager.getInstance().finishSourcing();
					super.taskFinished(status);
				}
			};

			final ProgressDialog dlg = new ProgressDialog(system.getDialogParent(), task);
			dlg.start();
		}
	}
}

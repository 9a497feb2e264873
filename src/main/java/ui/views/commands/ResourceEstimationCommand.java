/*
 * Runs the utilization report for an RTL project through a ResourceEstimationTask shown in a
 * ProgressDialog, passing the optional TaskEndListener on to that task. The command is hidden by
 * default. It is available only for an RTL design with at least one source set, and run refuses to
 * start when the project reports no source changes.
 */
package ui.views.commands;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task.TaskEndListener;
import ui.sdc.objects.CommandExecutor;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import javax.swing.JOptionPane;

public class ResourceEstimationCommand extends ProjectAwareCommand
{
  /**
   * May be null when the one-argument constructor is used. It is handed to each new task.
   */
  TaskEndListener listener;

  public ResourceEstimationCommand(ProjectDesignWindow view)
  {
    this(view, null);
  }

  public ResourceEstimationCommand(ProjectDesignWindow view, TaskEndListener listener)
  {
    super(view);
    this.listener = listener;
  }

  public boolean isAvailable()
  {
    return project.isRtlDesign() && !project.getDesigns().getSourceSets().isEmpty();
  }

  public boolean isVisibleDefault()
  {
    return false;
  }

  public void run()
  {
    // When hasSourceChanges returns false, an error dialog is shown and no task is started.
    if (!project.hasSourceChanges())
    {
      HOptionPane.showTranslated(projectView.getWindow(),
          "There are no available source files for this project. Please check the location of your source roots.",
          "Report Utilization", JOptionPane.ERROR_MESSAGE);
      return;
    }

    ResourceEstimationTask task = new ResourceEstimationTask(projectView, listener);
    ProgressDialog dialog = new ProgressDialog(projectView.getWindow(), task);
    dialog.start();
  }

  public String getHandlerName()
  {
    return "RunResourceEstimation";
  }

  private class ResourceEstimationTask extends MessageDialogBase
  {
    ResourceEstimationTask(ProjectDesignWindow view, TaskEndListener listener)
    {
      super(view);
      setTaskListener(listener);
    }

    public boolean isCancelable()
    {
      return false;
    }

    public String getProgressMessage()
    {
      return "Running report utilization...";
    }

    public String getTitle()
    {
      return CommandId.RUN_RTL_RESOURCE_ESTIMATION.getDisplayName(true);
    }

    public void moveSources()
    {
      // Reports on the floorplan handle of the window's current design.
      CommandExecutor.reportUtilization(project, projectView.getProjectBase().getFloorplanHandle());
    }
  }
}

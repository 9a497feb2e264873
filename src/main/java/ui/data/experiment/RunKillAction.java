package ui.data.experiment;

import java.util.ArrayList;

import ui.project.ProjectManager;
import ui.views.messages.MessageDialogBase;

/**
 * A task that works on a set of runs of a project; cancelling it stops the runs it started.
 */
public abstract class RunKillAction extends MessageDialogBase
{
  protected ArrayList<Experiment> runs;
  protected ProjectManager project;

  protected RunKillAction(ArrayList<Experiment> runs, ProjectManager project)
  {
    this.runs = runs;
    this.project = project;
  }
}

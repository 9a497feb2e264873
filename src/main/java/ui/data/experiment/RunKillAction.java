package ui.data.experiment;

import java.util.ArrayList;

import ui.project.ProjectManager;
import ui.views.messages.MessageDialogBase;

/**
 * A task that works on a set of runs of a project; cancelling it stops the runs that are still
 * running or queued.
 */
public abstract class RunKillAction extends MessageDialogBase
{
    protected ArrayList<Experiment> runs;
    private final ProjectManager runProject;

    protected RunKillAction(ArrayList<Experiment> runs, ProjectManager project)
    {
        this.runs = runs;
        this.runProject = project;
    }

    @Override
    public boolean isCancelable()
    {
        return true;
    }

    /** Stops the runs of the task that are still running or queued. */
    public void cancel(int status)
    {
        for (Experiment run : runs) {
            if (run.isRunning() || run.isQueued()) {
                xperimenti.Experiment_kill(run.getPointer(), runProject != null ? runProject.getNativeHandle() : 0L);
            }
        }
    }
}

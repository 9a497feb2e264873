package ui.data.experiment;

import ui.frmwork.events.GuiEvent;
import ui.project.ProjectManager;

/**
 * Hands the events of runs (launches, state changes, graph updates) to the listeners the run
 * registry keeps for their project.
 */
public class RunEventDispatcher
{
    private static final RunEventDispatcher INSTANCE = new RunEventDispatcher();

    public static RunEventDispatcher getInstance()
    {
        return INSTANCE;
    }

    /** Tells the listener of the run events of the project. */
    public void register(ProjectManager project, Object listener)
    {
        ExperimentRegistry.getInstance().addListener(project, listener);
    }

    public void unregister(ProjectManager project, Object listener)
    {
        ExperimentRegistry.getInstance().removeListener(project, listener);
    }

    public void fireEvent(ProjectManager project, GuiEvent event)
    {
        ExperimentRegistry.getInstance().fireEvent(project, event);
    }
}

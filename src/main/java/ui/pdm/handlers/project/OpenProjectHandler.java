/*
 * Command handler that opens a project, at a given path or with none.
 */
package ui.pdm.handlers.project;

import ui.pdm.gui.ProjectActions;
import ui.pdm.handlers.PdmBaseHandler;
import ui.views.PlanaheadTab;

public class OpenProjectHandler extends PdmBaseHandler
{
    /**
     * Stays null when the single-argument constructor is used, and is passed on as null.
     */
    private String projectPath;

    public OpenProjectHandler(PlanaheadTab view)
    {
        super(view);
    }

    public OpenProjectHandler(PlanaheadTab view, String projectPath)
    {
        super(view);
        this.projectPath = projectPath;
    }

    @Override
    public String getHandlerName()
    {
        return "PdmOpenProjectHandler";
    }

    @Override
    protected void executeAction()
    {
        // Queues nothing, so the base run leaves the action list empty and then activates the
        // view.
        ProjectActions.openProjectAt(view, projectPath);
    }

}

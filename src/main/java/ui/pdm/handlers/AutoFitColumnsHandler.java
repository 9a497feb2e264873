/*
 * Command handler that, while the project is dirty, selects one object by the id it was built
 * with.
 */
package ui.pdm.handlers;

import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.views.PlanaheadTab;

public class AutoFitColumnsHandler extends PdmBaseHandler
{
    private long objectId;

    public AutoFitColumnsHandler(PlanaheadTab view, long objectId)
    {
        super(view);
        this.objectId = objectId;
    }

    @Override
    public String getHandlerName()
    {
        return "PdmAutoFitColumnsHandler";
    }

    @Override
    protected boolean isAvailable()
    {
        return ProjectActions.isDirty();
    }

    /**
     * Overrides run itself, so the base steps (clearing the shared action list and setting the
     * active view) never happen for this handler.
     */
    @Override
    protected void run()
    {
        AppContext2.selectObjectById(objectId);
    }

}

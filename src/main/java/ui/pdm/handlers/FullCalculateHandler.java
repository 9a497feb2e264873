/*
 * Command handler that, while the project is dirty, replaces the shared action list with a single
 * refresh action for its view.
 */
package ui.pdm.handlers;

import ui.pdm.calc.RefreshAction;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.views.PlanaheadTab;

public class FullCalculateHandler extends PdmBaseHandler
{
    public FullCalculateHandler(PlanaheadTab view)
    {
        super(view);
    }

    @Override
    protected boolean isAvailable()
    {
        return ProjectActions.isDirty();
    }

    @Override
    public String getHandlerName()
    {
        return "PdmFullCalculateHandler";
    }

    @Override
    protected void executeAction()
    {
        // This refresh is the only queued entry, because the base run clears the list just before
        // calling this method.
        AppContext2.getActionList().add(new RefreshAction(view));
    }

}

/*
 * Command handler that queues a clear-highlights action for its view; it is offered only while the
 * project reports itself busy.
 */
package ui.pdm.handlers;

import ui.pdm.calc.ClearHighlightsAction;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.views.PlanaheadTab;

public class ClearHighlightsHandler extends PdmBaseHandler
{
    public ClearHighlightsHandler(PlanaheadTab view)
    {
        super(view);
    }

    @Override
    public String getHandlerName()
    {
        return "PdmClearHighlightsHandler";
    }

    @Override
    protected boolean isAvailable()
    {
        return ProjectActions.isBusy();
    }

    @Override
    protected void executeAction()
    {
        // Added after the base run has emptied the action list, so it is the only queued action;
        // the base run then makes this view active.
        AppContext2.getActionList().add(new ClearHighlightsAction(view));

    }

}

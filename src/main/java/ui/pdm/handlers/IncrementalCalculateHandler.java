/*
 * Command handler that replaces the shared action list with one incremental calculation for its
 * view.
 */
package ui.pdm.handlers;

import ui.pdm.calc.IncrementalCalcAction;
import ui.pdm.gui.AppContext2;
import ui.views.PlanaheadTab;

public class IncrementalCalculateHandler extends PdmBaseHandler
{

    public IncrementalCalculateHandler(PlanaheadTab view)
    {
        super(view);
    }

    @Override
    public String getHandlerName()
    {
        return "PdmIncrementalCalculateHandler";
    }

    @Override
    protected void executeAction()
    {
        // The only entry, since the base run has just cleared the list.
        AppContext2.getActionList().add(new IncrementalCalcAction(view));
    }

}

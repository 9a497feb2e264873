/*
 * Command handler that, while the project is dirty, queues an incremental calculation and then a
 * close-project confirmation.
 */
package ui.pdm.handlers.project;

import ui.pdm.calc.IncrementalCalcAction;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.handlers.PdmBaseHandler;
import ui.project.action.ConfirmProjectAction;
import ui.views.PlanaheadTab;

public class CloseProjectHandler extends PdmBaseHandler
{

    public CloseProjectHandler(PlanaheadTab view)
    {
        super(view);
    }

    @Override
    public String getHandlerName()
    {
        return "PdmCloseProjectHandler";
    }

    @Override
    protected boolean isAvailable()
    {
        return ProjectActions.isDirty();
    }

    @Override
    protected void executeAction()
    {
        AppContext2.getActionList().add(new IncrementalCalcAction(view));
        // Built with the title, no message text, two flags and no follow-up action, so nothing
        // further is chained after the close.
        ConfirmProjectAction confirmAction = new ConfirmProjectAction(view,
            "Close Project", null,
            false, true,
            null, null);
        // Second entry after the incremental calculation.
        AppContext2.getActionList().add(confirmAction);
    }

}

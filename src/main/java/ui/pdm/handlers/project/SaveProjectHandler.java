/*
 * Command handler that queues an incremental calculation and then a project save for its view.
 */
package ui.pdm.handlers.project;

import ui.pdm.calc.IncrementalCalcAction;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.handlers.PdmBaseHandler;
import ui.project.action.SaveProjectAction;
import ui.views.PlanaheadTab;

public class SaveProjectHandler extends PdmBaseHandler
{

    public SaveProjectHandler(PlanaheadTab view)
    {
        super(view);
    }

    @Override
    public String getHandlerName()
    {
        return "PdmSaveProjectHandler";
    }

    @Override
    protected boolean isAvailable()
    {
        // Enabled only while the project reports unsaved.
        return !ProjectActions.isSaved();
    }

    @Override
    protected void executeAction()
    {
        AppContext2.getActionList().add(new IncrementalCalcAction(view));
        // Passed null as its second argument and queued after the calculation, giving [incremental
        // calc, save].
        AppContext2.getActionList().add(new SaveProjectAction(view, null));
    }
}

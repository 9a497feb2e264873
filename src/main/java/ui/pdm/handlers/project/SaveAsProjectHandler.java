/*
 * Command handler that, while the project is dirty, queues an incremental calculation and then a
 * dialog action whose finish opens the Save Project As dialog on the event thread.
 */
package ui.pdm.handlers.project;

import javax.swing.SwingUtilities;

import ui.h.l.project.SaveProjectAsDialog;
import ui.pdm.calc.IncrementalCalcAction;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.handlers.PdmBaseHandler;
import ui.views.PlanaheadTab;
import ui.views.messages.MessageDialogBase;

public class SaveAsProjectHandler extends PdmBaseHandler
{

    public SaveAsProjectHandler(PlanaheadTab view)
    {
        super(view);
    }

    @Override
    public String getHandlerName()
    {
        return "PdmSaveAsProjectHandler";
    }

    @Override
    protected boolean isAvailable()
    {
        // Available only while the project is dirty.
        return ProjectActions.isDirty();
    }

    @Override
    protected void executeAction()
    {
        // Queued ahead of the dialog action so the calculation runs first.
        AppContext2.getActionList().add(new IncrementalCalcAction(view));
        MessageDialogBase action = new MessageDialogBase()
        {
            @Override
            public String getName()
            {
                return "Save As Project";
            }

            @Override
            public String getLocalizedName()
            {
                // Text returned as the localized name for this step.
                return "Saving project...";
            }

            @Override
            public void finish(int status)
            {
                super.finish(status);
                // The save-as dialog is hosted by the view's host and shown centered once base
                // finish has run.
                SwingUtilities.invokeLater(() -> new SaveProjectAsDialog(view.getHost(), view).showCentered());
            }
        };
        // List is now [incremental calc, this dialog action].
        AppContext2.getActionList().add(action);
    }

}

/*
 * Command handler that queues an incremental calculation and a confirmation to close the current
 * project; the confirmation carries a deferred step that opens the new-project wizard on the event
 * thread.
 */
package ui.pdm.handlers.project;

import javax.swing.SwingUtilities;

import ui.newproject.NewProjectWizard;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.PdmGuiInterface;
import ui.pdm.calc.IncrementalCalcAction;
import ui.pdm.handlers.PdmBaseHandler;
import ui.project.action.ConfirmProjectAction;
import ui.utils.wizard.WizardDialogBase;
import ui.views.PlanaheadTab;
import ui.views.messages.MessageDialogBase;

public class NewProjectHandler extends PdmBaseHandler
{

    public NewProjectHandler(PlanaheadTab view)
    {
        super(view);
    }

    @Override
    public String getHandlerName()
    {
        return "PdmNewProjectHandler";
    }

    @Override
    protected void executeAction()
    {
        AppContext2.getActionList().add(new IncrementalCalcAction(view));
        // Not queued directly: it is handed to the confirmation action as its follow-up step.
        MessageDialogBase action = new MessageDialogBase()
        {
            @Override
            public String getName()
            {
                return "New Project";
            }

            @Override
            public String getLocalizedName()
            {
                return "New Project...";
            }

            @Override
            public void finish(int status)
            {
                super.finish(status);
                // The wizard is posted to the event thread after the base finish has run.
                SwingUtilities.invokeLater(() ->
                        WizardDialogBase.showWizard(new NewProjectWizard(view)));
            }
        };

        // Built when the command runs, so it names whichever project is open at that moment.
        String msg = "Only one active project is allowed. To create a new project, please close the current active project. Ok to close current active project: " + PdmGuiInterface.getInstance().getProjectName() + "?";

        // Carries the message and the wizard step; the list becomes [incremental calc, this
        // confirmation].
        ConfirmProjectAction confirmAction = new ConfirmProjectAction(view,
            "New Project", msg,
            true, true,
            action, null);
        AppContext2.getActionList().add(confirmAction);
    }

}

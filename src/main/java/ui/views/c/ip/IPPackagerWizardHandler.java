/*
 * Command that starts the new-IP wizard for the project. Before showing it, the command checks
 * that the project may be modified and that it is not a Dynamic Function eXchange flow project.
 */
package ui.views.c.ip;

import javax.swing.JOptionPane;

import ui.dlg.ipwizard.NewIpWizard;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class IPPackagerWizardHandler extends ProjectAwareCommand
{

    //--------------------------------------------------------------------------
    // Constructor.
    //--------------------------------------------------------------------------

    public IPPackagerWizardHandler(ProjectDesignWindow parent)
    {
        super(parent);
    }


    @Override
    protected boolean isAvailable()
    {
        return true;
    }


    @Override
    public boolean isVisibleDefault()
    {
        // Visible either without a project or for projects that are neither pin-planning nor
        // RTL-kernel-only. In both cases isVivadoLab must be false and the top view must not be
        // suspending rendering.
        return ((project == null) || (!project.isPinPlanning() && !project.isRtlKernelOnly())) && !AppEnvironment.isVivadoLab() && !owner.getTopView().isRenderingSuspended();
    }
    //--------------------------------------------------------------------------
    // getHandlerName
    //--------------------------------------------------------------------------


    public String getHandlerName()
    {
        return "IPPackagerWizardHandler";
    }


    @Override
    protected void run()
    {

        // A false result from the read-only check aborts before any wizard is shown.
        if (!projectView.checkReadOnlyProject())
        {
            return;
        }

        if (project.isPrFlowProject())
        {
            HOptionPane.showTranslated(projectView.getOwnerWindow(), "Packaging a project with Dynamic Function eXchange enabled is not supported.", "Create and Package New IP", JOptionPane.ERROR_MESSAGE);
            return;
        }
               
        WizardDialogBase.showWizard(new NewIpWizard(projectView));
    }
    
}

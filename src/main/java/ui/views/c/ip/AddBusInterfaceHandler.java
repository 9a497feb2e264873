/*
 * Command that adds a bus interface to the IP in the current component editor. It finds the
 * packager view and opens an interface editing dialog, passing null as the interface. After that
 * dialog call returns, it refreshes the ports step. isAllowed always returns false and isAvailable
 * always returns true.
 */
package ui.views.c.ip;

import ui.dlg.businterface.EditInterfaceDialog;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;
import ui.views.packager2.PackagerStepPanel;
import ui.views.project.ProjectAwareCommand;

public class AddBusInterfaceHandler extends ProjectAwareCommand
{
    
    //--------------------------------------------------------------------------
    // Constructor.
    //--------------------------------------------------------------------------
    public AddBusInterfaceHandler( ProjectDesignWindow parent)
    {
        super(parent);
    }


    /**
     * Find the IP view nested within this project view.
     *
     * @return null if not found.
     */
    private IpPackagerView findPackagerView()
    {
        // Without a project view there is no design panel to search, so the lookup yields null.
        if (projectView != null)
        {
            return  projectView.getDesignPanel().findCurrentComponentEditor();
        }
        return null;
    }    
    
    //--------------------------------------------------------------------------
    // isAvailable
    //--------------------------------------------------------------------------
    @Override
    protected boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    //--------------------------------------------------------------------------
    // run
    //--------------------------------------------------------------------------
    @Override
    protected void run() {

        // Nothing happens when no component editor is current.
        IpPackagerView ipView = findPackagerView();

        if( ipView == null )
            return;        
        
        EditInterfaceDialog dlg = new EditInterfaceDialog(ipView, null);
        dlg.showCentered();
        
        // The PORTS step panel is refreshed after the dialog. getStepView may return null, and
        // then the refresh is skipped.
        PackagerStepPanel busInterfaceView = ipView.getStepView(PackagerStep.PORTS);
        if (busInterfaceView != null)
        {   
            busInterfaceView.refreshContent();
        }
    }

    /**
     * Get the handler name.
     */
    @Override
    public String getHandlerName() 
    {
        return "AddBusInterfaceHandler";
    }
}

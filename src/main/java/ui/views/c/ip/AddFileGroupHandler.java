/*
 * Command that opens the add-file-group dialog for the IP in the current component editor. It
 * finds the packager view through the project's design panel and does nothing when there is none.
 * isAllowed always returns false and isAvailable always returns true.
 */
package ui.views.c.ip;

import ui.dlg.businterface.AddFileGroupDialog;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.project.ProjectAwareCommand;

public class AddFileGroupHandler extends ProjectAwareCommand
{
    
    //--------------------------------------------------------------------------
    // Constructor.
    //--------------------------------------------------------------------------
    public AddFileGroupHandler( ProjectDesignWindow parent)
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
        // A null project view leaves no panel to search, so null is returned and run exits early.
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
    protected void run()
    {
        // The lookup happens at call time, so the dialog targets whichever component editor is
        // current when the command fires.
        IpPackagerView ipView = findPackagerView();

        if( ipView == null )
            return;
        
        AddFileGroupDialog dlg = new AddFileGroupDialog(ipView);
        dlg.showCentered();
    }

    /**
     * Get the handler name.
     */
    @Override
    public String getHandlerName() 
    {
        return "AddFileGroupHandler";
    }
}

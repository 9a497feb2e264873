/*
 * Command that creates a new interface definition through a dialog and opens the resulting
 * definition pair in a packager editor. It is hidden when isVivadoLab reports true, when the owner
 * has no project, and for RTL-kernel-only projects.
 */
package ui.views.c.ip;

import ui.dlg.busycursor.DefinitionPair;
import ui.dlg.businterface.InterfaceDefinitionDialog;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class CreateInterfaceDefinitionHandler extends ProjectAwareCommand
{
    
    //--------------------------------------------------------------------------
    // Constructor.
    //--------------------------------------------------------------------------
    public CreateInterfaceDefinitionHandler( ProjectDesignWindow parent)
    {
        super(parent);
    }
    
    @Override
    protected void run()
    {
        InterfaceDefinitionDialog dlg = new InterfaceDefinitionDialog( projectView);
        dlg.showCentered();
        
        DefinitionPair pair = dlg.getDefinitionPair();
        // A null pair means the dialog produced no definition, so no editor is opened.
        if( pair != null )
        {
            projectView.getDesignPanel().addPackagerDialog( pair );
        }
    }
    
    
    //--------------------------------------------------------------------------
    // isAvailable
    //--------------------------------------------------------------------------
    @Override
    protected boolean isAvailable()
    {
        // This is equivalent to: either there is no project view at all, or the project view has a
        // project.
        return ((getProjectView() == null) || ((getProjectView() != null) && (getProjectView().getProject() != null)));
    }

    @Override
    public boolean isVisibleDefault() {
      	return !AppEnvironment.isVivadoLab() && (owner != null) && owner.hasProject() && !owner.getProject().isRtlKernelOnly();
      }

    /**
     * Get the handler name.
     */
    @Override
    public String getHandlerName() 
    {
        return "CreateInterfaceDefinitionHandler";
    }
  
}

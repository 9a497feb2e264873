/*
 * Command that opens the dialog for creating a parameter definition at a widened, scaled size. It
 * is shown only when the parameter definition feature flag is on.
 */
package ui.views.c.ip;

import ui.data.common.FeatureFlags;
import ui.dlg.businterface.CreateParameterDefinitionDialog;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class CreateParameterDefinitionHandler extends ProjectAwareCommand
{
    
    //--------------------------------------------------------------------------
    // Constructor.
    //--------------------------------------------------------------------------
    public CreateParameterDefinitionHandler( ProjectDesignWindow parent)
    {
        super(parent);
    }
    
    //--------------------------------------------------------------------------
    // isAvailable
    //--------------------------------------------------------------------------
    @Override
    protected boolean isAvailable()
    {
        return true;
    }
    
    @Override
    protected void run()
    {
        CreateParameterDefinitionDialog dlg = new CreateParameterDefinitionDialog(projectView);
        // The dialog is widened by 150 beyond its own preferred width, so 400 becomes 550. The
        // height is fixed at 410 passed through ComponentUtils.scaleFloat.
        int newFormWidth = dlg.getPreferredSize().width + 150;
        dlg.setPreferredDimensions(newFormWidth, ComponentUtils.scaleFloat(410.0F));
        dlg.showCentered();
    }

    @Override
    public boolean isVisibleDefault() {
      	return FeatureFlags.isParameterDefinitionEnabled();
      }
    

    /**
     * Get the handler name.
     */
    @Override
    public String getHandlerName() 
    {
        return "CreateParameterDefinitionHandler";
    }
  
}

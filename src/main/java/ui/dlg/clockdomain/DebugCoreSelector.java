/*
 * A browsable text field that holds a debug core. It shows the core as its instance name with its
 * display name in parentheses, and its browse action opens a core list dialog whose choice
 * replaces the held core.
 */
package ui.dlg.clockdomain;

import java.awt.Component;

import ui.data.chipscope.DebugCoreInst;
import ui.dlg.base.BrowsableTextField;
import ui.frmwork.resource.Resource2;
import ui.views.ProjectDesignWindow;

public class DebugCoreSelector extends BrowsableTextField{
    
    private ProjectDesignWindow viewContext;
    private DebugCoreInst debugCore;
    
    public DebugCoreSelector(ProjectDesignWindow view, Component parent, Resource2 resource){
        
        super(parent, resource, false);
        viewContext = view;
        
    }
    
    public void setDebugCore(DebugCoreInst core){
        
        debugCore = core;
        resetText();
        getBrowseButton().setMnemonic('D');
        
    }
    
    @Override
    protected String getObjectName() {

        return debugCore != null ? debugCore.getInstanceName()+" ("+debugCore.getDisplayName()+")" : "";
        
    }

    @Override
    protected boolean isBrowseAccepted() {
        
        SelectDebugCoreDialog dc;
        
        // The list dialog is parented to the owning dialog when there is one, else to the owning
        // frame. The held core changes only when the dialog reports finished; otherwise the
        // previous core is kept.
        if(ownerDialog != null)
            dc = new SelectDebugCoreDialog(ownerDialog, viewContext, "Debug Core List", debugCore, false);
        else
            dc = new SelectDebugCoreDialog(ownerFrame, viewContext, "Debug Core List", debugCore, false);
        
        dc.showCentered();
        
        if(dc.isFinished())
            debugCore = dc.getSelectedCore();
            
        return dc.isFinished();
        
    }
    
    DebugCoreInst getDebugCore() {
    	return debugCore;
    }

}

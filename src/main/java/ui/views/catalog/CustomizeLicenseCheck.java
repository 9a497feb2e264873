/*
 * Runs a background check of whether the selected IP core's license allows customization, and
 * enables or disables a button with the result. The core comes from the selection model, either
 * directly or through a selected core instance. The button given through setCustomizeButton is
 * disabled while the worker fetches the license info off the UI thread. The worker's done() then
 * sets the button's state and drops the reference. A new run cancels a worker that is still alive
 * before starting its own.
 */
package ui.views.catalog;

import javax.swing.JButton;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpInstance;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class CustomizeLicenseCheck extends ProjectAwareCommand {
    
    private JButton customizeButton = null;
    private BackgroundWorker licenseTask;

    public CustomizeLicenseCheck(ProjectDesignWindow designWindow){
        super(designWindow);
    }

    @Override
    protected void run(){

        // Use the selected core, or else the core of the selected core instance.
        SelectableObject obj = 
            projectView.getSelectionModel().getFirstOfType(ObjectType.CORE);
        // With no selected core, falls back to the first selected core instance; returns quietly
        // when neither is selected.
        if(null == obj || !(obj instanceof IpCore)){
            SelectableObject inst =
                    projectView.getSelectionModel().getFirstOfType(ObjectType.CORE_INST);
            if(null == inst || !(inst instanceof IpInstance)){ return; }
            obj = ((IpInstance)inst).getCore();
        }
        // Reached when a selected instance's getCore() returns null.
        if(null == obj){
            AppEnvironment.logText("No IPData or IPInst Selected");
            return;
        }
        
        final IpCore core = (IpCore)obj;
        // The button must already be set through setCustomizeButton, since it is used here without
        // a null check.
        customizeButton.setEnabled(false);

        // Cancels a worker still running from an earlier invocation, so only the newest worker
        // updates the button.
        if(null != licenseTask && null != licenseTask.getThread()
        && licenseTask.isThreadAlive()){
            licenseTask.cancelWorker();
            licenseTask = null;
        }

        licenseTask = new BackgroundWorker(CommandId.CHECK_CUSTOMIZE_LICENSE.getLabel() ){
        	
        	// Written on the worker thread and read in done(); it stays null when fetching throws,
        	// because the exception is swallowed.
        	String licenseInfo;

            @Override
            public Object doInBackground(){
                if(core.hasLicenseInfo()){
                    try { licenseInfo = core.getLicenseInfo(); }
                    catch(Exception e){}
                }
                return null;
            }

            @Override
            public void done(){
                // A core that has license info enables the button only for non-empty text; a core
                // without license info enables it regardless. Clearing the reference makes each
                // button setting receive one result.
                if(null != customizeButton){
                	if(core.hasLicenseInfo()){
                		customizeButton.setEnabled(StringUtils2.isNotEmpty(licenseInfo));
                	}else{
                		customizeButton.setEnabled(true);
                	}
                    customizeButton = null;
                }
            }
        };
        licenseTask.start();
    }
    
    @Override
    protected boolean isAvailable(){ return true; }
    @Override
    public boolean isAllowed(){ return false; }
    @Override
    public String getHandlerName(){ return "CustomizeLicenseCheck"; }
    public void setCustomizeButton(JButton customizeButton){
        this.customizeButton = customizeButton;
    }
}

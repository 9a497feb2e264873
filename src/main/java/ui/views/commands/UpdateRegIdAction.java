/*
 * Runs the registration ID update utility with the forceUpdate flag given at construction and
 * shows an error dialog when the utility reports failure. The command is always available but is
 * hidden in the lab mode checked by AppEnvironment.
 */
package ui.views.commands;

import ui.PlanAheadTab;
import ui.data.license.RegistrationUtil;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import javax.swing.JOptionPane;

/**
 * An action to update the registration ID
 */
public class UpdateRegIdAction extends ViewCommand {
    /**
     * The flag is fixed per instance, so forced and normal updates need separate action objects.
     */
    private boolean forceUpdate;

    public UpdateRegIdAction(PlanAheadTab planAheadTab, boolean forceUpdate) {
        super(planAheadTab);
        this.forceUpdate = forceUpdate;
    }

    protected void run() {
        RegistrationUtil util = new RegistrationUtil();
        boolean sucess = util.updateRegistrationId(forceUpdate);
        if (!sucess) {
        	HOptionPane.showTranslated(owner.getWindow(), "Unable to launch the registration ID update utility.", 
        			"Update Registration ID", JOptionPane.ERROR_MESSAGE);
        }
    }

    protected boolean isAvailable() {
        return true;
    }

    public boolean isVisibleDefault() {    	
    	return !AppEnvironment.isVivadoLab();
    }

    
	public String getHandlerName() {
		return "UpdateRegId";
	}
    
    
}

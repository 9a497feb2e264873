/*
 * Command that opens the add-existing-IP dialog centred on the project window; by default it is
 * visible when a project is open, and it is available whenever it is visible.
 */
package ui.views.ipcommands;

import ui.dlg.compatible.AddExistingIpDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class AddExistingIPHandler extends ProjectAwareCommand {

	public AddExistingIPHandler(ProjectDesignWindow window) {
		super(window);
	}

	@Override
	protected boolean isAvailable() {
		return isVisibleState();
	}

	@Override
	public boolean isVisibleDefault() {
		return hasProject();
	}

	@Override
	protected void run() {
	    if (projectView.checkReadOnlyProject()) {
	        new AddExistingIpDialog(projectView).showCentered();
	    }
	}

	@Override
	public String getHandlerName() {
		return "AddExistingIPHandler";
	}
}

/*
 * Opens the user probe dialog for an unconnected hardware view; the command is available once at
 * least one hardware target exists.
 */
package ui.views.actions;

import ui.data.labtools.DeviceUtils;
import ui.views.UnconnectedHardwareView;
import ui.views.hardware.UserProbeDialog;
import ui.views.project.ProjectAwareCommand;

/**
 * Create a user defined probe
 *
 */
public class CreateUserDefinedProbe extends ProjectAwareCommand {
	
	private UnconnectedHardwareView hwTarget;

	public CreateUserDefinedProbe(UnconnectedHardwareView hwTarget) {
		super(hwTarget);
		this.hwTarget = hwTarget;
	}

	@Override
	protected boolean isAvailable() {
		// hasNext only asks whether the iterator is non-empty; no target is inspected.
		return DeviceUtils.getTargetIterator().hasNext();
	}

	@Override
	public String getHandlerName() {
		return "CreateUserDefinedProbe";
	}
	
	@Override
	protected void run() {
		new UserProbeDialog(hwTarget).showCentered();	
	}
}

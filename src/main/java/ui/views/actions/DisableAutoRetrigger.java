/*
 * Counterpart of EnableAutoRetrigger that switches the enabled flag off for every auto-retrigger
 * name of the project.
 */
package ui.views.actions;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwTarget;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;

public class DisableAutoRetrigger extends EnableAutoRetrigger {

	public DisableAutoRetrigger(ProjectDesignWindow view) {
		super(view);
	}
	
	@Override
	public boolean isAvailable() {
		HwTarget target = DeviceUtils.getCurrentTarget();
		// Available with a connected target when at least one auto-retrigger flag is not already
		// false. If every flag is off, or there are no names, it is unavailable.
		return target != null && target.isConnected() && hasRetriggerMismatch(false);
	}

	@Override
	public void run() {
		for (String name: DeviceUtils.getAutoRetriggerNames(projectView.getProjectDataJ())) {
			projectView.getHardwareView().putEnabledFlag(name, false);
		}
	}	

	@Override
	public String getHandlerName() {
		return "DisableAutoRetrigger";
	}
	
	@Override
	protected String getRetriggerLabel() {
		return CommandId.DISABLE_AUTO_RETRIGGER.getDisplayName(true);
	}
}

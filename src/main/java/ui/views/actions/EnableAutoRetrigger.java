/*
 * Switches on the enabled flag in the hardware view for every auto-retrigger name of the project.
 * The command is offered only in debug mode, with a connected target, while some flag is still
 * off. DisableAutoRetrigger reuses hasRetriggerMismatch with false.
 */
package ui.views.actions;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwTarget;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.HardwareView;
import ui.views.project.ProjectAwareCommand;

public class EnableAutoRetrigger extends ProjectAwareCommand {

	public EnableAutoRetrigger(ProjectDesignWindow view) {
		super(view);
	}

	@Override
	public boolean isVisibleDefault() {
		return projectView.getProjectBase().isDebugMode();
	}
	
	@Override
	public boolean isAvailable() {
		HwTarget target = DeviceUtils.getCurrentTarget();
		return target != null && target.isConnected() && hasRetriggerMismatch(true);
	}
	
	/**
	 * Returns true as soon as one flag differs from value. With flag a on and flag b off, both the
	 * true and the false checks return true, so Enable and Disable are both available. No names
	 * gives false.
	 */
	protected boolean hasRetriggerMismatch(boolean value) {
		HardwareView view = projectView.getHardwareView();
		for (String name: DeviceUtils.getAutoRetriggerNames(projectView.getProjectDataJ())) {
			if (view.isEnabledFlag(name) != value)
				return true;
		}
		return false;
	}

	@Override
	public void run() {
		for (String name: DeviceUtils.getAutoRetriggerNames(projectView.getProjectDataJ())) {
			projectView.getHardwareView().putEnabledFlag(name, true);
		}
	}

	@Override
	public String getHandlerName() {
		return "EnableAutoRetrigger";
	}
	
	protected String getRetriggerLabel() {
		return CommandId.ENABLE_AUTO_RETRIGGER.getDisplayName(true);
	}
}

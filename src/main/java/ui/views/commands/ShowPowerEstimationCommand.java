/*
 * Opens the power settings dialog for a synthesized or implemented design. run builds a PowerData
 * from the project data and stops with a warning when the part is unsupported. It also stops when
 * TimedFlowCommand's timing-support check fails. It then creates the dialog once, refreshes its
 * settings and selects the tab named by estimationScope.
 */
package ui.views.commands;

import javax.swing.JOptionPane;

import ui.data.device.oracle.DeviceConnectorType;
import ui.data.power.PowerData;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.power.PowerSettingsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.project.Design;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.timing2.TimedFlowCommand;
import ui.views.designs.DesignStage;

public class ShowPowerEstimationCommand extends ProjectAwareCommand {
	/**
	 * Listener given to the two-argument constructor; this class only stores it.
	 */
	Task.TaskEndListener selection;
	PowerSettingsDialog estimationDialog;	//This is the main estimation dialog.
	/**
	 * Set through setEstimationScope. It stays null until then and is passed to selectTab as is.
	 */
	private String estimationScope;

	public ShowPowerEstimationCommand(ProjectDesignWindow owner) {
		this(owner, null);
	}

	public ShowPowerEstimationCommand(ProjectDesignWindow owner, Task.TaskEndListener selection) {
		super(owner);
	 
		this.selection = selection;
	}

	@Override
	public boolean isAvailable() {
		// Availability follows the visible state rather than being computed separately.
		return isVisibleState();
	}

	@Override
	public boolean isVisibleDefault() {
		Design project = projectView.getProjectBase();
		return project.isSynthesized() || project.isImplemented();
	}
	
	@Override
	public boolean isAvailable(DesignStage stage) {
		// Only the netlist-planning and results-analysis stages offer the command.
		return stage.equals(DesignStage.NETLIST_PLANNING)
				|| stage.equals(DesignStage.RESULTS_ANALYSIS);
	}

	public void setEstimationScope(String estimationScope) {
		this.estimationScope = estimationScope;
	}

	@Override
	public void run() {
		Design project = projectView.getProjectBase();
		
		//The project is needed for part to see if it is supported or not.
		PowerData data = new PowerData(project.getProjectData());

		if (!data.isPartSupported(project.getPart())) {
			warnUnsupportedDevice(project);
			return;
		}

		if (!TimedFlowCommand.checkTimingSupport(projectView.getHost2())) {
			return;
		}

		// The dialog is kept in a field, so later runs refresh the same instance instead of
		// building a new one.
		if (!LayoutOpenUtils.isNotNull(estimationDialog))
			estimationDialog = new PowerSettingsDialog(projectView, data);

		estimationDialog.setSettings(data);
		estimationDialog.selectTab(estimationScope);
	}
	
	private void warnUnsupportedDevice(Design project) {
		DeviceConnectorType.lookup(project.getPart().getDeviceName());

		String title = CommandId.POWER_ESTIMATION.getDisplayName(true);
		String message = "Device " + project.getPartLabel() + " is not supported for Power Estimation.";
		
		HOptionPane.showTranslated(projectView.getWindow(), message, title, JOptionPane.OK_OPTION);
	}

	@Override
	public String getHandlerName() {
		return "ShowPowerEstimation";
	}
}

package ui.views.sysmon;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.labtools.chart.Device;
import ui.data.labtools.chart.Parameter;
import ui.views.ProjectDesignWindow;

/**
 * System monitor window of a hardware dashboard: the sensor plot of one device, with the chart
 * options beside it. The sensors, their colors, the scan rate and the track time are saved with the
 * hardware session under the name of the dashboard, and restored by {@link #initialize()}.
 */
@SuppressWarnings("serial")
public class ChartSettingsView extends SysMonView {

	private SysMonPlotPanel plotPanel;
	private String dashboardName;

	public ChartSettingsView(ProjectDesignWindow parentFrame, Device device) {
		super(parentFrame, device);
	}

	/**
	 * Called from the constructor of the base view, before the fields of this class are set.
	 */
	@Override
	protected Component createContentPanel() {
		plotPanel = new SysMonPlotPanel(frame, this);
		optionsPanel.addOptions(chartController, plotPanel);
		return optionsPanel;
	}

	/** @param dashboardName the title of the dashboard the window belongs to */
	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}

	/**
	 * @return the key the settings of the plot are saved under, or "" when the window belongs to
	 *         no dashboard
	 */
	public String getSavedKey() {
		if (dashboardName == null || dashboardName.isEmpty()) {
			return "";
		}
		return dashboardName + DASHBOARD_ID;
	}

	/**
	 * Restores the saved sensors of the device, or plots its temperature when none are saved.
	 */
	public void initialize() {
		plotPanel.restoreSettings();
		refreshHelper();
	}

	/**
	 * Follows the connection of the device: a reconnected device is plotted again, a disconnected
	 * one leaves the plot empty.
	 */
	public void setActive(boolean connected) {
		plotPanel.setDeviceActive(connected);
		device = plotPanel.getDevice();
		if (connected && device != null) {
			plotPanel.restoreSettings();
		}
		refreshHelper();
	}

	@Override
	protected void onServerClosed() {
		setActive(false);
	}

	@Override
	public void setScanRate(int scanRate) {
		super.setScanRate(scanRate);
		refreshHelper();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if ("new".equals(command)) {
			plotPanel.addNewSensors(frame.getSelectionModel().getSelectedObjects());
			refreshHelper();
		} else if ("remove".equals(command)) {
			for (SelectableObject object : new ArrayList<SelectableObject>(frame.getSelectionModel().getSelectedObjects())) {
				if (object instanceof Parameter && plotPanel.canRemoveSensor()) {
					plotPanel.getSensorListPanel().removeSensor((Parameter) object);
				}
			}
			refreshHelper();
		} else {
			super.actionPerformed(event);
		}
	}

	@Override
	public void refreshHelper() {
		if (plotPanel != null) {
			if (addButton != null) {
				addButton.setEnabled(plotPanel.canAddSensor());
			}
			if (removeButton != null) {
				removeButton.setEnabled(plotPanel.canRemoveSensor());
			}
		}
		super.refreshHelper();
	}

	@Override
	public void cleanup() {
		if (plotPanel != null) {
			plotPanel.cleanup();
			plotPanel = null;
		}
		super.cleanup();
	}
}

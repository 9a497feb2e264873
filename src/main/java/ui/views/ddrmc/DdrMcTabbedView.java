/*
 * Central DDRMC view that holds the device model and creates the properties, info and chart
 * subviews through its create hooks. Enablement, calibration and threshold calls pass straight
 * through to the DdrMcDevice. isAnyFault and isHealthy scan the COUNT sides, index 0 and index 1.
 * refreshAll updates the properties and info panels only; the charts are not touched there.
 */
package ui.views.ddrmc;

import java.util.ArrayList;

import ui.data.common.filter.IndexSet;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.views.ProjectDesignWindow;
import ui.views.bits.CalibrationTablePanel;
import ui.views.bits.ViewBase;

public class DdrMcTabbedView extends ViewBase {
	/**
	 * COUNT is the side count returned by getSideCount and the bound of the fault and warning
	 * loops, so they cover indices 0 and 1.
	 */
	public static final int COUNT = 2;
	public static String typeName = "DDRMC";

	@Override
	protected int getSideCount() {
		return COUNT;
	}

	public DdrMcTabbedView(ProjectDesignWindow host, DdrMcDevice data,
								 Resource2 loadKey) {
		super(typeName, host, data, loadKey);
	}

	public DdrMcDevice getData() {
		// The getModel override below calls getData, which goes to the superclass getModel, so the
		// two do not recurse.
		return (DdrMcDevice) super.getModel();
	}

	/**
	 * The rows of the info table: each calibration stage with its status.
	 */
	public ArrayList<Pair2<String, String>> getInfoRows() {
		// The device's stage list is returned as it is; each pair is a stage name and its status.
		return getData().getCalibrationStages();
	}

	@Override
	protected boolean isEnabledAt(int index, boolean isCalibrationTab,
			boolean isEyeScanTab) {
		return getData().isEnabledAt(index, isCalibrationTab, isEyeScanTab);
	}

	@Override
	public void setCalibration(int dataIndex, boolean isCalibrationTab,
			boolean isEyeScanTab, IndexSet beforeIndices,
			IndexSet afterIndices, IndexSet pipeIndices, boolean isRead) {
		DdrMcDevice data = getData();
		data.setCalibration(dataIndex, isCalibrationTab,
				isEyeScanTab, beforeIndices, afterIndices,
				pipeIndices, isRead);
	}

	@Override
	public void setThresholds(int dataIndex, boolean isCalibrationTab,
			IndexSet upIndices, IndexSet runIndices,
			IndexSet downIndices, boolean isRead) {
		getData().setThresholds(dataIndex, isCalibrationTab,
				upIndices, runIndices, downIndices, isRead);
	}

	@Override
	protected void createProperties() {
		statusPanel = new DdrMcPropertiesView(this);
	}

	@Override
	protected void createInfoView() {
		secondaryStatusPanel = new DdrMcInfoView(this);
	}

	@Override
	protected void createChartView() {
		model = new DdrMcChartView(this);
	}

	@Override
	public boolean isAnyFault() {
		// The scan returns true at the first side with a fault. It returns false when there is no
		// data or when neither side has a fault.
		if (data == null) return false;
		DdrMcDevice data = getData();
		for (int index = 0; index < COUNT; index++) {
			if (data.hasFault(index)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isHealthy() {
		// No data counts as healthy. A warning or a fault on either side returns false at once;
		// for example, a warning on side 0 returns false without checking side 1.
		if (data != null) {
			DdrMcDevice data = getData();
			for (int index = 0; index < COUNT; index++) {
				if (data.hasWarning(index)) return false;
				if (data.hasFault(index)) return false;
			}
		}
		return true;
	}

	@Override
	public void refreshAll() {
		// The cast holds because createProperties always stores a DdrMcPropertiesView in
		// statusPanel.
		if (statusPanel != null) {
			((DdrMcPropertiesView) statusPanel).refreshStatus();
		}
		if (secondaryStatusPanel != null && secondaryStatusPanel instanceof CalibrationTablePanel) {
			((CalibrationTablePanel) secondaryStatusPanel).refreshTable();
		}
	}

	@Override
	public Object getModel() {
		return this.getData();
	}
}

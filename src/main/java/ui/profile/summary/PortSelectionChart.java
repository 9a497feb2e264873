/*
 * Builds the DPU throughput and DDR bandwidth charts under one synthetic device and keeps the set
 * of DDR ports chosen for plotting. The set is filled with every port name on the first
 * createCharts call and is kept across later builds. togglePort edits the set and then calls
 * refresh.
 */
package ui.profile.summary;

import com.jidesoft.range.NumericRange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.utils.swing.filter.CheckBox;

// Chart panel for DPU throughput and DDR bandwidth; the plotted DDR ports are toggled through checkboxes.
public class PortSelectionChart extends MultiTimeChartPanel {
    /**
     * Null until ensurePortsLoaded runs inside createCharts; togglePort relies on that having
     * happened.
     */
    private Set<String> selectedPorts;

    public PortSelectionChart(Profile.ProfileSummary ps) {
        super(ps);
    }

    public static boolean hasChartData(Profile.ProfileSummary ps) {
        boolean hasDpuData = DpuThroughputCharts.hasPositiveThroughput(ps);
        boolean hasDdrData = DdrBandwidthCharts.hasDdrBandwidth(ps);
        return hasDpuData || hasDdrData;
    }

    @Override
    public Map<VitisObject.Device, List<ZoomableChart>> createCharts() {
        ensurePortsLoaded();

        // Both chart families are filed under this one device key; buildDdrSeries appends to
        // whatever list the DPU step stored there.
        VitisObject.Device device_vai = VitisObject.Device
                .newBuilder()
                .setName("Vitis AI")
                .build();

        Map<VitisObject.Device, List<ZoomableChart>> d_D_ZCs = new HashMap<>();
        Profile.ProfileSummary ps = (Profile.ProfileSummary) dataSource;
        NumericRange dpuTimeRange = DpuThroughputCharts.addDpuThroughputChart(device_vai, d_D_ZCs, ps, this);
        updateTimeRange(dpuTimeRange);

        // The DDR range is null when there is no positive bandwidth.
        NumericRange ddrTimeRange = DdrBandwidthCharts.buildDdrSeries(device_vai, d_D_ZCs, ps, this, selectedPorts);
        updateTimeRange(ddrTimeRange);

        return d_D_ZCs;
    }

    private void ensurePortsLoaded() {
        if (selectedPorts == null) {
            Profile.ProfileSummary ps = (Profile.ProfileSummary) dataSource;
            selectedPorts = DdrBandwidthCharts.portNamesOf(ps);
        }
    }

    /**
     * A selected port is removed unless it is the only one left and its checkbox is found; then a
     * warning is queued and nothing changes. An unselected port is added. Either change is
     * followed by refresh.
     */
    public void togglePort(String portName) {
        if (selectedPorts.contains(portName)) {
            List<CheckBox> items = DdrBandwidthCharts.getDdrPortItems(seriesByKey);
            if (items != null && selectedPorts.size() == 1) {
                // cannot remove the last selected port
                for (CheckBox item : items) {
                    if (item.getText().equals(portName)) {
                        SwingUtilities.invokeLater(() -> showMaxPortWarning(item));
                        return;
                    }
                }
            }
            selectedPorts.remove(portName);
        } else {
            selectedPorts.add(portName);
        }

        refresh();
    }

    private void showMaxPortWarning(CheckBox portItem) {
        ReportActions ra = null;
        ra.showWarning("DDR chart must display at least one port", "Remove from Chart");
        SwingUtilities.invokeLater(() -> portItem.setSelected(true));
    }
}

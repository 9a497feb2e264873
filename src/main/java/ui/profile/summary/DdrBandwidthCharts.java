/*
 * Builds DDR bandwidth charts from a profile summary: one read chart and one write chart per
 * device, each plotting a line for every currently selected DDR port. Each port's samples become a
 * DdrPortSeries of (timestamp, rate) points for one direction, colored from the dark palette by
 * sorted port name. The read chart also carries the port checkboxes, whose PortToggleAction calls
 * back into the owning PortSelectionChart to change its selection. buildDdrSeries returns the
 * union of all series time ranges.
 */
package ui.profile.summary;

import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisUnit;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.ResourceChartModel;
import ui.utils.swing.filter.CheckBox;

public class DdrBandwidthCharts {
    /**
     * Key of the checkbox group in a chart's grouped values; getDdrPortItems reads it back.
     */
    public static String DDR_GROUP = "DDRs";

    /**
     * True as soon as one DDR entry has a port with a positive read or write rate; unset rates are
     * skipped through the has checks.
     */
    public static boolean hasNonZeroBandwidth(Profile.DdrBandwidthData ddrBwData) {
        for (Profile.DdrBandwidth ddrBw : ddrBwData.getEntriesList()) {
            if (hasActivePorts(ddrBw))
                return true;
        }
        return false;
    }

    public static boolean hasDdrBandwidth(Profile.ProfileSummary ps) {
        if (ps.hasDdrBandwidthData() && ps.getDdrBandwidthData().getEntriesCount() > 0) {
            return hasNonZeroBandwidth(ps.getDdrBandwidthData());
        }
        return false;
    }

    private static boolean hasActivePorts (Profile.DdrBandwidth ddrBw) {
        for (Profile.DdrPortBandwidth ddrPortBw : ddrBw.getEntriesList()) {
            if ((ddrPortBw.hasReadTransferRate() && ddrPortBw.getReadTransferRate().getValue() > 0.0F) ||
                    (ddrPortBw.hasWriteTransferRate() && ddrPortBw.getWriteTransferRate().getValue() > 0.0F)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null without touching the map when there is no positive bandwidth. Otherwise the
     * charts are appended to any list already stored for the device, and the list is put back.
     */
    public static NumericRange buildDdrSeries(VitisObject.Device device, Map<VitisObject.Device, List<ZoomableChart>> d_D_ZCs, Profile.ProfileSummary ps, ProfileChartListener pcl, Set<String> selectedPorts) {
        if (!hasDdrBandwidth(ps)) {
            return null;
        }
        Profile.DdrBandwidthData ddrBwData = ps.getDdrBandwidthData();

        NumericRange timeRange = null;

        List<ZoomableChart> ZCs = d_D_ZCs.get(device);

        // Only a PortSelectionChart listener can receive toggles; with any other listener the
        // checkboxes carry a null chart and clicking them does nothing.
        PortSelectionChart pds = null;
        if (pcl instanceof PortSelectionChart) {
            pds = (PortSelectionChart) pcl;
        }

        if (ZCs == null) {
            ZCs = new ArrayList<>();
        }
        new ArrayList<>();
        // Separate read and write rates
        for (VitisUnit.VitisDirection direction: new VitisUnit.VitisDirection[]{VitisUnit.VitisDirection.READ, VitisUnit.VitisDirection.WRITE}) {
            List<DdrPortSeries> series = seriesFor(ddrBwData, direction);
            ZoomableChart ZC = new ZoomableChart(false, pcl);
            ZC.setName("");
            ZC.setAutoRange(true);
            ZC.setChartHeight(250);
            NumericRange yRange = null;
            // The time range spans every series of both directions, while yRange starts fresh for
            // each chart, so read and write get their own value scales.
            for (DdrPortSeries ps2 : series) {
                NumericRange time = ps2.getXRange();
                timeRange = NumericRange.union(new NumericRange(time.minimum(), time.maximum()), timeRange);
                NumericRange yRange2 = ps2.getYRange();
                yRange = NumericRange.union(new NumericRange(yRange2.minimum(), yRange2.maximum()), yRange);
            }
            ZC.setYAxisLimited(ZoomableChart.createAxis(yRange, "DDR "+direction.name().toLowerCase()+" rate (MB/s)"));

            List<CheckBox> items = new ArrayList<>();
            // Display the curves of the selected DDR ports
            for (DdrPortSeries ps2 : series) {
                String name = ps2.getName();
                // Every port gets a checkbox, but only selected ports get a plotted line; each box
                // starts in the same state as the selection.
                boolean portSelected = selectedPorts.contains(name);
                if (portSelected) {
                    ChartStyle style = new ChartStyle(ps2.lineColor, false, true, false);
                    style.setLineWidth(2);
                    ZC.addModel(ps2, style);
                }

                // Allow selecting DDR ports to display
                CheckBox item = new CheckBox(new PortToggleAction(name, pds), (Resource2) null);
                item.setSelected(portSelected);
                items.add(item);
            }
            // Only the read chart receives the checkbox group, so the port list appears once for
            // the pair.
            if (direction.equals(VitisUnit.VitisDirection.READ)) {
                ZC.setGroupedValues(new Pair2<>(DDR_GROUP, items));
            }
            ZCs.add(ZC);
        }

        d_D_ZCs.put(device, ZCs);
        return timeRange;
    }

    /**
     * Colors are assigned over the whole set of port names before any series is built, so a port
     * keeps the same color in the read and write charts. Dark mode is fixed on here.
     */
    private static List<DdrPortSeries> seriesFor(Profile.DdrBandwidthData ddrBw, VitisUnit.VitisDirection direction) {
        List<DdrPortSeries> series = new ArrayList<>();
        Set<String> portNames = new HashSet<>();
        for (Profile.DdrBandwidth ddr : ddrBw.getEntriesList()) {
            String portName = ddr.getPortName();
            portNames.add(portName);
        }
        boolean darkMode = true;
        Map<String, Color> colors = ChartHelpers.colorsForNames(portNames, darkMode);
        for (Profile.DdrBandwidth ddr : ddrBw.getEntriesList()) {
            String portName = ddr.getPortName();
            Color c = colors.get(portName);
            DdrPortSeries series2 = new DdrPortSeries(ddr, portName, c, direction);
            series.add(series2);
        }
        return series;
    }

    /**
     * Chart model for one port in one direction; lineColor is read when the plotted line is
     * styled.
     */
    static private class DdrPortSeries extends ResourceChartModel {
        Color lineColor;

        DdrPortSeries(Profile.DdrBandwidth ddr, String s, Color color, VitisUnit.VitisDirection direction) {
            super(s, (Resource2) null);
            lineColor = color;
            for (Profile.DdrPortBandwidth ddrPort : ddr.getEntriesList()) {
                // NaN rates are dropped. A missing rate message reads as the protobuf default of
                // 0, so it still adds a point.
                float sum = direction == VitisUnit.VitisDirection.READ ? ddrPort.getReadTransferRate().getValue() : ddrPort.getWriteTransferRate().getValue();
                if (!Float.isNaN(sum)) {
                    addPoint(ddrPort.getTimestamp().getValue(), sum);
                }
            }
        }
    }

    /**
     * Collects every port name; PortSelectionChart uses this as its first selection, so all ports
     * start visible. Empty when there is no positive bandwidth.
     */
    public static Set<String> portNamesOf(Profile.ProfileSummary ps) {
        Set<String> portNames = new HashSet<>();
        if (!hasDdrBandwidth(ps)) {
            return portNames;
        }
        for (Profile.DdrBandwidth ddr : ps.getDdrBandwidthData().getEntriesList()) {
            portNames.add(ddr.getPortName());
        }
        return portNames;
    }

    /**
     * Returns null when no group was registered under DDR_GROUP.
     */
    public static List<CheckBox> getDdrPortItems (Map<String, List<CheckBox>> groupedValues) {
        return groupedValues.get(DDR_GROUP);
    }

    /**
     * Checkbox action for one port; the port name is also the checkbox text, which togglePort
     * matches against.
     */
    static private class PortToggleAction extends AbstractAction {

        String portName;
        PortSelectionChart chart;

        public PortToggleAction(String portName, PortSelectionChart chart) {
            super();
            this.portName = portName;
            this.chart = chart;
            putValue(Action.NAME, portName);
            putValue(Action.SHORT_DESCRIPTION, "Toggle DDR port on/off");
            putValue(Action.LONG_DESCRIPTION, "Toggle DDR port on/off");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (chart != null) {
                chart.togglePort(portName);
            }
        }
    }
}

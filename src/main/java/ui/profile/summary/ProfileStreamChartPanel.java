/*
 * Draws horizontal bar charts of stream transfer activity, one chart for each device found in the
 * stream data. The constructor first groups transfers by device and builds one BarChart per group
 * with three series: active, starved and stalled percentages. It then wraps each chart in its own
 * labeled panel and puts a single legend under the last one. Each chart gets a hover tooltip. The
 * tooltip parses the hovered category label back into master and slave port names and looks up the
 * matching transfer in the stored streamData to show its details.
 */
package ui.profile.summary;

import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.commons.lang.WordUtils;

import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.Profile.StreamDataTransfer;
import ui.data.vitis.protobuf.VitisObject.Device;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.hints.ChartLegend;
import ui.utils.hints.ResourceChartModel;
import ui.utils.tooltip.DelayedToolTip;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.profile.summary.ReportTableDefs.StreamTransferColumn;
import ui.waveform.chart.BarChart;
import ui.core.resources.messages.Messages;

/*
 * GUI component to draw horizontal bar charts of stream transfer activity, one chart per device.
 * 
 */
class ProfileStreamChartPanel
    extends TextPanel
{
    // current values
    Profile.StreamData streamData;

    /**
     * Filled by buildCharts with one chart per device. The order follows HashMap iteration, not
     * the order of the entries in streamData.
     */
    private List<BarChart> chartViews;

    /**
     * Declaration order matters: buildCharts indexes its per-state models by ordinal(), so ACTIVE,
     * STARVED and STALLED map to bucket positions 0, 1 and 2. Each constant takes its color from a
     * fixed index of the shared palette.
     */
    private enum StreamState
    {
        ACTIVE(ReportTableDefs.defaultPalette.get(2)),
        STARVED(ReportTableDefs.defaultPalette.get(0)),
        STALLED(ReportTableDefs.defaultPalette.get(1));

        /**
         * Expects the upper-case constant name, such as "STALLED", not the display form from
         * getName. Enum.valueOf throws IllegalArgumentException for any other string.
         */
        public static StreamState parseState(String name)
        {
            StreamState state = Enum.valueOf(StreamState.class, name);
            return state;
        }

        private Color color;

        StreamState(Color color)
        {
            this.color = color;
        }

        /**
         * Matches against the display name from getName, such as "Starved", which is the name
         * buildCharts gives each chart model. A name that matches no state falls back to black,
         * and a null name throws NullPointerException.
         */
        public static Color colorForName(String name)
        {
            for (StreamState s : values()) {
                if (name.equals(s.getName())) {
                    return s.color;
                }
            }
            return Color.black;
        }

        /**
         * Turns the constant into a display name, for example STALLED becomes "stalled" and then
         * "Stalled".
         */
        public String getName()
        {
            return WordUtils.capitalizeFully(toString().toLowerCase());
        }
    }

    public ProfileStreamChartPanel(Profile.StreamData streamData)
    {
        // Charts are stacked vertically and centered, with a 10-pixel gap between them.
        super(new VerticalFlowLayout(SwingConstants.CENTER, 10));

        // Add an empty border on the bottom side for better layout between successive charts.
        setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 20, 0));

        this.streamData = streamData;
        // Must run before the loop below, because it fills chartViews.
        buildCharts();

        // Make this panel same as background since we will have multiple charts for each device, each in
        // its own panel.
        setOpaque(false);
        // i is 1-based, so i == numEntries is true only for the last chart; that chart gets the
        // legend and keeps its full height.
        int numEntries = chartViews.size();
        int i = 0;
        for (BarChart chartView : chartViews) {
            i++;
            TextPanel chartPanel = new TextPanel(new BorderLayout());
            chartPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 5, 0, 0));

            JLabel label = new JLabel(chartView.getName(), SwingConstants.CENTER);
            chartPanel.add(label, BorderLayout.NORTH);

            final int panelGap = 32;
            // Height is at least 175, otherwise 50 per unit of the Y range size. For example, a
            // size of 4 gives 200; charts other than the last then lose 32 and get 168, before
            // scaledDimension scales the result.
            int chartHeight = Math.max(175, (int) chartView.getYAxis().getRange().size() * 50);
            chartPanel.setPreferredSize(ComponentUtils.scaledDimension(chartView.getChartWidth(), chartHeight
                    - (i == numEntries ? 0 : panelGap)));
            chartPanel.add(chartView, BorderLayout.CENTER);

            // All charts share the same three state series and colors, so one legend under the
            // last chart covers them all.
            if (i == numEntries) {
                JPanel panel = new TextPanel();
                panel.add(new ChartLegend(chartView, chartView.getModels().size()));
                chartPanel.add(panel, BorderLayout.SOUTH);
            }

            add(chartPanel);
        }
    }

    /**
     * Finds the transfer for the master and slave port names on the input device.
     * 
     * @param masterPort
     *            master port name of the stream transfer
     * @param slavePort
     *            slave port name of the stream transfer
     * @param device
     *            device of the stream transfer
     * @return the matching stream transfer, or null if there is none
     */
    private Profile.StreamDataTransfer findTransfer(String masterPort, String slavePort, Device device)
    {
        // With no stream data there is nothing to match, so no tooltip detail is shown.
        if (streamData == null) {
            return null;
        }

        // Linear scan; the first transfer with exactly equal port names on an equal device wins.
        for (Profile.StreamDataTransfer transfer : streamData.getEntriesList()) {
            if (transfer.getMasterPort().getName().equals(masterPort)
                    && transfer.getSlavePort().getName().equals(slavePort) && device.equals(transfer.getDevice())) {
                return transfer;
            }
        }

        return null;
    }

    /**
     * Groups entries by Device equality, keeping each device's transfers in their original entry
     * order. streamData must be non-null here, because getEntriesList is called on it directly.
     */
    private Map<Device, List<StreamDataTransfer>> groupTransfersByDevice()
    {
        Map<Device, List<StreamDataTransfer>> groupResults = new HashMap<>();
        for (StreamDataTransfer entry : streamData.getEntriesList()) {
            Device device = entry.getDevice();
            List<StreamDataTransfer> entries = groupResults.containsKey(device) ? groupResults.get(device)
                    : new ArrayList<>();
            entries.add(entry);
            groupResults.put(device, entries);
        }

        return groupResults;
    }

    /**
     * Returns true if the stream data shows stream transfer activity.
     * 
     * @return true if stream transfer is active, false otherwise
     */
    public static boolean hasActivity(Profile.StreamData streamData)
    {
        // True as soon as any transfer has a positive utilization, stall or starve value; an empty
        // entry list gives false.
        for (StreamDataTransfer transfer : streamData.getEntriesList()) {
            if (transfer.getLinkUtilization() > 0 || transfer.getLinkStall() > 0 || transfer.getLinkStarve() > 0) {
                return true;
            }
        }

        return false;
    }

    private void buildCharts()
    {
        Map<Device, List<StreamDataTransfer>> deviceInfoListMap = groupTransfersByDevice();
        chartViews = new ArrayList<>(deviceInfoListMap.size());
        for (Map.Entry<Device, List<StreamDataTransfer>> streamTransfersForDevice : deviceInfoListMap.entrySet()) {
            // One model per state, added in values() order so that buckets.get(state.ordinal())
            // below finds the right one.
            List<DefaultChartModel> buckets = new ArrayList<>();

            final Device device = streamTransfersForDevice.getKey();
            for (StreamState state : StreamState.values()) {
                String name = state.getName();
                // The model name is the state's display name, which colorForName later uses to
                // pick the series color.
                buckets.add(new ResourceChartModel(name, getStateDescription(state)));
            }

            // categories are master port to slave port transfers.
            CategoryRange categoryRange = new CategoryRange();

            for (StreamDataTransfer transfer : streamTransfersForDevice.getValue()) {
                // Builds the "master to slave" label that createDetailPanel later splits back into
                // the two port names.
                String label = transfer.getMasterPort().getName() + " to " + transfer.getSlavePort().getName();
                ChartCategory chartCat = new ChartCategory(label);
                categoryRange.add(chartCat);

                for (StreamState state : StreamState.values()) {
                    DefaultChartModel model = buckets.get(state.ordinal());

                    float value = 0;
                    switch (state) {
                        case ACTIVE:
                            value = transfer.getLinkUtilization();
                            break;
                        case STALLED:
                            value = transfer.getLinkStall();
                            break;
                        case STARVED:
                            value = transfer.getLinkStarve();
                            break;
                    }

                    // Zero values are not added, so a state with no time on a transfer draws no
                    // bar and no label.
                    if (value > 0) {
                        model.addPoint(value, chartCat);
                    }
                }
            }

            BarChart chart = new BarChart();
            chart.setShowLabels(true);
            chart.setYAxis(new CategoryAxis(categoryRange));
            // The range goes to 105 rather than 100, which leaves room past a full 100% bar.
            chart.setXAxis(new Axis(new NumericRange(0, 105), "Time (%)"));

            for (DefaultChartModel model : buckets) {
                ChartStyle style = new ChartStyle(StreamState.colorForName(model.getName()), false, false, true);
                style.setBarOrientation(Orientation.horizontal);

                chart.addModel(model, style);
            }
            chart.setMaxBarWidth(10);
            chart.setName("CU streams for device " + device.getName()
                    + ": percentage of time active, stalled or starved");

            // The detail panel is built on each hover from the chart point under the mouse. The
            // device is captured so the lookup stays on this chart's device.
            new DelayedToolTip(chart, () -> createDetailPanel(chart.getCurrentChartPoint(), device))
                    .setFollowMouse(true);

            chartViews.add(chart);
        }
    }

    private Component createDetailPanel(Chartable currentChartPoint, Device device)
    {
        if (currentChartPoint == null) {
            return null;
        }

        // The Y value is a ChartCategory, because each point is added with its category as the Y
        // value on a CategoryAxis.
        String strLabel = ((ChartCategory) currentChartPoint.getY()).getName();
        // Example: for "cu1/out to cu2/in", indexOf(" to") is 7, giving master "cu1/out", and
        // indexOf(" to ") + 4 is 11, giving slave "cu2/in". The first occurrence of the separator
        // decides the split.
        int masterPortEndIndex = strLabel.indexOf(" to");
        int slavePortStartIndex = strLabel.indexOf(" to ") + 4;
        Profile.StreamDataTransfer transfer = findTransfer(strLabel.substring(0, masterPortEndIndex),
                strLabel.substring(slavePortStartIndex), device);
        // A null return means no detail panel is shown for this point.
        if (transfer == null) {
            return null;
        }

        FormPanel form = new FormPanel(false, new Insets(2, 2, 2, 2));
        form.setOpaque(false);

        JLabel result;
        int row = 0;
        // The title sits in the first column of row 0; every following row pairs a column label in
        // column 0 with its value in column 1.
        result = form.addValue(0, row++, "Stream " + strLabel, true);
        result.setFont(result.getFont().deriveFont(Font.BOLD));
        form.addLabel(0, row, StreamTransferColumn.DEVICE_COL.getLabel());
        form.addValue(1, row++, transfer.getDevice().getName(), true);

        form.addLabel(0, row, StreamTransferColumn.NUM_TRANSFERS_COL.getLabel());
        form.addValue(1, row++, Long.toString(transfer.getNumTransfers()), true);

        form.addLabel(0, row, StreamTransferColumn.TRANSFER_RATE_COL.getLabel());
        // Rate and average size use four decimals with unit suffixes; the three percentage rows
        // below use three decimals.
        form.addValue(1, row++, ExportableProfileTable.fourDecimalFormat.format(transfer.getTransferRate().getValue()) + " MB/s", true);

        form.addLabel(0, row, StreamTransferColumn.AVG_SIZE_COL.getLabel());
        form.addValue(1, row++, ExportableProfileTable.fourDecimalFormat.format(transfer.getAvgSize().getValue()) + " KB", true);

        form.addLabel(0, row, StreamTransferColumn.UTILIZATION_COL.getLabel());
        form.addValue(1, row++, ExportableProfileTable.threeDecimalFormat.format(transfer.getLinkUtilization()) + " %", true);

        form.addLabel(0, row, StreamTransferColumn.STALL_COL.getLabel());
        form.addValue(1, row++, ExportableProfileTable.threeDecimalFormat.format(transfer.getLinkStall()) + " %", true);

        form.addLabel(0, row, StreamTransferColumn.STARVE_COL.getLabel());
        // The last row does not advance row, because nothing follows it.
        form.addValue(1, row, ExportableProfileTable.threeDecimalFormat.format(transfer.getLinkStarve()) + " %", true);

        return form;
    }

    /**
     * Maps each state to its localized legend description; buildCharts attaches this to each
     * state's model. The switch covers every constant, so a non-null state always gets a
     * description.
     */
    public static Resource2 getStateDescription(StreamState state)
    {
        Resource2 description = null;
        switch (state) {
            case ACTIVE:
                String temp1 = "Active: stream consumer is utilized";
                description = Messages.ProfileStreamTransferChartPanel_ACTIVE_STREAM_CONSUMER_UTILIZED;
                break;

            case STALLED:
                String temp2 = "Stalled: stream producer is ready to send data but consumer is busy";
                description = Messages.ProfileStreamTransferChartPanel_STALLED_STREAM_PRODUCER_READY;
                break;

            case STARVED:
                String temp3 = "Starved: stream producer is not sending enough data to keep consumer active";
                description = Messages.ProfileStreamTransferChartPanel_STARVED_STREAM_PRODUCER_NOT_SENDING;
                break;
        }

        return description;
    }
}

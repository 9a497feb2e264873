/*
 * Builds a horizontal bar chart with one bar per compute unit, each showing the unit's total time
 * as a percentage of its device's execution time. The constructor stores the profile data, and the
 * inner UtilizationChartModel then reads those fields to create categories, points and percent
 * labels. configureChart wires that model into a BarChart with compute units on a category Y axis
 * and percent on a numeric X axis sized from the model's largest rounded percent. Hovering a bar
 * opens a delayed tooltip whose panel comes from createDetailPanel, which looks the compute unit
 * up again by name in the utilization entries.
 */
package ui.profile.summary;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.annotation.ChartLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.chart.style.LabelStyle;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import ui.data.vitis.protobuf.Profile;
import ui.dlg.base.FormPanel;
import ui.report.actions.ReportActions;
import ui.waveform.chart.AnnotatedChartPanel;
import ui.waveform.chart.BarChart;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.tooltip.DelayedToolTip;
import ui.views.format.NumberFormatter2;

class ComputeUnitChartPanel extends AnnotatedChartPanel {
    private BarChart chart;
    private Profile.ComputeUnitUtilizationData computeUnitData;
    private Profile.ProfileSummary summary;

    /**
     * Fields are assigned before the model is built because UtilizationChartModel, an inner class,
     * reads computeUnitData and summary in its own constructor.
     */
    public ComputeUnitChartPanel(Profile.ProfileSummary summary, Profile.ComputeUnitUtilizationData computeUnitData) {
        this.computeUnitData = computeUnitData;
        this.summary = summary;

        UtilizationChartModel model = new UtilizationChartModel();
        configureChart(model);

        int numPoints = chart.pointCount();
        // When every entry was skipped (zero device time or above 5000%) the chart has no points;
        // it is then neither added nor titled, so the panel stays empty.
        if (numPoints > 0) {
            // Each bar gets 50 units of height, with a floor of 175: 3 bars give 175 and 5 bars
            // give 250, before scaling with the chart width.
            int height = Math.max(175, numPoints * 50);

            contentPanel.setPreferredSize(ComponentUtils.scaledDimension(chart.getChartWidth(), height));
            contentPanel.add(chart, BorderLayout.CENTER);

            titleLabel.setText("CU total time as percentage of device execution time");
        }
    }

    /**
     * Linear scan that returns the first entry whose compute unit name equals name; it returns
     * null when there is no data or no match, and createDetailPanel then shows no tooltip.
     */
    private Profile.ComputeUnitUtilization findUtilization(String name) {
        if (computeUnitData == null) {
            return null;
        }
        for (Profile.ComputeUnitUtilization entry : computeUnitData.getEntriesList()) {
            if (entry.getComputeUnit().getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    private void configureChart(UtilizationChartModel model) {
        chart = new BarChart();
        chart.setModel(model);

        // Compute units are the categories on the Y axis, so bars run horizontally along the
        // percent X axis.
        Axis yAxis = new CategoryAxis(model.getCategoryRange());
        yAxis.setLabel(new AutoPositionedLabel(""));
        chart.setYAxis(yAxis);

        // Five points of headroom past the largest rounded percent leave room for the bar labels:
        // a maximum of 87 gives 0 to 92, and with no bars maxPercent stays 1, giving 0 to 6.
        Axis xAxis = new Axis(new NumericRange(0, model.getMaxPercent() + 5));
        xAxis.setLabel(new AutoPositionedLabel("Time (%)"));
        chart.setXAxis(xAxis);

        chart.addModel(model);

        for (UtilizationSeries series : model.getCategoryRange().getPossibleValues()) {
            //one highlight style per compute unit
            chart.setHighlightStyle(series.getHighlight(), new ChartStyle(series.getColor(), false, false, true));
        }
        // The detail panel is built on demand from whichever point is under the mouse, so it
        // always describes the hovered bar.
        DelayedToolTip toolTip = new DelayedToolTip(chart, () -> createDetailPanel(chart.getCurrentChartPoint()));
        toolTip.setFollowMouse(true);
    }

    /**
     * Returns null, so nothing is shown, when no point is hovered or the category name matches no
     * entry. Otherwise it fills a two-column form: the bold name on row 0, then one caption in
     * column 0 and its value in column 1 per row, with y advancing after each value.
     */
    private Component createDetailPanel(Chartable p) {
        if (p == null) {
            return null;
        }
        String cuName = ((ChartCategory) p.getY()).getName();
        Profile.ComputeUnitUtilization entry = findUtilization(cuName);
        if (entry == null) {
            return null;
        }

        FormPanel formPanel = new FormPanel(false, new Insets(2, 2, 2, 2));
        formPanel.setOpaque(false);

        int y = 0;
        JLabel header = formPanel.addLabel(0, y++, cuName, true);
        header.setFont(header.getFont().deriveFont(Font.BOLD));

        formPanel.addCaption(0, y, "CU device utilization:");

        // The percents are recomputed here against the device time and the kernel time from the
        // summary, so the tooltip shows four decimals where the bar uses a rounded value.
        float cuTimeMs = entry.getTotalTime().getValue();
        float cuTimePercent = ReportActions.computePercent(cuTimeMs, ProfileSummaryReport.getDeviceTime(summary, entry.getDevice()));
        formPanel.addLabel(1, y++, ExportableProfileTable.fourDecimalFormat.format(cuTimePercent) + " %", true);

        formPanel.addCaption(0, y, "CU kernel utilization:");
        float kernelTimePercent = ReportActions.computePercent(cuTimeMs, ProfileSummaryReport.getKernelTime(summary, entry.getComputeUnit().getKernel().getName()));
        formPanel.addLabel(1, y++, ExportableProfileTable.fourDecimalFormat.format(kernelTimePercent) + " %", true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.KERNEL_COL.getLabel());
        formPanel.addLabel(1, y++, entry.getComputeUnit().getKernel().getName(), true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.DEVICE_COL.getLabel());
        formPanel.addLabel(1, y++, entry.getDevice().getName(), true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.CALLS_COL.getLabel());
        formPanel.addLabel(1, y++, Long.toString(entry.getNumCalls()), true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.DATAFLOW_EXE_COL.getLabel());
        formPanel.addLabel(1, y++, entry.getIsDataflowExecution() ? "Yes" : "No", true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.MAX_PARALLEL_COL.getLabel());
        formPanel.addLabel(1, y++, ExportableProfileTable.fourDecimalFormat.format(entry.getMaxOverlappingExecutions()), true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.DATAFLOW_ACC_COL.getLabel());
        formPanel.addLabel(1, y++, entry.getDataflowAcceleration(), true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.TOTAL_TIME_COL.getLabel());
        formPanel.addLabel(1, y++, ExportableProfileTable.fourDecimalFormat.format(entry.getTotalTime().getValue()) + " ms", true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.MIN_TIME_COL.getLabel());
        formPanel.addLabel(1, y++, ExportableProfileTable.fourDecimalFormat.format(entry.getMinTime().getValue()) + " ms", true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.AVG_TIME_COL.getLabel());
        formPanel.addLabel(1, y++, ExportableProfileTable.fourDecimalFormat.format(entry.getAvgTime().getValue()) + " ms", true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.MAX_TIME_COL.getLabel());
        formPanel.addLabel(1, y++, ExportableProfileTable.fourDecimalFormat.format(entry.getMaxTime().getValue()) + " ms", true);

        formPanel.addCaption(0, y, ReportTableDefs.ComputeUnitColumn.CLOCK_FREQ_COL.getLabel());
        // y is not advanced because this is the last row.
        formPanel.addLabel(1, y, ExportableProfileTable.fourDecimalFormat.format(entry.getClockFrequency().getValue()) + " MHz", true);
        return formPanel;
    }

    /**
     * Value behind one chart category: it holds the compute unit name, its unrounded percent and a
     * Highlight keyed by that name, and toString returns the name, which findSeries matches on.
     */
    private static class UtilizationSeries {

        private String m_name;
        private double percent;
        private Highlight highlight;

        protected UtilizationSeries(String name, double percent) {
            m_name = name;
            this.percent = percent;
            this.highlight = new Highlight(name);
        }

        /**
         * Returns whatever ThemeColors.getPaletteColor gives on each call; configureChart reads it
         * once per series to set that series' highlight style.
         */
        public Color getColor() {
            return ThemeColors.getPaletteColor();
        }

        public Color getColorCopy() {
            return getColor();
        }

        public Highlight getHighlight() {
            return highlight;
        }

        public int getRoundedPercent() {
            return NumberFormatter2.roundValue(percent, false);
        }

        @Override
        public String toString() {
            return m_name;
        }
    }

    /**
     * Builds all points and labels in its constructor from the outer panel's data; categoryRange
     * collects one category per plotted unit, and maxPercent tracks the largest rounded percent,
     * starting at 1.
     */
    private class UtilizationChartModel extends DefaultChartModel {

        private CategoryRange<UtilizationSeries> categoryRange = new CategoryRange<>();
        private int maxPercent = 1;

        public UtilizationChartModel() {
            List<ChartCategory> categories = new ArrayList<>();
            for (Profile.ComputeUnitUtilization entry : computeUnitData.getEntriesList()) {
                float totalTimeMs = entry.getTotalTime().getValue();                
                float deviceTimeMs = ProfileSummaryReport.getDeviceTime(summary, entry.getDevice());
                // A zero device time would divide by zero, so that unit gets no bar.
                if (deviceTimeMs == 0) {
                    continue;
                }

                // Example: 30 ms of CU time on a device busy for 120 ms gives 25.0%; this
                // unrounded value is kept in the series for the label color and the label
                // rounding.
                double cuTimePercent = (100.0f * totalTimeMs) / deviceTimeMs;
                if (cuTimePercent > 5000) {
                    //the CU total time exceeds 5000% of the device time: skip it
                    continue;
                }
            	
                // The bar length uses this rounded value, so 24.6% becomes 25, and the axis
                // maximum follows it.
                int roundedCuTimePercent = Math.round((100.0f * totalTimeMs) / deviceTimeMs);
                maxPercent = Math.max(roundedCuTimePercent, maxPercent);

                //one chart category per bar, i.e. each chart bar is for one CU
                UtilizationSeries cuSeries = new UtilizationSeries(entry.getComputeUnit().getName(), cuTimePercent);
                ChartCategory category = new ChartCategory(cuSeries);
                category.setRange(new CategoryRange<>(cuSeries));
                categories.add(category);

                //add only one point with the "height" of the bar
                addPoint(new ChartPoint(new RealPosition(roundedCuTimePercent), category, cuSeries.getHighlight()));
            }

            //categories are added in reverse order
            for (int i = categories.size() - 1; i >= 0; i--) {
                // The loop walks backwards, so the last entry is added first. Its row is
                // categories.size() - i: with three categories, the last entry's label goes on row
                // 1 and the first entry's on row 3.
                categoryRange.add(categories.get(i));
                UtilizationSeries cuSeries = (UtilizationSeries) categories.get(i).getValue();

                //add an annotation that shows the rounded percent at the bar edge
                addAnnotation(createAnnotation(categories.size() - i, cuSeries));
            }
        }

        /**
         * The "100%" text only supplies a base font for the 11pt bold font; the shown text is the
         * rounded percent. The label sits at the rounded percent on the bar's row, offset by
         * scaled pixels of 19 across and 6 down.
         */
        private ChartLabel createAnnotation(int row, UtilizationSeries s) {
            JLabel l = new RecordableLabel("100%");
            Font font = LookAndFeelFonts.deriveFontStyleSize(l.getFont(), Font.BOLD, 11f);
            l.setFont(font);

            ChartLabel labelAnnotation = new ChartLabel(
                    new RealPosition(s.getRoundedPercent()),
                    new RealPosition(row), String.valueOf(s.getRoundedPercent()) + "%");

            //scaled pixel offset of the label from its position
            labelAnnotation.setPixelOffset(new Point(ComponentUtils.scaleFloat(19), ComponentUtils.scaleFloat(6)));
            // Red marks a unit whose unrounded percent exceeds 100, meaning its CU time is longer
            // than the device time; all others are gray.
            labelAnnotation.setLabelStyle(new LabelStyle(s.percent > 100 ? Color.RED : Color.GRAY, font, 0));
            return labelAnnotation;
        }

        public CategoryRange<UtilizationSeries> getCategoryRange() {
            return categoryRange;
        }

        public int getMaxPercent() {
            return maxPercent;
        }

        /**
         * Returns the first series whose name equals s, or null if none does.
         */
        public UtilizationSeries findSeries(String s) {
            for (UtilizationSeries series : categoryRange.getPossibleValues()) {
                if (series.toString().equals(s)) {
                    return series;
                }
            }
            return null;
        }
    }
}

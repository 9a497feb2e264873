package ui.profile.summary;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import ui.waveform.chart.AnnotatedChartPanel;
import ui.waveform.chart.BarChart;
import ui.data.vitis.protobuf.Profile.KernelExecution;
import ui.data.vitis.protobuf.Profile.KernelExecutionData;
import ui.dlg.base.FormPanel;
import ui.utils.tooltip.DelayedToolTip;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

/**
 * Chart showing the total execution times of the kernels
 */
class KernelTotalTimeChart extends AnnotatedChartPanel {

    private KernelExecutionData kernelExecutionData;
    private BarChart chart;
    private List<KernelExecution> sortedExecutions;
    /**
     * Each list is in descending order of sortedExecutions index, as built in buildChart;
     * findExecution and the label numbering both rely on that order.
     */
    private Map<String, List<Integer>> executionIndices = new HashMap<>(); // maps kernel name to the index of each entry in the sorted executions list

    /**
     * Constructor
     * @param kernelExecutionData the kernel executions to chart
     */
    public KernelTotalTimeChart(KernelExecutionData kernelExecutionData) {
        // Must be non-null: buildChart reads its entries directly.
        this.kernelExecutionData = kernelExecutionData;

        // Must run first: it sets sortedExecutions and chart, both read below.
        buildChart();

        // The height is at least 175, plus 50 per bar; for example, 6 executions give 300.
        // buildChart passes the same value to setThreshold.
        int maxHeight = Math.max(175, sortedExecutions.size() * 50);
        contentPanel.setPreferredSize(ComponentUtils.scaledDimension(chart.getChartWidth(), maxHeight));
        contentPanel.add(chart, BorderLayout.CENTER);
        // Use the chart name as the title
        titleLabel.setText(chart.getName());
    }


    /**
     * Given a name that came from the chart, find the corresponding kernel execution entry
     * @param name the category name shown in the chart
     * @return the matching entry, or null if none matches
     */
    private KernelExecution findExecution(String name) {
        if (kernelExecutionData == null) {
            return null;
        }
        // If the name ends in ')' then we assume it is of the form "name (N)" where N is the 1-based instance number of that kernel.
        int instance = -1;
        if (name.endsWith(")")) {
            String suffix = name.substring(name.lastIndexOf("(") + 1).replace(")", "");
            name = name.substring(0, name.lastIndexOf(" ("));
            // Get the list of indices associated with this kernel name
            List<Integer> executionsForKernel = executionIndices.get(name);
            if (executionsForKernel != null) {
                // N is the 1-based position in the descending index list, the same numbering
                // buildChart gives the labels. For example, "k" at indices 0 and 3 has the list
                // [3, 0], so "k (2)" resolves to index 0.
                int lastMatch = Integer.valueOf(suffix).intValue() - 1;
                if (lastMatch >= 0 && lastMatch < executionsForKernel.size()) {
                    instance = executionsForKernel.get(lastMatch).intValue();
                }
            }
        }
        // With no usable suffix, instance stays -1 and the first entry with that name is returned.
        int index = 0;
        for (KernelExecution entry : sortedExecutions) {
            String entryName = entry.getKernel().getName();
            if (entryName.equals(name)) {
                if (instance == -1 || instance == index) { // if instance selected, make sure it matches the index selected
                    return entry;
                }
            }
            index++;
        }
        return null;
    }

    /**
     * Build the chart
     */
    private void buildChart() {
        // Reverse the order of the entries
        sortedExecutions = new ArrayList<>(kernelExecutionData.getEntriesList());
        // Every index in this class refers to this reversed copy, not to the order in
        // kernelExecutionData.
        Collections.reverse(sortedExecutions);

        CategoryRange xRange = new CategoryRange();

        // Build a map of kernel names to a list of indices into the sorted execution array 
        int sortedIndex = 0;
        for (KernelExecution entry : sortedExecutions) {
            String name = entry.getKernel().getName();
            List<Integer> indices = executionIndices.containsKey(name) ? executionIndices.get(name) : new ArrayList<>(); 
            // Insert as the first item so that the array is in descending index order
            indices.add(0, Integer.valueOf(sortedIndex)); 
            executionIndices.put(name, indices);
            sortedIndex++;
        }

        // Build the chart model
        DefaultChartModel model = new DefaultChartModel();

        int protoIndex = 0;
        for (KernelExecution entry : sortedExecutions) {
            String kernelName = entry.getKernel().getName();
            List<Integer> execList = executionIndices.get(kernelName);
            // If the kernel has more than one execution, append the instance number
            if (execList.size() > 1) {
                int instance = 1;
                boolean found = false;
                for (int s : execList) {
                    if (s == protoIndex) { 
                        found = true;
                        break;
                    }
                    instance++;
                }
                if (found) {
                    kernelName += " (" + instance + ")";
                }
            }
            // This is incremented before createLabel, so the annotation gets the 1-based position
            // of the bar.
            protoIndex++;
            ChartCategory category  = new ChartCategory(kernelName);
            xRange.add(category);
            float totalTime = entry.getTotalTime().getValue();
            model.addPoint(totalTime, category);
            model.addAnnotation(createLabel(protoIndex, totalTime, false, ""));
        }
        chart = new BarChart();
        CategoryAxis yAxis = new CategoryAxis(xRange, "");
        chart.setYAxis(yAxis);
        // The axis spans 0 to 110% of the largest total time; for example, 20 ms gives 22.
        chart.setXAxis(new Axis(new NumericRange(0, model.getXRange().maximum() * 1.1), "Time (ms)"));
        ChartStyle lineStyle = new ChartStyle(ThemeColors.getChartColor(), false, false, true);
        chart.addModel(model, lineStyle);
        chart.createBarStyle(model);
        chart.setName("Kernel total time");

        // Same height rule as the preferred size set in the constructor.
        int maxHeight = Math.max(175, sortedExecutions.size() * 50);
        chart.setThreshold(maxHeight);

        // Create the tooltip
        DelayedToolTip toolTip = new DelayedToolTip(chart, () -> {
            return createTooltip(chart.getCurrentChartPoint());
        });
        toolTip.setFollowMouse(true);
    }

    /**
     * Create the tooltip to display the element information
     * @param chartable the chart point under the mouse
     * @return the tooltip component, or null if there is nothing to show
     */
    private Component createTooltip(Chartable chartable) {
        // Display a tooltip for the current element    
        if (chartable == null) {
            return null;
        }
        // The name may carry the " (N)" suffix; findExecution maps it back to one execution, and
        // the title shows it as drawn.
        String name = ((ChartCategory)chartable.getY()).getName();
        KernelExecution exec = findExecution(name);
        if (exec == null) {
            return null;
        }

        // Create popup label for summary
        FormPanel panel = new FormPanel(false, new Insets(2, 2, 2, 2));
        panel.setOpaque(false);

        int rowIndex = 0;
        JLabel title = panel.addLabel(0, rowIndex++, name, true);
        title.setFont(title.getFont().deriveFont(Font.BOLD));

        // Fill in text for popup
        panel.addFieldLabel(0, rowIndex, ReportTableDefs.KernelColumn.ENQUEUE_COL.getLabel());
        panel.addLabel(1, rowIndex++, Long.toString(exec.getNumEnqueues()), true);

        panel.addFieldLabel(0, rowIndex, ReportTableDefs.KernelColumn.TOTAL_TIME_COL.getLabel());
        panel.addLabel(1, rowIndex++, ExportableProfileTable.fourDecimalFormat.format(exec.getTotalTime().getValue()) + " ms", true);

        panel.addFieldLabel(0, rowIndex, ReportTableDefs.KernelColumn.MIN_TIME_COL.getLabel());
        panel.addLabel(1, rowIndex++, ExportableProfileTable.fourDecimalFormat.format(exec.getMinTime().getValue()) + " ms", true);

        panel.addFieldLabel(0, rowIndex, ReportTableDefs.KernelColumn.AVG_TIME_COL.getLabel());
        panel.addLabel(1, rowIndex++, ExportableProfileTable.fourDecimalFormat.format(exec.getAvgTime().getValue()) + " ms", true);

        panel.addFieldLabel(0, rowIndex, ReportTableDefs.KernelColumn.MAX_TIME_COL.getLabel());
        panel.addLabel(1, rowIndex, ExportableProfileTable.fourDecimalFormat.format(exec.getMaxTime().getValue()) + " ms", true);

        return panel;
    }
}

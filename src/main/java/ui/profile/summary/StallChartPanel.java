/*
 * Draws a horizontal grouped bar chart of how much of each compute unit's running time was spent
 * in each of three stall kinds, with a legend and a tooltip that follows the mouse. The
 * constructor calls buildChart first, because the surrounding label, preferred size and legend all
 * read the chart it creates. buildChart keeps one chart model per StallKind, indexed by ordinal.
 * It adds a category for each compute unit that ran and a point for each positive stall
 * percentage, then adds only the non-empty models to the chart. The tooltip maps the hovered bar's
 * category back to its stall entry by compute unit name and lists the raw times.
 */
package ui.profile.summary;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.profile.summary.ReportTableDefs.ComputeUnitRuntimeColumn;
import ui.waveform.chart.AnnotatedChartPanel;
import ui.waveform.chart.BarChart;
import ui.data.vitis.protobuf.Profile;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.hints.ChartLegend;
import ui.utils.hints.ResourceChartModel;
import ui.utils.tooltip.DelayedToolTip;
import ui.core.resources.messages.Messages;

/**
 * Stall chart
 */
class StallChartPanel extends AnnotatedChartPanel {

  private Profile.ComputeUnitStallData stallData;
  private BarChart stallChart;

  public StallChartPanel(Profile.ComputeUnitStallData stallData) {
    this.stallData = stallData;
    buildChart();

    // make recipe panel, which contains the legend
    TextPanel recipePanel = new TextPanel(new BorderLayout());
    recipePanel.add(new JLabel(stallChart.getName(), SwingConstants.CENTER), BorderLayout.NORTH);
    // The chart width and its threshold, which buildChart sets to 300, become the scaled preferred
    // width and height of the panel.
    recipePanel.setPreferredSize(ComponentUtils.scaledDimension(stallChart.getChartWidth(), stallChart.getThreshold()));
    recipePanel.add(stallChart, BorderLayout.CENTER);

    // if we are to show labels, add a legend
    if (stallChart.isShowLabels()) {
      JPanel labelPanel = new TextPanel();
      // The legend is sized by the models actually added, so stall kinds that have no bars do not
      // appear in it.
      labelPanel.add(new ChartLegend(stallChart, stallChart.getModels().size()));
      recipePanel.add(labelPanel, BorderLayout.SOUTH);
    }

    // add panel to content panel
    contentPanel.add(recipePanel);
  }

  /**
   * Linear scan that returns the first entry whose compute unit name matches, or null when there
   * is no data or no match. When names are duplicated, only the first entry is ever found.
   */
  private Profile.ComputeUnitStall findStall(String computeUnitName) {
    if (stallData == null) {
      return null;
    }
    for (Profile.ComputeUnitStall stall : stallData.getEntriesList()) {
      if (stall.getComputeUnit().getName().equals(computeUnitName)) {
        return stall;
      }
    }
    return null;
  }

  /**
   * Declaration order fixes the ordinals that buildChart uses to index its model list. Each kind's
   * name also serves as its chart model name, which lets colorOf find the bar color.
   */
  private static enum StallKind {
    KERNEL_DATAFLOW("Intra-kernel dataflow stalls", ReportTableDefs.defaultPalette.get(1)),
    EXTERNAL_MEM("External memory stalls", ReportTableDefs.defaultPalette.get(0)),
    KERNEL_PIPE("Inter-kernel pipe stalls", ReportTableDefs.defaultPalette.get(3));

    private String m_name;
    private Color color;

    StallKind(String name, Color c) {
      m_name = name;
      color = c;
    }

    /**
     * Matches by display name, so a model whose name is not one of the kind names gets black.
     */
    static public Color colorOf(String s) {
      for (StallKind k : StallKind.values()) {
        if (s.equals(k.getName())) {
          return k.color;
        }
      }
      return Color.black;
    }
    
    public String getName() {
      return m_name;
    }
  }

  private void buildChart() {
    // Models are added in values() order, so models.get(kind.ordinal()) below always finds the
    // model for that kind.
    List<DefaultChartModel> models = new ArrayList<>();
    for (StallKind stallKind : StallKind.values()) {
      String kindName = stallKind.getName();
      DefaultChartModel model = new ResourceChartModel(kindName, getTitleResource(stallKind));
      models.add(model);
    }

    // add ordered list of all compute units
    CategoryRange categoryRange = new CategoryRange();
    // Starting at 1 keeps the x range non-empty when every stall is zero; the axis then spans 0 to
    // 1.05.
    float maxStallPercent = 1;

    // reversed copy of the entries
    List<Profile.ComputeUnitStall> soc = new ArrayList<>(stallData.getEntriesList());
    // Reversing a copy leaves the protobuf list untouched and flips the order in which categories
    // are added to the axis.
    Collections.reverse(soc);
    for (Profile.ComputeUnitStall stall : soc) {

      // skip compute units that never ran
      if (stall.getExecutionCount() == 0 || stall.getRunningTime().getValue() == 0) {
        continue;
      }

      // make a new category and get ready for data additions
      String cuName = stall.getComputeUnit().getName();
      ChartCategory category = new ChartCategory(cuName);
      categoryRange.add(category);

      // for each stall kind, get the %age number and add that up in a list of models
      for (StallKind stallKind : StallKind.values()) {

        // determine the value to add to each of those lists
        // add to category
        DefaultChartModel model = models.get(stallKind.ordinal());
        float stallPercent = stallPercent(stall, stallKind);
        // The axis maximum tracks the ceiling of the largest percentage. For example, 12.3 raises
        // it to 13, and the axis then spans 0 to 13.65.
        maxStallPercent = Math.max(maxStallPercent, (float) Math.ceil((double) stallPercent));
        if (stallPercent > 0) {
          // Zero percentages add no point. Positive ones are drawn at least 0.5 wide so that tiny
          // stalls stay visible; 0.2 is plotted as 0.5.
          model.addPoint((float) Math.max(stallPercent, 0.5), category);
        }

      }
    }

    // create bar char object
    stallChart = new BarChart();
    stallChart.setShowLabels(true);

    CategoryAxis yAxis = new CategoryAxis(categoryRange);
    stallChart.setYAxis(yAxis);
    // Categories run along the y axis and percentages along the x axis, so the bars are
    // horizontal.
    stallChart.setXAxis(new Axis(new NumericRange(0, 1.05 * maxStallPercent), "Time (%)"));

    // add the non-empty models to the chart
    for (DefaultChartModel model : models) {
      // Kinds with no positive value for any compute unit are left out of both the chart and its
      // legend.
      if (model.getPointCount() == 0) {
        continue;
      }
      stallChart.addModel(model);
      stallChart.applyBarColor(model, StallKind.colorOf(model.getName()));
    }

    // set the bar gaps
    stallChart.setBarGap(15);
    stallChart.setBarGroupGap(5);
    stallChart.setBarsGrouped(true);

    // set the name
    stallChart.setName("Compute units: percentage of running time stalled");
    stallChart.setThreshold(300);

    // tooltip that follows the mouse
    new DelayedToolTip(stallChart, () -> {
      return createTooltip(stallChart.getCurrentChartPoint());
    }).setFollowMouse(true);
  }

  // percentage of the running time spent in the given kind of stall
  private static float stallPercent(Profile.ComputeUnitStall stall, StallKind stallKind) {
    float stallPercent = 0;
    float runtime = stall.getRunningTime().getValue();
    switch (stallKind) {
      case KERNEL_DATAFLOW:
        stallPercent = 100 * stall.getIntraKernelStallTime().getValue() / runtime;
        break;
      case EXTERNAL_MEM:
        stallPercent = 100 * stall.getExternalMemoryStallTime().getValue() / runtime;
        break;
      case KERNEL_PIPE:
        stallPercent = 100 * stall.getInterKernelStallTime().getValue() / runtime;
        break;
    }
    return stallPercent;
  }

  private Component createTooltip(Chartable point) {
    if (point == null) {
      return null;
    }

    // corresponding compute unit
    String computeUnitName = ((ChartCategory) point.getY()).getName();
    Profile.ComputeUnitStall stall = findStall(computeUnitName);
    if (stall == null) {
      return null;
    }

    // construct form
    FormPanel form = new FormPanel(false, new Insets(2, 2, 2, 2));
    form.setOpaque(false);
    // row advances after each value, so every label and value pair lands on its own form row
    // beneath the bold title.
    int row = 0;

    JLabel titleLabel = form.addValueLabel(0, row++, computeUnitName, true);
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

    // row: stall percent
    form.addLabel(0, row, "Running time stalled:");
    // The percentage shown is the bar's plotted x position; it is not recomputed from the entry.
    form.addValueLabel(1, row++, ExportableProfileTable.threeDecimalFormat.format(point.getX().position()) + "%", true);

    // row: number of executions
    form.addLabel(0, row, ComputeUnitRuntimeColumn.EXEC_COUNT_COL.getLabel());
    form.addValueLabel(1, row++, Long.toString(stall.getExecutionCount()), true);

    // row: total running time
    form.addLabel(0, row, ComputeUnitRuntimeColumn.RUN_TIME_COL.getLabel());
    float totalRuntime = stall.getRunningTime().getValue();
    form.addValueLabel(1, row++, ExportableProfileTable.fourDecimalFormat.format(totalRuntime) + " ms", true);

    // row: intra-kernel stall time
    form.addLabel(0, row, ComputeUnitRuntimeColumn.KERNEL_DATAFLOW_STALLS_COL.getLabel());
    float totalIntraKernelStallTime = stall.getIntraKernelStallTime().getValue();
    form.addValueLabel(1, row++, formatStallText(totalIntraKernelStallTime, totalRuntime), true);


    // row: external memory stall time
    form.addLabel(0, row, ComputeUnitRuntimeColumn.EXTERNAL_MEM_STALLS_COL.getLabel());
    float totalExternalMemoryStallTime = stall.getExternalMemoryStallTime().getValue();
    form.addValueLabel(1, row++, formatStallText(totalExternalMemoryStallTime, totalRuntime), true);


    // row: inter-kernel stall time
    form.addLabel(0, row, ComputeUnitRuntimeColumn.KERNEL_PIPE_STALLS_COL.getLabel());
    float totalInterKernelStallTime = stall.getInterKernelStallTime().getValue();
    form.addValueLabel(1, row, formatStallText(totalInterKernelStallTime, totalRuntime), true);

    return form;
  }

  /**
   * Shows the time in ms followed by its share of the total. A value of 2.5 against a total of 10
   * shows 25 as the percentage.
   */
  private String formatStallText(float value, float total) {
    return ExportableProfileTable.fourDecimalFormat.format(value) + " ms" + " ("
        + ExportableProfileTable.threeDecimalFormat.format(100 * value / total)
        + "%"
        + ")";
  }

  /**
   * Get a resource with a chart title description
   * 
   * @param stallKind Kind of stall title to select from resources
   * @return Resource corresponding to the selected stall kind
   */
  public static Resource2 getTitleResource(StallKind stallKind) {

    // Each stall kind maps to its own Messages resource; the result is null only for a kind the
    // switch does not list.
    final String kernel_dataflow_title =
        "Time spent stalling on intra-kernel stream transfers";
    final String external_memory_title =
        "Time spent stalling on external memory transfers";
    final String kernel_pipe_title =
        "Time spent stalling on inter-kernel pipe transfers";
    Resource2 titleRes = null;
    switch (stallKind) {
      case KERNEL_DATAFLOW:
        titleRes = Messages.ProfileStallExecChartPanel_TIME_SPENT_STALLING_ON_INTRA_KERNEL;
        break;
      case EXTERNAL_MEM:
        titleRes = Messages.ProfileStallExecChartPanel_TIME_SPENT_STALLING_ON_EXTERNAL_MEMORY;
        break;
      case KERNEL_PIPE:
        titleRes = Messages.ProfileStallExecChartPanel_TIME_SPENT_STALLING_ON_INTER_KERNEL;
        break;
    }
    return titleRes;
  }
}

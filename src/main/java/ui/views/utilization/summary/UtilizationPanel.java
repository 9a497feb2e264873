/*
 * Reads an encoded utilization report, decodes it into a protobuf UtilizationReport, and turns it
 * into a horizontal bar chart and a filterable table. The String constructor runs buildContent,
 * which loads the report first. If no report comes back, nothing is added and the panel stays
 * empty. Otherwise the chart and table panels are built from models wrapping the same report. They
 * are shown either as two tabs or stacked in one form. createChart reads graphWidth and the report
 * field, so both must be set before it runs. The public getChartPanel and getTablePanel let
 * callers build these pieces from their own models.
 */
package ui.views.utilization.summary;

import com.google.protobuf.Message;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import ui.data.common.codec.MessageCodec;
import ui.data.reports.ReportUtils;
import ui.dlg.base.FormPanel;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.table.FilterableTable2;
import ui.utils.tooltip.DelayedToolTip;
import ui.views.summary.TitledGadgetPanel;
import ui.views.dashboard.utilization.proto.report.UtilizationProtos.UtilizationReport;
import ui.views.resource.summary.ResourceSummaryView;
import ui.views.resource.summary.ResourceSummaryView.UtilizationChartModel;
import ui.views.resource.summary.ResourceSummaryView.UtilizationEntry;
import ui.views.resource.summary.ResourceSummaryView.UtilizationTableModel;

public class UtilizationPanel extends JPanel {

  /**
   * The generated utilization report.
   */
  private UtilizationReport report;

  /**
   * Reference to the chart panel (graph) contained in the graph tab.
   */
  private FormPanel graphPanel = null;

  /**
   * Reference to the table panel contained in the table tab.
   */
  private FormPanel tablePanel = null;

  /**
   * The basis for our sortable/filterable table.
   */
  private FilterableTable2 tableModel = null;

  /**
   * The implemented state is either true (implemented) or false (non-implemented).
   */
  private boolean implemented;

  /**
   * Preferred width of the chart container.
   */
  private int graphWidth = 200;

  /**
   * Converts the file to a path string with FileUtils3 and delegates to the String constructor.
   */
  public UtilizationPanel(File report, boolean implemented, boolean tabbed) {
    this(FileUtils3.toPath(report), implemented, tabbed);
  }

  /**
   * Construct a panel.
   * 
   * @param report the utilization report to load
   * @param implemented is a boolean indicating if we are displaying implemented,
   * @param tabbed whether graph and table are shown in separate tabs
   */
  public UtilizationPanel(String report, boolean implemented, boolean tabbed) {
    // implemented must be assigned before buildContent, because the table model and the chart axis
    // label both read it.
    super(new BorderLayout(0, 0));
    this.implemented = implemented;
    buildContent(report, tabbed);
    setOpaque(false);
  }

  /**
   * Builds nothing and leaves report null, so charts made later through getChartPanel pass a null
   * report to their tooltip summaries.
   */
  public UtilizationPanel() {
    report = null;
    implemented = true;
  }

  /**
   * Provides access to the table model
   * 
   * @return FilterableTable2
   */
  public FilterableTable2 getTableModel() {
    // Holds the model of the most recently built table, which may come from buildContent or from a
    // later getTablePanel call; it is null until a table has been built.
    return tableModel;
  }

  private void buildContent(String summary, boolean tabbed) {
    // Check if a summary was loaded
    report = loadReport(summary);
    // A missing or unreadable report leaves the panel with no child components.
    if (report == null) {
      return;
    }

    // Both panels are built before the layout choice so the tabbed and combined layouts can reuse
    // the same two FormPanels.
    graphPanel = createChart(new UtilizationChartModel(report));
    tablePanel = createTable(new UtilizationTableModel(report, implemented));

    if (tabbed) {
      Component utilization = createTabbedPane();
      add(utilization, BorderLayout.CENTER);
    } else {
      add(createCombinedPanel(), BorderLayout.CENTER);
    }
  }

  private Component createTabbedPane() {
    String tabbedPanelName = "Project Summary Utilization Panel Tabbed Pane";
    ResourceTabbedPane tabbedPane =
        new ResourceTabbedPane(
            PAResource3.ProjectSummaryUtilizationPanel_PROJECT_SUMMARY_UTILIZATION_PANEL_TABBED) {

          @Override
          public Insets getInsets() {
            return ComponentUtils.createZeroInsets();
          }
        };

    tabbedPane.removeFirstMouseWheelListener();
    // The wrapper returned here is the card area that addCard fills; the tab strip itself is laid
    // out separately below.
    TextPanel result = TitledGadgetPanel.wrapTabbedPane(tabbedPane);
    tabbedPane.setBackground(TitledGadgetPanel.defaultBackground());

    String name = "Graph";
    TitledGadgetPanel.addCard(result, tabbedPane, name, graphPanel, PAResource3.ProjectSummaryUtilizationPanel_GRAPH);

    name = "Table";
    TitledGadgetPanel.addCard(result, tabbedPane, name, tablePanel, PAResource3.ProjectSummaryUtilizationPanel_TABLE);


    tabbedPane.setPreferredSize(new Dimension(TitledGadgetPanel.computeTabsWidth(tabbedPane),
        tabbedPane.getPreferredSize().height));

    TextPanel headerPanel = new TextPanel(new BorderLayout());
    headerPanel.setOpaque(false);
    TextPanel pane = new TextPanel(new BorderLayout());
    pane.setOpaque(false);
    // The tab strip sits at the top right, above the card area that shows the selected panel.
    pane.add(tabbedPane, BorderLayout.EAST);
    headerPanel.add(pane, BorderLayout.NORTH);
    headerPanel.add(result, BorderLayout.CENTER);

    return headerPanel;
  }

  private Component createCombinedPanel() {
    // Stacks the graph in row 0 above the table in row 1, with no tabs.
    FormPanel result = new FormPanel(null, new Insets(3, 3, 3, 3));
    result.setOpaque(false);
    setGraphWidth(ComponentUtils.scaleFloat(500)); // todo - check why this doesn't set the panel
                                                   // width
    result.addComponentRow(0, 0, graphPanel, true);
    result.addComponentRow(0, 1, tablePanel, true);
    return result;
  }

  /**
   * Create the chart (graph) to display the utilization values.
   * 
   * @param model the chart model
   * @return the resulting graph panel
   */
  private FormPanel createChart(UtilizationChartModel model) {
    FormPanel graphPanel = new FormPanel(false, new Insets(3, 3, 3, 3));
    graphPanel.setOpaque(false);

    final Chart chart = new Chart();
    chart.setModel(model);
    chart.setShadowVisible(false);
    chart.setChartBackground(ThemeColors.getChartBackground());
    chart.setAnimateOnShow(false);

    chart.setGridColor(ThemeColors.getGridColor());
    chart.setHorizontalGridLinesVisible(false);
    chart.setBarGap(ResourceSummaryView.barGap);
    chart.setOpaque(false);
    chart.setRolloverEnabled(false);

    // Each UtilizationEntry in the model's category range becomes one bar position on the vertical
    // axis.
    Axis yAxis = new CategoryAxis(model.getCategoryRange());
    yAxis.setLabel(new AutoPositionedLabel(""));
    chart.setYAxis(yAxis);

    Axis xAxis;

    // The horizontal axis is given headroom past the largest percentage. At 240 the range becomes
    // 0 to 240 + 240/8 = 270. At 80 it becomes 0 to 80 + 25 = 105. The proportional margin is used
    // only once the maximum exceeds 200.
    if (model.getMaxPercent() > 200) {
      xAxis = new Axis((Range) new NumericRange(0, model.getMaxPercent() + model.getMaxPercent() / 8));
    } else {
      xAxis = new Axis((Range) new NumericRange(0, model.getMaxPercent() + 25));
    }

    String text = implemented ? "Utilization (%)" : "Estimated Utilization (%)";
    xAxis.setLabel(new AutoPositionedLabel(text));
    chart.setXAxis(xAxis);

    ChartStyle style = new ChartStyle();
    style.setLinesVisible(false);
    style.setBarsVisible(true);
    style.setPointsVisible(false);
    style.setBarOrientation(Orientation.horizontal);
    style.setBarWidth(ResourceSummaryView.barWidth);
    chart.setStyle(model, style);

    // Set highlight colors for each utilization type
    Iterator<UtilizationEntry> iterator =
        ((List<UtilizationEntry>) (List) model.getCategoryRange().getPossibleValues()).iterator();
    while (iterator.hasNext()) {
      UtilizationEntry item = iterator.next();
      chart.setHighlightStyle(item.getHighlight(),
          new ChartStyle(item.getColor(), false, false, true));
    }

    // The tooltip content is rebuilt on each display from the chart point under the mouse, using
    // this panel's report and implemented flag.
    DelayedToolTip toolTip = new DelayedToolTip(chart, new DelayedToolTip.ComponentProvider() {


      @Override
      public Component getUpdatedComponent() {
        return ResourceSummaryView.createCategorySummary(chart.getCurrentChartPoint(), report,
            implemented);
      }
    });
    toolTip.setFollowMouse(true);

    JPanel chartContainer = new JPanel(new BorderLayout());
    chartContainer.setOpaque(false);

    // The height grows with the number of bars but never drops below 90. For example, with 6
    // points and a bar gap of 10, the result is max(90, 7 * 15) = 105, and the container asks for
    // 120 once the extra 15 is added.
    int height = Math.max(90, (model.getPointCount() + 1) * (5 + ResourceSummaryView.barGap));
    chartContainer.setPreferredSize(new Dimension(this.graphWidth, height + 15));
    chartContainer.add(chart, BorderLayout.CENTER);
    graphPanel.addComponentRow(0, 0, chartContainer, true);

    return graphPanel;
  }

  /**
   * Provides creation of a table to be used within our tabbed view.
   * 
   * @param model - the table model
   * @return a table to display data
   */
  private FormPanel createTable(UtilizationTableModel model) {
    FormPanel tablePanel = new FormPanel();
    tablePanel.setOpaque(false);

    String label = "Project Summary Utilization Table";
    // The helper returns the scrollable table component first and its FilterableTable2 second; the
    // second is kept so getTableModel can expose it.
    Pair2 pair = ResourceSummaryView.createTablePanel(model, PAResource3.ProjectSummaryUtilizationPanel_PROJECT_SUMMARY_UTILIZATION_TABLE);
    tablePanel.addComponentRow(0, 0, (Component) pair.getFirst(), true);
    this.tableModel = (FilterableTable2) pair.getSecond();
    return tablePanel;
  }

  /**
   * This only affects charts built after the call, because createChart reads the value when it
   * sizes the chart container.
   */
  public void setGraphWidth(int witdh) {
    this.graphWidth = witdh;
  }

  public FormPanel getChartPanel(UtilizationChartModel model) {
    return createChart(model);
  }

  public FormPanel getTablePanel(UtilizationTableModel model) {
    return createTable(model);
  }

  @Override
  public Insets getInsets() {
    // always return a 0 insets.
    return ComponentUtils.createZeroInsets();
  }

  private UtilizationReport loadReport(String fileName) {
    // A null or empty read yields no report, and the caller then shows nothing.
    String utilizationData = ReportUtils.readEncodedReport(fileName);
    if (!StringUtils2.isNotEmpty(utilizationData)) {
      return null;
    }
    Message.Builder messageBuilder = UtilizationReport.newBuilder();
    byte[] encodedMessageData = MessageCodec.decode(utilizationData);
    try {
      return (UtilizationReport)messageBuilder.mergeFrom(encodedMessageData, 0,
          encodedMessageData.length - 1).build();
    } catch (IOException e) {
      // A decode or parse failure is logged and treated the same as a missing report.
      AppEnvironment.logException(e);
      return null;
    }
  }

}

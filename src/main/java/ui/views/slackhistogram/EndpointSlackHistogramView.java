/*
 * Shows a histogram of endpoint slack from a timing report beside a table of the items in the
 * selected bars, with a toolbar and an out-of-date banner above them. The constructor builds the
 * chart panel before the table panel because the table reads the chart's field width and selected
 * bins, then puts both in a proportional split pane. Bar selection reaches valueChanged, which
 * pushes the selected bins into the table, rewrites the summary and refreshes toolbar state; model
 * changes reset the table through chartModelChanged. Toolbar clicks route through actionPerformed
 * to the chart's undo, redo, filter and scale operations. Event bus events either mark the view
 * stale or remove it and call cleanup.
 */
package ui.views.slackhistogram;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartModelListener;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.AppWindow;
import ui.PlanAheadTab;
import ui.bdcmd.TimingCommands;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.timing.TimingReport;
import ui.data.timing.TimingReport2;
import ui.data.timing.TimingReport2.TimingResultType;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.timing.CreateHistogramDialog;
import ui.frmwork.CommandId;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EventBus;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.undo.UndoState;
import ui.frmwork.undo.Undoable;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.hints.chart.ChartAxis;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.text.TextFormatter;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.slackhistogram.HistogramSettings.ScaleType;
import ui.views.timing2.TimedFlowCommand;
import ui.views.designs.RerunReportTask;
import ui.views.workspace.WorkspaceView;
import ui.resources.help.Descriptions;

/**
 * A view that displays a histogram of endpoint slack from a timing report.
 */
public class EndpointSlackHistogramView extends DockableView implements ChartModelListener, ActionListener, ListSelectionListener,
    TclEventListener, ZoomableComponent, CurrentLayoutProvider, Undoable {
  /**
   * The timing report backing this view.
   */
  private TimingReport report;

  /**
   * The name of this report.
   */
  private String reportName;

  /**
   * The Panel wrapping the chart view.
   */
  private JPanel chartPanel;

  /**
   * The label that displays the title of this view.
   */
  private JLabel titleLabel;

  /**
   * The component used to render the histogram.
   */
  private SlackHistogram chartView;

  /**
   * The panel used to list the items in a selected bar.
   */
  private JPanel tablePanel;

  /**
   * The label at the top of the table panel showing the number of items in the
   * selected bars.
   */
  private JLabel summaryLabel;

  /**
   * The table showing info for each item in the selected bin.
   */
  private SlackHistogramPanel barTable;

  /**
   * Whether the report is out of date.
   */
  private boolean outOfDate;

  /**
   * The banner panel
   */
  private BannerPanel2 outOfDateBanner;

  /**
   * The command string used to generate the report.
   */
  private String cmdString;

  /**
   * The refresh button on the toolbar.
   */
  private ResourceJideButton rerunButton;

  /**
   * Convenience constructor.
   * 
   * @param title
   *          The report name.
   * @param dtw
   *          the owning {@link ProjectDesignWindow}.
   */
  public EndpointSlackHistogramView(String title, ProjectDesignWindow dtw) {
    this(title, dtw, null);
  }

  public EndpointSlackHistogramView(String title, ProjectDesignWindow dtw, TimingReport results) {
    // Defaults to a linear scale; the HistogramSettings(ScaleType) constructor also supplies an
    // unbounded range, 8 ticks and 3 significant digits.
    this(title, dtw, new HistogramSettings(ScaleType.LINEAR), results);
  }

  /**
   * Constructor.
   * 
   * @param title
   *          The report name.
   * @param dtw
   *          the owning {@link ProjectDesignWindow}.
   * @param config
   *          the settings used to configure the histogram
   * @param results
   *          the timing report shown in this view
   */
  public EndpointSlackHistogramView(String title, ProjectDesignWindow dtw, HistogramSettings config, TimingReport results) {
    super(ViewType2.HISTOGRAM, dtw);
    assert dtw != null;
    assert dtw.getProject() != null;
    setLayout(new BorderLayout());

    this.reportName = title;
    this.report = results;
    outOfDate = false;
    // The command string is captured once here; updateReport does not change it, so rerunReport
    // always replays this command.
    cmdString = report.getReportOptions().getCmdString();

    buildChartPanel(config);
    // Must run after buildChartPanel, because buildTablePanel reads this.chartView for the field
    // width and the selected bins.
    buildTablePanel(dtw, results);

    JideSplitPane sepPane = new ProportionalSplitPane(0);
    sepPane.setShowGripper(true);
    sepPane.setProportionalLayout(true);
    sepPane.add(chartPanel);
    sepPane.add(tablePanel);
    // The single proportion gives the chart three quarters of the split and the table the rest.
    sepPane.setProportions(new double[] { 0.75 });

    // buildToolbar assigns the inherited viewHelper, which refreshHelper below depends on.
    ToolBarPanel toolBar = buildToolbar();

    FormPanel formPanel = new FormPanel(false, new Insets(0, 0, 0, 0));
    int row = 0;
    toolBar.setOrientation(SwingConstants.HORIZONTAL);
    // row is post-incremented so the banner added at the end of the constructor lands in the next
    // form row, under the toolbar.
    formPanel.addComponentRow(0, row++, toolBar, true);
    add(formPanel, BorderLayout.NORTH);
    add(sepPane, BorderLayout.CENTER);
    updateTitleColor();
    // Both calls need chartView and viewHelper, so they follow the panel and toolbar builders.
    refreshHelper();

    EventBus bus = EventBus.getInstance();
    bus.addListener(EventType.NETLIST_UPDATE, dtw.getNetlist(), this);
    // listen for timing results unload when the results are deleted
    FloorplanDesign fpDesign = dtw.getDesign();
    // Without a design, unload and stale events are never received, so the view is only removed on
    // a netlist update.
    if (fpDesign != null) {
      bus.addListener(EventType.TIMING_RESULTS_UNLOAD, fpDesign, this);
      bus.addListener(EventType.TIMING_RESULTS_STALE, fpDesign, this);
    }

    // Build out of date banner
    createOutOfDateBanner();
    // The banner starts hidden and only shows after setOutOfDate(true).
    formPanel.addComponentRow(0, row, outOfDateBanner, true);
  }

  private JPanel buildChartPanel(HistogramSettings config) {
    chartPanel = new JPanel(new BorderLayout());
    // build the title
    titleLabel = new RecordableLabel("Endpoint Slack Histogram", SwingConstants.CENTER);
    titleLabel.setFont(LookAndFeelFonts.deriveLabelFontStyleSize(Font.BOLD, 11.0F));
    // The title is built and coloured by updateTitleColor but stays hidden.
    titleLabel.setVisible(false);
    chartPanel.add(titleLabel, BorderLayout.NORTH);

    // build the model
    DefaultChartModel model = new DefaultChartModel();
    model.setName(reportName);
    // The view listens to its own model, so model changes reach chartModelChanged, which rebuilds
    // the table.
    model.addChartModelListener(this);

    // build the chart view
    chartView = new SlackHistogram(model, (AppWindow) getContainer3(), config, this);
    ListSelectionModel lsm = chartView.getSelectionsForModel(model);
    // If the chart gives no selection model, bar clicks never reach valueChanged and the table is
    // never filtered.
    if (lsm != null) {
      // hook up the listener so we know when bars get selected
      lsm.addListSelectionListener(this);
    }

    // build our axis view
    ChartAxis axisView = new ChartAxis(chartView);
    chartPanel.add(axisView, BorderLayout.CENTER);

    return chartPanel;
  }

  private JPanel buildTablePanel(ProjectDesignWindow dtw, TimingReport report) {
    tablePanel = new JPanel(new BorderLayout());

    // build summary label
    summaryLabel = new RecordableLabel();
    summaryLabel.setFont(summaryLabel.getFont().deriveFont(Font.BOLD));
    summaryLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 10, 5, 3));
    tablePanel.add(summaryLabel, BorderLayout.NORTH);

    // build the table and a wrapper
    barTable = new SlackHistogramPanel(dtw, this, report, this.chartView.getFieldWidth(this.chartView.getXAxis()),
        this.chartView.selectedBins(true));
    tablePanel.add(barTable, BorderLayout.CENTER);

    return tablePanel;
  }

  /**
   * The toolbar for this view.
   */
  private ToolBarPanel buildToolbar() {
    // viewHelper and host are inherited; the command names given to the buttons below are the
    // strings matched in actionPerformed and refreshHelper.
    viewHelper = new ToolBarPanel(ViewType2.HISTOGRAM, this, host);
    viewHelper.setOrientation(SwingConstants.VERTICAL);
    // Descriptions.description is a static field, so it is reassigned just before each button it
    // describes is added.
    Descriptions.description = "Open previous view";
    viewHelper.addLargeButton("previousview", "Previous view", PAResource.EndpointSlackHistogramView_PREVIOUS_VIEW);
    Descriptions.description = "Open next view";
    viewHelper.addLargeButton("nextview", "Next view", PAResource.EndpointSlackHistogramView_NEXT_VIEW);
    viewHelper.addSeparator();

    // Zoom commands are bound to this view as a ZoomableComponent, so they dispatch to zoomIn,
    // zoomOut and zoomToFit below.
    viewHelper.addCommandToComponent(CommandId.ZOOM_IN, this, "_histogram_view");
    viewHelper.addCommandToComponent(CommandId.ZOOM_OUT, this, "_histogram_view");
    viewHelper.addCommandToComponent(CommandId.ZOOM_FIT, this, "_histogram_view");
    viewHelper.addSeparator();
    Descriptions.description = "Filter bars";
    viewHelper.addLargeButton("filter_range", "Filter bars", PAResource.EndpointSlackHistogramView_FILTER_BARS);
    Descriptions.description = "Unfilter all";
    viewHelper.addLargeButton("unfilter", "Unfilter all", PAResource.EndpointSlackHistogramView_UNFILTER_ALL);
    viewHelper.addSeparator();
    Descriptions.description = "Plot histogram on log10 scale";
    // logscale is a toggle: actionPerformed reads its selected state and refreshHelper resyncs it
    // with the chart's scale type.
    viewHelper.addNamedItem("logscale", "Plot histogram on log10 scale",
        PAResource.EndpointSlackHistogramView_PLOT_HISTOGRAM_ON_LOG10_SCALE, false, this, this, "_histogram_view");
    Descriptions.description = "Rerun report";
    // The button is kept so refreshHelper can enable or disable it directly.
    rerunButton = viewHelper.addLargeButton("refresh", "Rerun", PAResource.EndpointSlackHistogramView_RERUN);

    return viewHelper;
  }

  public String getReportName() {
    return reportName;
  }

  @Override
  public String getDisplayTitle() {
    return "slack_histogram";
  }

  public void setXAxisTitle(String title) {
    // The null check covers calls after cleanup, which sets chartView to null.
    if (chartView != null) {
      chartView.setAxisTitle(chartView.getXAxis(), title);
    }
  }

  public void setYAxisTitle(String title) {
    if (chartView != null) {
      chartView.setAxisTitle(chartView.getYAxis(), title);
    }
  }

  public TimingReport getReport() {
    return report;
  }

  public SlackHistogram getChartView() {
    return chartView;
  }

  public SlackHistogramPanel getBarTable() {
    return barTable;
  }

  public HistogramSettings getSettings() {
    // Settings live in the chart and are not kept by the view, so this reflects any change made by
    // applySettings or updateReport.
    return getChartView().getBinConfig();
  }

  public void updateReport(HistogramSettings config, TimingReport report) {
    this.report = report;
    // The command string is left as it was.
    chartView.applyConfig(config, report);
    updateSummary();
  }

  public void applySettings(HistogramSettings config) {
    chartView.applyConfigValues(config);
  }

  /**
   * Updates the summary text shown at the top of the table panel.
   */
  public void updateSummary() {
    // The count is whatever the table currently lists, which is the filtered set when bars are
    // selected.
    int rows = barTable.getTable().getModel().getRowCount();

    int lowIndex = 0;
    // Without a selection the range spans all bins: with 10 bins it runs from bin 0 to bin 9; with
    // no bins Math.max keeps the high index at 0.
    int hihgIndex = Math.max(0, chartView.getBinCount() - 1);

    boolean isSelection = false;
    ListSelectionModel lsm = chartView.getSelectionsForModel(chartView.getModel(0));
    // Only the minimum and maximum selected indices are used, so selecting bins 2 and 5 reports
    // binLow(2) to binHigh(5) even if bins 3 and 4 are not selected.
    if (lsm != null && !lsm.isSelectionEmpty()) {
      lowIndex = lsm.getMinSelectionIndex();
      hihgIndex = lsm.getMaxSelectionIndex();
      isSelection = true;
    }

    StringBuilder sb = new StringBuilder();
    sb.append(rows);
    if (isSelection) {
      sb.append(" filtered");
    }
    sb.append(" items from ");
    sb.append(chartView.binLow(lowIndex).toString());
    sb.append(" ns to ");
    sb.append(chartView.binHigh(hihgIndex).toString());
    sb.append(" ns");

    // A selection might produce text such as "42 filtered items from -1.5 ns to 0.2 ns" before
    // formatting.
    summaryLabel.setText(TextFormatter.format(sb.toString()));
  }

  /**
   * Update the menu colors to match the chart view.
   */
  protected void updateTitleColor() {
    titleLabel.setForeground(chartView.getLabelColor());
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void refreshHelper() {
    // update our undo / redo buttons
    viewHelper.setCommandEnabled("previousview", chartView.canUndo());
    viewHelper.setCommandEnabled("nextview", chartView.canRedo());
    // Unfilter is offered whenever the chart is filtered.
    viewHelper.setCommandEnabled("unfilter", chartView.isFiltered());

    // sync the log scale toggle; rerun is only enabled while no task is running
    AbstractButton button = viewHelper.getButton("logscale");
    if (button != null) {
      button.setSelected(chartView.getScaleType() == ScaleType.LOGARITHMIC);
    }
    // The rerun button is re-evaluated each time the helper refreshes, so it follows the
    // application's task state only as often as this method runs.
    rerunButton.setEnabled(!AppEnvironment.isTaskRunning());

    // Refresh any commands we have
    viewHelper.refreshAll();
  }

  @Override
  public void chartModelChanged() {
    // The model listener is attached in buildChartPanel before barTable exists, and cleanup nulls
    // barTable, so this guard covers both windows.
    if (barTable != null) {
      barTable.resetModel(chartView.getFieldWidth(chartView.getXAxis()), this.report, chartView.selectedBins(true));
    }
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Intermediate events during a drag are ignored, so the table and summary update once when the
    // selection settles.
    if (e.getValueIsAdjusting()) {
      return;
    }

    ChartModel model = chartView.getModel(0);
    if (model == null) {
      return;
    }

    ArrayList selections = chartView.selectedBins(true);

    barTable.updateBars(selections);

    updateSummary();

    // Refreshing the helper keeps undo, redo and unfilter enablement in step with the new
    // selection.
    refreshHelper();
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    String cmd = ae.getActionCommand();
    switch (cmd) {
    case "previousview":
      chartView.undo();
      break;
    case "nextview":
      chartView.redo();
      break;
    case "refresh":
      rerunReport();
      break;
    case "filter_range":
      // This only switches the chart into filter mode; the filter itself is applied later by
      // RangeSelectionDrawer when the drag ends.
      chartView.setInteractionMode(RangeSelectionDrawer.FILTER_MODE);
      break;
    case "unfilter":
      // Model index 0 is the single model this view creates in buildChartPanel.
      chartView.clearFilter(0);
      break;
    case "logscale":
      // The toggle's state has already flipped by the time the action fires, so selected means the
      // user asked for log scale.
      ScaleType scale = viewHelper.getButton(cmd).isSelected() ? ScaleType.LOGARITHMIC : ScaleType.LINEAR;
      chartView.setScaleType(scale);
      break;
    default:
      break;
    }
    // Runs after every command, including unmatched ones, so button states always reflect the
    // chart after the action.
    refreshHelper();
  }

  @Override
  public UndoState getState() {
    // Undo state is entirely the chart's; the view keeps none of its own.
    return chartView.getState();
  }

  @Override
  public void handleGuiEvent(UndoState state) {
    chartView.handleGuiEvent(state);
  }

  @Override
  public void refresh() {
    if (chartView != null) {
      chartView.refreshChart();
      updateTitleColor();
    }
  }

  @Override
  public void cleanup() {
    // Listeners are removed first so no event can reach the view once its chart and table are torn
    // down.
    EventBus.getInstance().removeListener(this);
    if (barTable != null) {
      barTable.cleanup();
    }
    // Nulling the fields makes the null guards in setXAxisTitle, setYAxisTitle, refresh and
    // chartModelChanged skip their work.
    barTable = null;
    if (chartView != null) {
      chartView.cleanup();
    }
    chartView = null;
    super.cleanup();
  }

  @Override
  public void onClose() {
    PlanAheadTab db = (PlanAheadTab) getHost();
    // When the whole tab is closing the stored results are left alone; only closing this view on
    // its own clears them.
    if (db.isClosing()) {
      return;
    }

    FloorplanSession dm = db.getDesign();
    // Closing the view deletes its histogram results from the session, and only when results under
    // this report name exist.
    if (dm.hasTimingResult(reportName, TimingResultType.ENDPOINT_SLACK_HISTOGRAM_RESULTS)) {
      TimingCommands.clearTimingResults(dm, reportName, TimingResultType.ENDPOINT_SLACK_HISTOGRAM_RESULTS);
    }
    super.onClose();
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    EventType type = (EventType) event.getType();
    switch (type) {
    case NETLIST_UPDATE:
      // Work happens only when isNotPostEvent() returns true; otherwise the event is ignored.
      if (!event.isNotPostEvent()) {
        // No-op.
      } else {
        ProjectDesignWindow dtw = (ProjectDesignWindow) getHost();
        WorkspaceView view = dtw.getDesignPanel();
        // Batch update wraps the removal so the workspace handles it as one change, then cleanup
        // releases the listeners and components.
        view.setBatchUpdate(true);
        dtw.getDesignPanel().removeView(this);
        view.setBatchUpdate(false);
        cleanup();
      }
      break;
    case TIMING_RESULTS_UNLOAD:
      // The event's data pointer is wrapped in a report object so its type and name can be
      // compared; unloads of other reports leave this view open.
      TimingReport2 timingReport = new TimingReport2(((ProjectDesignWindow) host).getDesign(), event.getFirstDataPtr());
      if (timingReport.getResultType() == TimingResultType.ENDPOINT_SLACK_HISTOGRAM_RESULTS
          && timingReport.getName().equals(reportName)) {
        WorkspaceView view = ((ProjectDesignWindow) getHost()).getDesignPanel();
        view.setBatchUpdate(true);
        view.removeView(this);
        view.setBatchUpdate(false);
        cleanup();
      }
      break;
    case TIMING_RESULTS_STALE:
      // A stale event only shows the banner; the displayed data stays until the report is rerun.
      setOutOfDate(true);
      break;
    default:
      break;
    }
  }

  @Override
  public void zoomIn() {
    chartView.zoomIn();
  }

  @Override
  public void zoomOut() {
    chartView.zoomOut();
  }

  @Override
  public void zoomToFit() {
    chartView.zoomToFit();
  }

  @Override
  public boolean canZoomIn() {
    // Zoom is always offered; the chart decides what each step does.
    return true;
  }

  @Override
  public boolean canZoomOut() {
    return true;
  }

  @Override
  public boolean canZoomToFit() {
    return true;
  }

  @Override
  public boolean hasSelection() {
    return !chartView.isSelectionEmpty();
  }

  @Override
  public void clearSelection() {
    chartView.clearSelection();
  }

  public FloorplanView getDesignContext() {
    // The host is cast to FloorplanView; rerunReport relies on this for the parent window of its
    // dialogs.
    return (FloorplanView) host;
  }

  public void openCreateHistogramDialog() {
    ProjectDesignWindow dtw = (ProjectDesignWindow) getHost();
    if (dtw != null) {
      CommandHandler created = dtw.findCommand(CommandId.CREATE_HISTOGRAM);
      if (created != null) {
        // This assumes the create-histogram command is a TimedFlowCommand whose dialog is a
        // CreateHistogramDialog.
        CreateHistogramDialog dialog = (CreateHistogramDialog) ((TimedFlowCommand) created).getFlowDialog();
        // The report name is passed to the dialog as its clock name.
        dialog.setClockName(reportName);
      }
    }
  }

  public void setOutOfDate(boolean isOutOfDate) {
    outOfDate = isOutOfDate;
    // The banner is rebuilt or hidden on every change of the flag.
    updateOutOfDateBanner();
  }

  public boolean isOutOfDate() {
    return outOfDate;
  }

  private void createOutOfDateBanner() {
    outOfDateBanner = new BannerPanel2(false);
    outOfDateBanner.setVisible(false);
    // Called right after creation so the banner matches outOfDate, which is false during
    // construction, leaving it hidden.
    updateOutOfDateBanner();
  }

  private void updateOutOfDateBanner() {
    if (isOutOfDate()) {
      // The item list is rebuilt on each call, replacing whatever the banner showed before.
      ArrayList<ActionItem> items = new ArrayList<ActionItem>();
      items.add(new ActionItem("Report is out of date because timing data has been modified.",
          PAResource.EndpointSlackHistogramView_REPORT_OUT_OF_DATE_BECAUSE_TIMING));
      items.add(new ActionItem("Rerun", new BannerAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The banner's Rerun goes through the same path as the toolbar button; because the
          // report is out of date, no confirmation is asked.
          rerunReport();
        }
      }, PAResource.EndpointSlackHistogramView_RERUN));
      outOfDateBanner.setItems(items);
      outOfDateBanner.setVisible(true);

    } else {
      outOfDateBanner.setVisible(false);
    }
  }

  private void rerunReport() {
    // An up-to-date report needs confirmation; Cancel or closing the prompt returns without
    // rerunning.
    if (outOfDate == false) {
      String text = "The report '" + getReportName() + "' is up to date. Rerun anyway?";
      int rc = HOptionPane.showMessage(getDesignContext().getWindow(), text, "Rerun Report", JOptionPane.OK_CANCEL_OPTION);
      if (rc != JOptionPane.OK_OPTION) {
        return;
      }
    }

    // The task reruns the stored command under this report name, and the progress dialog runs it;
    // outOfDate is not reset here.
    RerunReportTask createTimingTask = new RerunReportTask(getReportName(), cmdString, getDesignContext());
    ProgressDialog createTimingDialog = new ProgressDialog(getDesignContext().getWindow(), createTimingTask);
    createTimingDialog.start();
  }
}

package ui.views.analysis;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.results.ResultNameSet;
import ui.data.reports.ReportStore;
import ui.data.reports.protobuf.RDA;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportTabContainer;
import ui.views.FloorplanView;
import ui.views.ViewType2;

/**
 * Tabbed pane that shows design analysis reports.
 */
public final class DesignAnalysisResultsView extends ReportTabContainer implements TclEventListener {

  private RdaReportModel resultsData;
  private ReportStore reportStore;

  /**
   * Constructor
   *
   * @param parent parent project
   */
  public DesignAnalysisResultsView(FloorplanView parent) {
    // The store is tied to this view's session, and reports are later loaded from it by the key
    // carried in each generated-results event.
    super(ViewType2.DESIGN_ANALYSIS_RESULTS, parent);
    reportStore = new ReportStore(getDesign());
  }

  @Override
  protected String getTabName() {
    return "DesignAnalysisResultsView";
  }

  protected String getViewKey() {
    return ViewType2.DESIGN_ANALYSIS_RESULTS.getName();
  }

  @Override
  protected void init() {
    super.init();

    // register listeners after init...
    EventBus eventRouter = EventBus.getInstance();
    FloorplanSession design = getDesign();
    // Report events are registered on the session. Netlist updates are registered on its project
    // root instead.
    eventRouter.addListener(EventType.DESIGN_ANALYSIS_RESULT_GENERATED, design, this);
    eventRouter.addListener(EventType.DESIGN_ANALYSIS_RESULT_DELETED, design, this);
    eventRouter.addListener(EventType.NETLIST_UPDATE, design.getProjectRoot(), this);
    eventRouter.addListener(EventType.TIMING_RESULTS_STALE, design, this);
  }

  FloorplanView getProject() {
    return (FloorplanView) host;
  }

  private FloorplanSession getDesign() {
    return getProject().getSession();
  }

  /**
   * Records a tab added in this view.
   *
   * @param key key name
   */
  protected void recordReportAdded(String key) {
    ResultNameSet names = ResultNameSet.getInstance(getDesign(), getViewKey());
    names.addName(key);
  }

  /**
   * Records a removed tab that was opened in this view.
   *
   * @param key key name
   */
  protected void recordReportRemoved(String key) {
    ResultNameSet names = ResultNameSet.getInstance(getDesign(), getViewKey());
    names.removeName(key);
  }

  @Override
  protected void closeTab(NavigableReportTab tab) {
    // When the host is already disposed, closing a tab neither fires the event nor closes the
    // report in the store.
    if (host.isDisposed()) {
      return;
    }
    notifyTabClosed((DesignAnalysisView) tab);
  }

  /**
   * Fires event 135 for the closed tab and closes its report in the store.
   *
   * @param view the closed tab
   */
  private void notifyTabClosed(DesignAnalysisView view) {
    // The event goes to the dispatcher of the current results model, before the report is closed
    // in the store.
    GuiEvent event = new GuiEvent(135, this, null);
    resultsData.getView().getProject().postEvent(event);
    String reportName = view.getReportName();
    reportStore.closeReport(reportName);
  }

  /**
   * Removes the tab of the given report, if there is one.
   *
   * @param netName name of the report
   */
  public void showReport(String netName) {
    if (netName != null) {
      NavigableReportTab resultsView = findTabByName(netName);
      if (resultsView != null) {
        removeTab(resultsView);
      }
    }
  }

  public RdaReportModel getCurrentResults() {
    DesignAnalysisView netResults = null;
    // The most recently added tab counts as current. With no tabs this returns null.
    if (tabs.size() > 0) {
      netResults = (DesignAnalysisView) tabs.get(tabs.size() - 1);
    }
    return netResults == null ? null : netResults.getResults();
  }

  /**
   * Loads the results into the cache.
   *
   * @param resultRequest protobuf containing the results to be shown.
   */
  private void loadResults(RDA.PB_RDAResultsObj resultRequest) {
    TclCommandManager.getCurrentStatus()
        .setStatusText("Initializing design analysis results view...");
    TclCommandManager.getCurrentStatus().setProgressVisible(false);
    // A model is built only when no tab shows this report yet. An existing tab is refreshed in
    // place, and resultsData keeps its earlier value.
    NavigableReportTab existingResultsTab = findTabByName(resultRequest.getReportName());
    if (existingResultsTab == null)
      resultsData = new RdaReportModel(getProject(), resultRequest);
    else
      ((DesignAnalysisView) existingResultsTab).refreshResults(resultRequest);
  }

  /**
   * Opens the results table if one is not already open. Focuses on the tab.
   *
   * @param obj results to be shown
   */
  public void openResults(RDA.PB_RDAResultsObj obj) {
    // The tab is created from resultsData, so loadResults must run first for a new report. If a
    // tab with this name is already open, it is only activated.
    NavigableReportTab existingResultsTab = findTabByName(obj.getReportName());
    if (existingResultsTab == null) {
      existingResultsTab = new DesignAnalysisView(resultsData, this, true);
      String documentName = existingResultsTab.getDocumentTitle();

      documentPane.addDocumentWithTitle(existingResultsTab, documentName, null);

      tabs.add(existingResultsTab);
      // The name is recorded only when a new tab is created, so reopening a report does not record
      // it twice.
      recordReportAdded(obj.getReportName());
    }

    documentPane.activateComponent(existingResultsTab);
    documentPane.setVisible(true);
    refresh10();
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    EventType type = (EventType) event.getType();
    long ptr;
    switch(type) {
      case DESIGN_ANALYSIS_RESULT_GENERATED:
        ptr = event.getFirstDataPtr();
        // Only the first name in the list is used. An empty list gives a null key.
        StringList tmp = new StringList(ptr, false);
        NameIterator it = tmp.nameIterator();
        final String key =
            it.hasNext() ? it.nextName() : null;
        final RDA.PB_RDAResultsObj resultPb = reportStore.loadReport(getDesign(), key);
        if (resultPb != null) {
          loadResults(resultPb);
          // The tab is opened later on the Swing event thread, after loadResults has already set
          // resultsData on this thread.
          SwingUtilities.invokeLater(() -> {
            openResults(resultPb);
            getProject().refreshDesignAnalysisResults();
          });
        }
        break;
      case DESIGN_ANALYSIS_RESULT_DELETED:
        ptr = event.getFirstDataPtr();
        StringList tmp2 = new StringList(ptr, false);
        NameIterator it2 = tmp2.nameIterator();
        final String deletedKeyName =
            it2.hasNext() ? it2.nextName() : null;
        // Remove the deleted report from the recorded list and the tab pane.
        if (StringUtils2.isNotEmpty(deletedKeyName)) {
          removeTabByName(deletedKeyName);
          recordReportRemoved(deletedKeyName);

          AppEnvironment.resetJsonTimers();
        }
        break;
      case NETLIST_UPDATE:
        // Tabs are closed only on the pre-event. Both the pre-event and the post-event mark all
        // results out of date.
        if (event.isNotPostEvent()) {
          // 1. Close all tabs.
          for (NavigableReportTab tab : tabs) {
            documentPane.closeComponent(tab);
          }
          // 2. remove tab list refs.
          tabs.clear();
        }
        // 3. Always update dirty state.
        setAllOutOfDate(true);
        break;
      case TIMING_RESULTS_STALE:
        setAllOutOfDate(true);
        break;
      default:
        break;
    }
  }

  /**
   * Brings the tab of the report to the front and repaints it, as its results are about to be
   * produced again.
   */
  public void refreshDocument(DesignAnalysisView report) {
    if (tabs.contains(report)) {
      documentPane.activateComponent(report);
      report.repaint();
    }
  }

  /**
   * Refreshes all design analysis tabs.
   */
  @Override
  public void refreshHelper() {
    int docCount = documentPane.getDocumentCount();
    // This walks the pane's documents rather than the tab list, and skips any component that is
    // not a DesignAnalysisView.
    for (int i = 0; i < docCount; i++) {
      JComponent c = documentPane.getDocumentAt(i).getComponent();

      if (c instanceof DesignAnalysisView) {
        ((DesignAnalysisView) c).refresh();
      }
    }
  }

  @Override
  public void cleanup() {
    // The listener is removed before the parent cleanup, so no event reaches a view that has been
    // torn down.
    EventBus.getInstance().removeListener(this);
    super.cleanup();
  }
}

/*
 * Docking container that holds one tab per timing report. On `init` it opens tabs for the session
 * reports whose statuses the subclass chooses. It then listens for session GUI events,
 * view-manager events, NETLIST_UPDATE on the project root and TIMING_RESULTS_UNLOAD on the
 * session. A netlist update closes every tab. A results-unload event for an affected data segment
 * reopens the report in a new tab and removes the old one. Subclasses create the tabs and decide
 * which segments are affected, and `cleanup` undoes the registrations.
 */
package ui.views.timing;

import com.jidesoft.docking.DockingManager;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.TimingCommands;
import ui.data.FloorplanSession;
import ui.data.timing.LoadOptions;
import ui.data.timing.TimingReport2;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportTabContainer;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;
import ui.views.PlanAheadTab;
import ui.views.ResourceDockableFrame;
import ui.views.ViewType2;
import ui.e.icon.Icons;

/**
 * Docking panel for all timing reports
 */
public abstract class TimingReportsDockPanel extends ReportTabContainer implements TclEventListener {

  public TimingReportsDockPanel(ViewType2 type, FloorplanView host) {
    super(type, host);
  }

  @Override
  protected void init() {
    FloorplanSession session = getProject().getSession();
    // The container is hidden while the initial tabs are added and shown again afterwards;
    // listeners are registered only after that.
    setVisible(false);
    addReports(session.getReportsForStatuses(getReportStatuses()), true);
    setVisible(true);

    super.init();
    session.addGuiEventListener(this);
    getProject().getViewManager().addListener(this);
    EventBus bus = EventBus.getInstance();
    bus.subscribe(EventType.NETLIST_UPDATE, session.getProjectRoot(), this);
    bus.subscribe(EventType.TIMING_RESULTS_UNLOAD, session, this);
  }

  protected abstract ArrayList<TimingReport2.TimingResultType> getReportStatuses();

  protected void addReports(ArrayList<TimingReport2> tclReports, boolean ignoreEmptyTabs) {
    for (TimingReport2 tclReport : tclReports) {
      // Empty reports get no tab; `handleEmptyReport` does nothing here, and subclasses may act on
      // them.
      if (tclReport.isEmpty()) {
        handleEmptyReport(tclReport);
      } else {
        addReportTab(tclReport, ignoreEmptyTabs);
        // Queued once per non-empty report: shows this view in the plan tab and saves the layout.
        SwingUtilities.invokeLater(() -> {
          PlanAheadTab viewTab = getProject().getViewManager().getPlanTab();
          viewTab.showItem(getDescriptor(), false);
          viewTab.saveLayout();
        });
      }
    }
  }

  protected void handleEmptyReport(TimingReport2 tclReport) {
    //no op
  }

  protected void addReportTab(TimingReport2 tclReport, boolean ignoreEmptyTabs) {
    AbstractTimingReportTab statusTab = createReportTab(tclReport, ignoreEmptyTabs);
    // A subclass may return null to skip a report; no document or tab list entry is added.
    if (statusTab == null) {
      return;
    }
    JTableUtils.installResizeListeners(statusTab);
    String tabTitle = statusTab.getDocumentTitle();
    Icons icon = statusTab.getHeaderPanel();
    documentPane.addDocumentWithTitle(statusTab, tabTitle, icon);
    // Tabs are appended in the order they are added, which `getLastReport` relies on.
    tabs.add(statusTab);
    documentPane.activateComponent(statusTab);
    refresh10();
    if (tclReport.hasMissingObjects()) {
      // The warning is queued, so it appears after the new tab has been added and activated.
      SwingUtilities.invokeLater(() -> {
        String msg = "For timing report '" + tclReport.getName() + "', some netlist objects are not present in the current design.";
        HOptionPane.showTranslated(getWindow(), msg, "Netlist Objects Not Found", JOptionPane.WARNING_MESSAGE);
      });
    }
  }

  protected boolean canLoadReport(TimingReport2 report, boolean rerun) {
    // Returns true here, so loading always proceeds unless a subclass overrides this.
    return true;
  }

  protected abstract AbstractTimingReportTab createReportTab(TimingReport2 tclReport, boolean ignoreEmptyTabs);

  /**
   * Load a timing report results and for (re)display the viewer.
   * @param tclReport
   */
  public void openReport(TimingReport2 tclReport) {
    if (tclReport != null) {
      LoadOptions options = new LoadOptions();
      NavigableReportTab loadedReport = loadReport(tclReport, options);
      if (loadedReport != null) {
        // The new tab is already added, so this removes the tab that showed the report before; see
        // `loadReport`.
        removeTab(loadedReport);
      }
    }
  }

  /**
   * Shows the report in a new tab, unless it cannot be loaded. The tab that showed the report
   * before, if any, is returned for the caller to remove.
   */
  protected NavigableReportTab loadReport(TimingReport2 tclReport, LoadOptions options) {
    if (!canLoadReport(tclReport, false)) {
      return null;
    }
    // Looked up before the new tab is added, so an old tab named "timing_1" is found while the new
    // one is not. The caller then removes the old tab, leaving only the new one.
    NavigableReportTab previous = findTabByName(tclReport.getName());
    addReportTab(tclReport, false);
    return previous;
  }

  /**
   * Shows a report the engine has loaded again, in place of the tab that showed it before.
   */
  protected void openLoadedReport(TimingReport2 tclReport, LoadOptions options) {
    NavigableReportTab previous = loadReport(tclReport, options);
    if (previous != null) {
      removeTab(previous);
    }
  }

  @Override
  protected void closeTab(NavigableReportTab tab) {
    // On the event-dispatch thread with a visible host, the tab is left without clearing its
    // results.
    if (SwingUtilities.isEventDispatchThread() && host.isVisible3()) {
      return;
    }
    AbstractTimingReportTab timingTab = (AbstractTimingReportTab) tab;
    String reportName = timingTab.getTimingReportName();
    // Reports without a name have no results to clear.
    if (StringUtils2.hasText(reportName)) {
      TimingCommands.clearTimingResults(getProject().getSession(), reportName, timingTab.getResultsStatus());
    }
  }

  protected void closeAllReports() {
    Object action = null;
    // Walks from the last document down to the first, and only closable tabs are passed to
    // `closeTab`.
    for (int i = documentPane.getDocumentCount() - 1; i >= 0; --i) {
      AbstractTimingReportTab statusTab = (AbstractTimingReportTab) documentPane.getDocumentAt(i).getComponent();
      if (statusTab.isClosable()) {
        closeTab(statusTab);
      }
    }
    // Notifies the host and refreshes once, after the loop instead of per tab.
    onTabRemoved();
    refresh10();
  }

  public FloorplanView getProject() {
    return (FloorplanView) host;
  }

  public ResourceDockableFrame.ViewDockingManager getDockingLayout() {
    return getProject().getViewManager().getPlanTab().getDockingFrames();
  }

  @Override
  protected void onTabRemoved() {
    getHost().onTabRemoved();
  }

  public TimingReport2 getLastReport() {
    AbstractTimingReportTab result = null;
    if (tabs.size() > 0) {
      // The last entry in `tabs` is the most recently added report; null when no tabs are open.
      result = (AbstractTimingReportTab) tabs.get(tabs.size() - 1);
    }
    return result == null ? null : result.getTimingReport();
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    EventType eventType = (EventType) event.getType();
    switch (eventType) {
      case NETLIST_UPDATE:
        // Only the event that is not the post event closes tabs; each tab's document is closed
        // before the list is emptied.
        if (event.isNotPostEvent()) {
          for (NavigableReportTab tab : tabs) {
            documentPane.closeComponent(tab);
          }
          tabs.clear();
        }
        break;
      case TIMING_RESULTS_UNLOAD:
        // The second data pointer carries the data segment id, which the subclass checks through
        // `isAffected`.
        int dataSegmentId = (int) event.getDataPtr(1);
        if (isAffected(dataSegmentId)) {
          // The first data pointer is wrapped in a new TimingReport2, which replaces any tab
          // already showing a report of that name.
          openLoadedReport(new TimingReport2(getProject().getSession(), event.getFirstDataPtr()), new LoadOptions());
        }
        break;
      default:
        break;
    }
  }

  protected abstract boolean isAffected(int dataSegmentId);

  @Override
  public void cleanup() {
    // Unsubscribes from the event bus before the superclass cleanup; the session and view-manager
    // listeners are removed only when a project is still present.
    EventBus.getInstance().unsubscribe(this);
    FloorplanView project = getProject();
    if (project != null) {
      project.getSession().removeGuiEventListener(this);
      project.getViewManager().removeListener(this);
    }
    super.cleanup();
  }

  @Override
  public DockingManager getDockingManager() {
    return getDockingLayout();
  }
}

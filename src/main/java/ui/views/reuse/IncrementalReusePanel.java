/*
 * Shows incremental reuse reports as document tabs inside a dockable floorplan view and keeps them
 * in step with Tcl events. A generated-result event names the report, loadResults reads it through
 * the ReportLoader into currentResults, and addReport then opens it as a ReuseResultPanel tab on
 * the Swing event thread. Tab titles are made unique against a ResultNameSet shared per session
 * and category. Deleting or closing a report removes its name from that set again. A netlist
 * update that is not a post event closes all open tabs.
 */
package ui.views.reuse;

import com.jidesoft.swing.JideTabbedPane;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.reports.ReportLoader;
import ui.data.reports.protobuf.RIR;
import ui.data.results.ResultNameSet;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.tabs.DocumentTabPane;
import ui.utils.swing.tabs.DocumentTabPane.CloseListener;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

public final class IncrementalReusePanel extends DockableView implements TclEventListener, CloseListener
{
  /**
   * Bound to the host's session at construction; it loads reports by name and drops them when a
   * tab is closed.
   */
  ReportLoader reportLoader;
  /**
   * Result of the most recent loadResults call, or null when that load found no report.
   */
  ReportHolder currentResults;
  /**
   * The same view passed to the constructor, kept typed as FloorplanView for the session and
   * refresh calls.
   */
  private FloorplanView host11;
  private DocumentTabPane tabbedPane;

  public IncrementalReusePanel(FloorplanView host)
  {
    super(ViewType2.INCREMENTAL_REUSE_RESULTS, host);
    host11 = host;
    reportLoader = new ReportLoader(host11.getSession());
    tabbedPane = createTabbedPane();
    bindDocumentPane(tabbedPane, getDockingManager());
    tabbedPane.setName("Incremental Reuse");
    add(tabbedPane);
    // The dockable panel itself cannot be closed; only its report tabs can.
    setCloseable(false);
    // Subscribes only after tabbedPane exists, because every event handler reads or changes the
    // tab pane.
    init();
  }

  private void init()
  {
    EventBus eventBus = EventBus.getInstance();
    FloorplanSession design = getDesignData();
    ProjectManager model = getProjectModel();
    // Result events are scoped to the design session, while netlist updates are scoped to the
    // project model.
    eventBus.subscribe(EventType.INCREMENTAL_REUSE_RESULT_GENERATED, design, this);
    eventBus.subscribe(EventType.INCREMENTAL_REUSE_RESULT_DELETED, design, this);
    eventBus.subscribe(EventType.NETLIST_UPDATE, model, this);
  }

  @Override
  public boolean isEmpty(){return tabbedPane.countDocuments() == 0;}

  @Override
  public void cleanup()
  {
    // Unsubscribes before tearing down tabs so no event reaches a half-cleaned panel.
    EventBus.getInstance().unsubscribe(this);
    for(int index = 0; index < tabbedPane.countDocuments(); ++index)
    {
      JComponent content = tabbedPane.getDocumentComponent(index);
      // Only ReuseResultPanel children are cleaned up here; other components are left to the pane.
      if(content instanceof ReuseResultPanel)
        ((ReuseResultPanel)content).cleanup();
    }
    super.cleanup();
  }

  private DocumentTabPane createTabbedPane()
  {
    return new DocumentTabPane(host, this, descriptor.getResource()) {

      @Override protected void onGroupActivated() {IncrementalReusePanel.this.updateTitle();}

      @Override protected void customizeTabbedPane(JideTabbedPane tabbedPane, int tabIndex, boolean active)
      {
        super.customizeTabbedPane(tabbedPane, tabIndex, active);
        tabbedPane.setOpaque(true);
      }
    };
  }

  public void updateTitle() {updateTitleFromTabs(tabbedPane);}

  /**
   * Casts the inherited host; the constructor always receives a FloorplanView.
   */
  FloorplanView getView() {return (FloorplanView)host;}

  private FloorplanSession getDesignData() {
    return getView().getSession();
  }

  private ProjectManager getProjectModel() {
    return getView().getProject();
  }
  /**
   * Records a name as taken so a later makeUniqueName call will not hand it out again.
   */
  private void recordName(String name) {
    ResultNameSet nameSet = ResultNameSet.getInstance(getDesignData(), getCategoryName());
    nameSet.addName(name);
  }

  private void loadResults(String name)
  {
    TclCommandManager.getCurrentStatus().setStatusMessage("Loading Report Incremental Reuse Data...");
    TclCommandManager.getCurrentStatus().setBusy(false);
    RIR.PB_RIRResultsObj reportData = reportLoader.loadReport(getDesignData(), name);
    // Reset before loading, so a failed load leaves null instead of the previous report;
    // handleTclEvent relies on this to skip adding a tab.
    currentResults = null;
    if(reportData != null)
    {
      currentResults = new ReportHolder(reportData);
    }
  }

  private void addReport(final ReportHolder report)
  {
    String name = report.getReportName();
    ReuseResultPanel resultPanel = new ReuseResultPanel(report, (ProjectDesignWindow)getHost());

    // The unique name must be computed before recordName runs, or the name would collide with
    // itself and gain a suffix.
    final String uniqueName = makeUniqueName(name);
    resultPanel.setReportName(uniqueName);
    recordName(uniqueName);

    tabbedPane.addDocumentWithTitle(resultPanel, uniqueName, null);
    tabbedPane.activateComponent(resultPanel);
  }

  /**
   * Returns baseName when it is free; otherwise appends the lowest free counter, e.g. with "run"
   * and "run (1)" taken the result is "run (2)". The loop ends only when a free name is found.
   */
  private String makeUniqueName(String baseName)
  {
    String name = baseName;
    ResultNameSet nameSet = ResultNameSet.getInstance(getDesignData(), getCategoryName());
    if (nameSet.containsName(baseName))
    {
      int counter = 1;
      while (true)
      {
        String tempName = baseName + " (" + counter + ")";
        if (!nameSet.containsName(tempName))
        {
          name = tempName;
          break;
        }
        ++counter;
      }
    }
    return name;
  }

  @Override
  public void handleTclEvent(TclEvent event)
  {
    EventType type = (EventType)event.getType();
    switch(type)
    {
      case INCREMENTAL_REUSE_RESULT_GENERATED:
        // The event's first data pointer addresses a native string list; only its first name is
        // used, and the name stays null when the list is empty.
        final long resultID = event.getFirstDataPtr();
        StringList t1 = new StringList(resultID, false);
        NameIterator result_iter = t1.iterator();
        String result_name = null;
        if(result_iter.hasNext())
          result_name = result_iter.next();
        loadResults(result_name);

        if(currentResults != null)
        {
          host11.refreshIncrementalReuseResults();
          // Captured in a final local because a later event may overwrite currentResults before
          // the deferred addReport runs.
          final ReportHolder loaded = currentResults;
          SwingUtilities.invokeLater(() -> {
            addReport(loaded);
          });
        }
        break;
      case INCREMENTAL_REUSE_RESULT_DELETED:
        long my_id = event.getFirstDataPtr();
        StringList list2 = new StringList(my_id, false);
        NameIterator list_itr = list2.iterator();
        String res_name = null;
        if(list_itr.hasNext())
          res_name = list_itr.next();
        // A null or empty name leaves all tabs open.
        if(StringUtils2.isNotEmpty(res_name))
        {
          closeTabsNamed(res_name);
          AppEnvironment.resetJsonTimers();
        }
        break;
      case NETLIST_UPDATE:
        if(event.isNotPostEvent()) {
          // Walks backwards so closing a tab does not shift the indexes still to be visited; the
          // cast assumes every document is a ReuseResultPanel.
          for (int i = tabbedPane.countDocuments() - 1; i >= 0; i--) {
            ReuseResultPanel resultHost1 = (ReuseResultPanel) tabbedPane.getDocumentComponent(i);
            tabbedPane.closeComponent(resultHost1);
          }
        }
        break;
      default: break;
    }
  }

  /**
   * Returns null when no tab is open.
   */
  public ReuseResultPanel getLastTab()
  {
    ReuseResultPanel last = null;
    if (tabbedPane.countDocuments() > 0)
    {
      last = (ReuseResultPanel) tabbedPane.getDocumentComponent(tabbedPane.countDocuments() - 1);
    }
    return last;
  }

  protected void removeReportName(String name)
  {
    ResultNameSet nameSet = ResultNameSet.getInstance(getDesignData(), getCategoryName());
    nameSet.removeName(name);
  }

  /**
   * The category key shared by recordName, makeUniqueName and removeReportName, so all three use
   * the same name set.
   */
  protected String getCategoryName()
  {
    return ViewType2.INCREMENTAL_REUSE_RESULTS.getName();
  }

  /**
   * Matches names case-insensitively and closes every match, e.g. "Run" closes a tab named "run"
   * but not "run (1)". Each closed tab's name is freed for reuse.
   */
  public void closeTabsNamed(String name)
  {
    if (tabbedPane.countDocuments() > 0)
    {
      for (int i = tabbedPane.countDocuments() - 1; i >= 0; i--)
      {
        ReuseResultPanel resultHost = (ReuseResultPanel) tabbedPane.getDocumentComponent(i);
        if (resultHost.getReportName().equalsIgnoreCase(name))
        {
          tabbedPane.closeComponent(resultHost);
          removeReportName(resultHost.getReportName());
        }
      }
    }
  }

  @Override
  public void closeRequested(JComponent tab)
  {
    // Acts only on ReuseResultPanel tabs, and only when the host's isVisible3 is false; otherwise
    // the request does nothing. It also drops the report from the loader.
    if (tab instanceof ReuseResultPanel && !getHost().isVisible3())
    {
      ReuseResultPanel resultsHost = (ReuseResultPanel) tab;
      String reportName = resultsHost.getReportName();
      closeTabsNamed(reportName);
      reportLoader.removeReport(reportName);
    }
  }
}

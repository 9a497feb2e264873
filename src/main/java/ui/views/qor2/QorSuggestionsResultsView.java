/*
 * Hosts the QoR suggestion report tabs of one floorplan view and keeps them in step with events
 * from the shared event bus. handleTclEvent reads a report name from each event, loads that report
 * through the RqsReportWriter, and loadResults rebuilds suggestionsData from it. If the model has
 * rows, showResults places it in the document pane. Report names are added to and removed from a
 * per-session ResultNameSet kept under this view's name. RESULT_UPDATE and TIMING_RESULTS_STALE
 * end by marking every tab out of date, and cleanup drops all subscriptions.
 */
package ui.views.qor2;

import com.jidesoft.document.DocumentPane;
import com.jidesoft.swing.JideTabbedPane;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.reports.RqsReportWriter;
import ui.data.reports.protobuf.RQS;
import ui.data.results.ResultNameSet;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportTabContainer;
import ui.views.FloorplanView;
import ui.views.ViewType2;

public class QorSuggestionsResultsView extends ReportTabContainer implements TclEventListener {

   private RqsSuggestionsModel suggestionsData;
   private RqsReportWriter resultsReader;
   /** The view whose report is being rerun, or null. */
   private QorSuggestionsView rerunTarget;

   public QorSuggestionsResultsView(FloorplanView host) {
      super(ViewType2.QOR_SUGGESTIONS_RESULTS, host);
      resultsReader = new RqsReportWriter(host.getSession());

      // Hiding the tab area means the document pane shows its report without tab headers.
      documentPane.setTabbedPaneCustomizer(new DocumentPane.TabbedPaneCustomizer() {
         public void customize(JideTabbedPane tabbedPane) {
            tabbedPane.setShowTabArea(false);
            tabbedPane.setTabShape(3);
         }
      });
   }

   public FloorplanView getProjectView() {
      return (FloorplanView) host;
   }

   @Override
   protected String getTabName() {
      return "QorSuggestionsResultsView";
   }

   protected String viewName() {
      return ViewType2.QOR_SUGGESTIONS_RESULTS.getName();
   }

   @Override
   protected void init() {
      super.init();
      EventBus bus = EventBus.getInstance();
      FloorplanSession session = getReportData();
      // The result and stale events are filtered on the session, while NETLIST_UPDATE is
      // subscribed on the project root; cleanup removes every one of these subscriptions.
      bus.subscribe(EventType.QOR_SUGGESTIONS_RESULT_GENERATED, session, this);
      bus.subscribe(EventType.QOR_SUGGESTIONS_RESULT_DELETED, session, this);
      bus.subscribe(EventType.QOR_SUGGESTIONS_RESULT_UPDATE, session, this);
      bus.subscribe(EventType.QOR_SUGGESTIONS_REPORT_STALE, session, this);
      bus.subscribe(EventType.NETLIST_UPDATE, session.getProjectRoot(), this);
      bus.subscribe(EventType.TIMING_RESULTS_STALE, session, this);

   }

   private FloorplanSession getReportData() {
      return getProjectView().getSession();
   }

   private void recordReportName(String reportName) {
      // The name set is looked up by session and view name, so each session keeps its own list of
      // this view's report names.
      ResultNameSet names = ResultNameSet.getInstance(getReportData(), viewName());
      names.addName(reportName);
   }

   public boolean hasQorResults() {
      // False both before any report has loaded and when the last loaded model has no rows.
      return (suggestionsData != null) ? suggestionsData.hasRows() : false;
   }

   private void updateReportStatus(String report) {
      ResultNameSet names = ResultNameSet.getInstance(getReportData(), viewName());
      names.removeName(report);
   }

   @Override
   protected void closeTab(NavigableReportTab tab) {
      // While host.isVisible3() is true, closing a tab does nothing here; otherwise the closed
      // tab's report name is passed to the writer.
      if (host.isVisible3())
         return;

      writeReportName((QorSuggestionsView) tab);
   }

   private void writeReportName(QorSuggestionsView qorRpt) {
      String entry = qorRpt.getReportName();
      resultsReader.setReportName(entry);
   }

   /** Remembers the view whose report a rerun is about to produce again. */
   public void setRerunTarget(QorSuggestionsView view) {
      rerunTarget = view;
   }

   public RqsSuggestionsModel getCurrentSuggestions() {
      QorSuggestionsView current = null;
      // The last entry in tabs counts as the current one; with no tabs the result is null.
      if (tabs.size() > 0)
         current = (QorSuggestionsView) tabs.get(tabs.size() - 1);
      return (current == null) ? null : current.getResultsData();
   }

   public void openReport(String selectedItem) {
      // Removes the tab that shows the named report; a null name or a name with no open tab
      // changes nothing.
      if (selectedItem != null) {
         NavigableReportTab tab = findTabByName(selectedItem);
         if (tab != null)
            removeTab(tab);
      }
   }

   private void loadResults(RQS.PB_RQSResultsObj results) {
      // A null result leaves the previous suggestionsData and all tabs untouched.
      if (results == null)
         return;

      TclCommandManager.getCurrentStatus().setStatusMessage("Initializing design analysis results view...");
      TclCommandManager.getCurrentStatus().setIndeterminate(false);
      NavigableReportTab tab = findTabByName(results.getReportName());

      // A new model is built for every report. When a tab already shows this report, that tab is
      // also updated in place.
      suggestionsData = new RqsSuggestionsModel(getProjectView(), results, resultsReader);
      if (tab != null) {
         QorSuggestionsView view = (QorSuggestionsView) tab;
         view.setResults(results);
      }
   }

   /** Display new results. */
   public void showResults(RQS.PB_RQSResultsObj results2) {
      // A new tab is built from suggestionsData rather than from results2, so loadResults must run
      // first for the same report.
      NavigableReportTab tab = findTabByName(results2.getReportName());
      if (tab == null) {
         QorSuggestionsView view = new QorSuggestionsView(suggestionsData, this, true);
         String name = view.getDocumentTitle();
         // Closing all documents before adding means a new report replaces whatever the pane was
         // showing.
         documentPane.closeAll();
         documentPane.addDocumentWithTitle(view, name, null);
         tabs.add(view);
         recordReportName(results2.getReportName());
         tab = view;
      } else {
         QorSuggestionsView view = (QorSuggestionsView) tab;
         // An existing tab has its out-of-date state cleared and is then updated in place with the
         // new results.
         setAllOutOfDate(false);
         view.setResults(results2);
      }

      // Both paths end by activating the tab and refreshing.
      documentPane.activateComponent(tab);
      refresh10();
   }

   @Override
   public void handleTclEvent(TclEvent event) {

      EventType t = (EventType) event.getType();
      String reportName;
      long dataPtr;
      switch (t) {

         case QOR_SUGGESTIONS_RESULT_GENERATED:
            // The report names come as a string list referenced by the event's first data pointer;
            // only the first name is used, and an empty list yields a null name.
            dataPtr = event.getFirstDataPtr();
            NameIterator nameIterator = new StringList(dataPtr, false).nameIterator();
            reportName = nameIterator.hasNext() ? nameIterator.nextName() : null;

            RQS.PB_RQSResultsObj results2 = resultsReader.loadReport(this.getReportData(), reportName);
            // A failed load (null) leaves the view as it was. A loaded report with no rows closes
            // all documents instead of showing an empty tab. This case returns early, so tabs are
            // not marked out of date.
            if (results2 != null) {
               loadResults(results2);
               if (suggestionsData.hasRows()) {
                  showResults(results2);
                  this.getProjectView().refreshQorSuggestionsResults();
               } else
                  documentPane.closeAll();
            }
            return;

         case QOR_SUGGESTIONS_REPORT_STALE:
         case QOR_SUGGESTIONS_RESULT_DELETED:
            dataPtr = event.getFirstDataPtr();
            nameIterator = new StringList(dataPtr, false).nameIterator();
            reportName = nameIterator.hasNext() ? nameIterator.nextName() : null;

            // Stale and deleted reports are handled the same way: the tab is removed and the name
            // leaves the ResultNameSet. An empty or missing name changes nothing.
            if (StringUtils2.isNotEmpty(reportName)) {
               removeTabByName(reportName);
               updateReportStatus(reportName);

               AppEnvironment.resetJsonTimers();
            }
            return;

         case QOR_SUGGESTIONS_RESULT_UPDATE:
            dataPtr = event.getFirstDataPtr();
            nameIterator = new StringList(dataPtr, false).nameIterator();
            reportName = nameIterator.hasNext() ? nameIterator.nextName() : null;

            results2 = resultsReader.loadReport(this.getReportData(), reportName);
            if (results2 != null) {
               loadResults(results2);
               if (suggestionsData.hasRows()) {
                  showResults(results2);
                  this.getProjectView().refreshQorSuggestionsResults();
               } else {
                  // Unlike GENERATED, an empty update also informs the user. The dialog is queued
                  // with invokeLater, and the return skips the out-of-date marking below.
                  documentPane.closeAll();
                  SwingUtilities.invokeLater(() -> {
                     HOptionPane.showTranslated(getHost().getWindow(), "QoR suggestions are empty.\n", "Empty QoR Suggestions",
                           JOptionPane.INFORMATION_MESSAGE);
                  });
                  return;
               }
            }
            break;
         case NETLIST_UPDATE:
            // Only the non-post phase of a netlist update closes every tab and clears the list;
            // both phases return without marking anything out of date.
            if (event.isNotPostEvent()) {
               for (NavigableReportTab tab : tabs)
                  documentPane.closeComponent(tab);
               tabs.clear();
            }
            return;
         case TIMING_RESULTS_STALE:
            // Breaks to the shared out-of-date marking below.
            break;

         default:
            return;

      }

      // This is reached only from RESULT_UPDATE (after a failed load or a shown non-empty report)
      // and from TIMING_RESULTS_STALE, so tabs end marked out of date even right after
      // showResults.
      setAllOutOfDate(true);

   }

   /**
    * Refreshes all displayed data.
    */
   @Override
   public void refresh() {
      // Refreshes only documents that are QorSuggestionsView instances; any other component in the
      // pane is skipped.
      int cnt = documentPane.getDocumentCount();
      for (int i = 0; i < cnt; i++) {
         JComponent comp = documentPane.getDocumentAt(i).getComponent();
         if (comp instanceof QorSuggestionsView) {
            ((QorSuggestionsView) comp).refresh();
         }
      }
   }

   @Override
   public void cleanup() {
      // Unsubscribes from every event before the base class cleans up.
      EventBus.getInstance().unsubscribe(this);
      super.cleanup();
   }
}

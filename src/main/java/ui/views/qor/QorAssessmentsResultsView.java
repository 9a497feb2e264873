/*
 * Hosts ClockUtilizationView tabs in a document pane whose tab strip is hidden, and reacts to Tcl
 * events from the session. init subscribes to four QoR assessment events on the session, to
 * NETLIST_UPDATE on the project root and to TIMING_RESULTS_STALE. On a generated or updated event,
 * the named report is loaded through ReportSource and turned into a new model by loadResults;
 * showResults then displays it only when the model has rows. Deleted or stale events remove the
 * named tab and its seen mark, and netlist updates close every tab. showResults builds new tabs
 * from the results field, so loadResults must run first.
 */
package ui.views.qor;

import com.jidesoft.document.DocumentPane;
import com.jidesoft.swing.JideTabbedPane;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.reports.ReportSource;
import ui.data.reports.protobuf.RQA;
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

/**
 * Container view for QoR assessment reports.
 */
public class QorAssessmentsResultsView extends ReportTabContainer
        implements TclEventListener {
    /**
     * Latest model built by loadResults; null until the first load, in which case hasResults
     * returns false.
     */
    private QorAssessmentModel results;
    /**
     * Bound to the session at construction. It loads reports by name for events and records a
     * report name when its tab is closed.
     */
    private ReportSource resultLoader;

    public QorAssessmentsResultsView(FloorplanView parentView) {
        super(ViewType2.QOR_ASSESSMENTS_RESULTS, parentView);

        resultLoader = new ReportSource(parentView.getSession());

        // Hides the tab area so that only the active document shows, and sets tab shape 3.
        documentPane.setTabbedPaneCustomizer(new DocumentPane.TabbedPaneCustomizer() {
            public void customize(JideTabbedPane tabbedPane) {
                tabbedPane.setShowTabArea(false);
                tabbedPane.setTabShape(3);
            }
        });
    }

    @Override
    protected String getTabName() {
        return "QorAssessmentsResultsView";
    }

    protected String getViewName() {
        return ViewType2.QOR_ASSESSMENTS_RESULTS.getName();
    }

    /**
     * Initializes the view.
     */
    @Override
    protected void init() {
        // The superclass init runs first; the view then registers itself as listener for all six
        // event types.
        super.init();

        EventBus bus = EventBus.getInstance();
        FloorplanSession dataSource = getDataSource();

        bus.subscribe(EventType.QOR_ASSESSMENTS_RESULT_GENERATED, dataSource, this);
        bus.subscribe(EventType.QOR_ASSESSMENTS_RESULT_DELETED, dataSource, this);
        bus.subscribe(EventType.QOR_ASSESSMENTS_RESULT_UPDATE, dataSource, this);
        bus.subscribe(EventType.QOR_ASSESSMENTS_REPORT_STALE, dataSource, this);

        // Netlist updates are subscribed on the project root, while every other event is
        // subscribed on the session.
        bus.subscribe(EventType.NETLIST_UPDATE, dataSource.getProjectRoot(), this);
        bus.subscribe(EventType.TIMING_RESULTS_STALE, dataSource, this);
    }

    public FloorplanView getParentView() {
        return (FloorplanView) host;
    }

    private FloorplanSession getDataSource() {
        return getParentView().getSession();
    }

    /**
     * The seen and unseen marks live in a ResultNameSet shared per session and view name.
     */
    private void markReportSeen(String key) {
        ResultNameSet nameSet = ResultNameSet.getInstance(getDataSource(), getViewName());
        nameSet.addName(key);
    }

    public boolean hasResults() {
        return results != null ? results.hasAnyRows() : false;
    }

    private void markReportUnseen(String key) {
        ResultNameSet nameSet = ResultNameSet.getInstance(getDataSource(), getViewName());
        nameSet.removeName(key);
    }

    @Override
    protected void closeTab(NavigableReportTab tab) {
        // When host.isVisible3() is true nothing is recorded. Otherwise the tab, which must be a
        // ClockUtilizationView, has its report name recorded by the loader.
        if (host.isVisible3()) {
            return;
        }

        recordReport((ClockUtilizationView) tab);
    }

    private void recordReport(ClockUtilizationView tab) {
        String name = tab.getReportName();
        resultLoader.recordName(name);
    }

    /**
     * The last tab in the list counts as current; null when there are no tabs.
     */
    public QorAssessmentModel getCurrentResults() {
        ClockUtilizationView tab = null;
        if (tabs.size() > 0) {
            tab = (ClockUtilizationView) tabs.get(tabs.size() - 1);
        }
        return (tab == null) ? null : tab.getReportData();
    }

    public void selectSection(String groupName) {
        // Shows the tab with this name. A null or unknown name does nothing.
        if (groupName != null) {
            NavigableReportTab rtab = findTabByName(groupName);
            if (rtab != null) {
                documentPane.activateComponent(rtab);
            }
        }
    }

    /**
     * Loads QorAssessments and merges with last model.
     */
    private void loadResults(RQA.PB_RQAResultsObj report) {
        // A null report leaves the status and the results field unchanged.
        if (report == null) {

            return;
        }

        TclCommandManager.getCurrentStatus().changeStatus("Initializing design analysis results view...");
        TclCommandManager.getCurrentStatus().setDeterminate(false);

        // A new model is built for every report. When a tab already shows this report, that tab
        // also updates its own model in place.
        NavigableReportTab tab = findTabByName(report.getReportName());

        results = new QorAssessmentModel(getParentView(), report, resultLoader); // Load report data.
        if (tab != null) {
            ((ClockUtilizationView) tab).setResults(report);
        }
    }

    /**
     * Reuses a tab with the same report name, or else replaces every document with a new
     * ClockUtilizationView built from the results field. Only new tabs mark the report as seen. An
     * existing tab has the out-of-date flag cleared and is updated from report.
     */
    public void showResults(RQA.PB_RQAResultsObj report) {

        NavigableReportTab tab = findTabByName(report.getReportName());

        if (tab == null) {

            tab = new ClockUtilizationView(results, this, true);
            final String name = tab.getDocumentTitle();
            // Closing all documents first leaves the new tab as the only document in the pane.
            documentPane.closeAll();
            documentPane.addDocumentWithTitle(tab, name, null);

            tabs.add(tab);

            markReportSeen(report.getReportName());
        } else {
            ClockUtilizationView qorAssessmentView = (ClockUtilizationView) tab;
            setAllOutOfDate(false);
            qorAssessmentView.setResults(report);
        }

        documentPane.activateComponent(tab);
        refresh10();
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        EventType type = (EventType) event.getType();

        RQA.PB_RQAResultsObj report;
        String name;
        long ptr;
        switch (type) {
            case NETLIST_UPDATE:
                // Only when isNotPostEvent is true are all tabs closed and the list cleared;
                // otherwise the event is ignored.
                if (event.isNotPostEvent()) {
                    for (NavigableReportTab tab : tabs) {
                        documentPane.closeComponent(tab);
                    }
                    tabs.clear();
                }
                return;
            case QOR_ASSESSMENTS_RESULT_DELETED:
            case QOR_ASSESSMENTS_REPORT_STALE:
                // The first entry of the event's string list is the report name; an empty list
                // gives null, and the event is then ignored.
                ptr = event.getFirstDataPtr();

                NameIterator iterator = new StringList(ptr, false).iterator();
                name = iterator.hasNext() ? iterator.next() : null;

                if (StringUtils2.isNotEmpty(name)) {

                    // Removes the tab, clears the seen mark and resets the JSON timers, in that
                    // order.
                    removeTabByName(name);
                    markReportUnseen(name);
                    AppEnvironment.resetJsonTimers();
                }
                return;
            case QOR_ASSESSMENTS_RESULT_GENERATED:
                ptr = event.getFirstDataPtr();
                iterator = new StringList(ptr, false).iterator();
                String str = iterator.hasNext() ? iterator.next() : null;

                // A failed load returns without change. A report with rows is shown and the parent
                // view is refreshed; an empty report just closes all documents.
                if ((report = resultLoader.load(getDataSource(), str)) != null) {
                    // post results after load
                    loadResults(report);
                    // Checks the results field, which loadResults has just set for this report.
                    if (results.hasAnyRows()) {
                        showResults(report);
                        getParentView().refreshQorAssessmentsResults();
                        return;
                    } else {
                        documentPane.closeAll();
                        return;
                    }
                }
                return;
            case QOR_ASSESSMENTS_RESULT_UPDATE:
                ptr = event.getFirstDataPtr();
                NameIterator iterator2 = new StringList(ptr, false).iterator();
                name = iterator2.hasNext() ? iterator2.next() : null;

                // Unlike GENERATED, a null load falls through to setAllOutOfDate(true).
                if ((report = resultLoader.load(getDataSource(), name)) != null) {
                    loadResults(report);
                    if (results.hasAnyRows()) {
                        showResults(report);
                        getParentView().refreshQorAssessmentsResults();
                        return;
                    } else {
                        documentPane.closeAll();
                        // The dialog is deferred with invokeLater, so it appears after the pane
                        // has closed its documents.
                        SwingUtilities.invokeLater(() -> HOptionPane.
                                showTranslated(getContainer3(), "QoR assessments are empty.\n" ,
                                        "Empty QoR Assessments", JOptionPane.INFORMATION_MESSAGE));

                        return;
                    }
                }
                break;
            case TIMING_RESULTS_STALE:
                // Breaks to the final setAllOutOfDate(true) without loading anything.
                break;
            default:
                // Any other event type is ignored.
                return;
        }

        // Reached only by RESULT_UPDATE with a null load and by TIMING_RESULTS_STALE.
        setAllOutOfDate(true);
    }

    /**
     * Refreshes the contents of the view.
     */
    @Override
    public void refresh() {
        // Only documents that are ClockUtilizationView instances are refreshed; other components
        // in the pane are skipped.
        int resultsCount = documentPane.getDocumentCount();

        for (int i = 0; i < resultsCount; i++) {
            JComponent view = documentPane.getDocumentAt(i).getComponent();
            if (view instanceof ClockUtilizationView) {
                ((ClockUtilizationView) view).refresh();
            }
        }
    }

    @Override
    public void cleanup() {
        // Unsubscribed before the superclass cleanup, so no further Tcl events reach this view.
        EventBus.getInstance().unsubscribe(this);

        super.cleanup();
    }
}

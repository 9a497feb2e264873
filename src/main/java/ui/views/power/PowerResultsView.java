/*
 * Hosts the power report tabs of a floorplan view and keeps them in step with events from the
 * native side. init registers this container with the shared EventBus: netlist, power-updated and
 * power-unloaded events are registered against the project root, and report-stale events against
 * the session. handleTclEvent then reacts to each event. A power update opens or refreshes a
 * report, an unload removes its tab, staleness marks every tab out of date, and a netlist update
 * disposes and closes every tab. Opening wraps a PowerInstTreeModel in a ReportView, and
 * disposeReport unloads the power model behind a tab. cleanup detaches the listeners that init
 * added.
 */
package ui.views.power;

import com.jidesoft.docking.DockingManager;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.sdc.objects.CommandExecutor;
import ui.data.FloorplanSession;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.design.ProjectDesign;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportTabContainer;
import ui.views.FloorplanView;
import ui.views.ResourceDockableFrame;
import ui.views.ViewType2;
import ui.views.powertree.PowerInstTreeModel;

public final class PowerResultsView
    extends ReportTabContainer
    implements TclEventListener
{
    /**
     * Reports false unconditionally.
     */
    public static boolean isEstimateOverlayEnabled() {
        return false;
    }

    public PowerResultsView(FloorplanView parent) {
        super(ViewType2.POWER_ESTIMATION,parent);
    }

    @Override
    protected String getTabName() {
        return "PowerResultsView";
    }

    @Override
    protected void init() {
        super.init();
        // The host must already be a FloorplanView with a session, because the listener sources
        // are taken from it here.
        EventBus eventBus = EventBus.getInstance();
        FloorplanSession session = this.getParentView().getSession();
        NativeWrapper projectRoot = session.getProjectRoot();


        eventBus.addListener(EventType.NETLIST_UPDATE, projectRoot, this);
        eventBus.addListener(EventType.POWER_UPDATED, projectRoot, this);
        eventBus.addListener(EventType.POWER_UNLOADED, projectRoot, this);

        eventBus.addListener(EventType.POWER_REPORT_STALE, session, this);
    }





    /**
     * Compares the name with both the visible tab title and the report name, and returns the first
     * tab in the order of this.tabs that matches either one. Returns null when nothing matches or
     * no tabs exist.
     */
    @Override
    public NavigableReportTab findTabByName(String tabName) {
        NavigableReportTab reportTab = null;
        for (NavigableReportTab tab: this.tabs) {
            if (tab.getTabTitle().equals(tabName) || tab.getReportName().equals(tabName)) {
                reportTab = tab;
                break;
            }
        }
        return reportTab;
    }








    /**
     * Returns true when the report ends up shown: an open tab is refreshed, and otherwise a new
     * model and ReportView are built and added. Returns false only when the model constructor
     * throws IllegalArgumentException. The error dialog is queued with invokeLater, so it is shown
     * after the current event handling finishes.
     */
    private boolean openReport(String reportName) {
        PowerInstTreeModel model = null;

        NavigableReportTab tab = findTabByName(reportName);
        if (tab != null) {
            ((ReportView)tab).refreshReport();
        } else {

            try {
                model = new PowerInstTreeModel(getParentView(), reportName);
            } catch (IllegalArgumentException ex) {
                SwingUtilities.invokeLater(() -> {

                    // Uses the exception's own message when it has text, and a generic message
                    // otherwise.
                    HOptionPane.showTranslated(this.host.getWindow(), StringUtils2.isNotEmpty(ex.getMessage()) ? ex.getMessage() : "Unable to open power report. Please regenerate the power report again.", "Report Power", JOptionPane.ERROR_MESSAGE);
                });
                return(false);

            }



            if (model != null) {
                tab = new ReportView(model, this, true);
                String documentTitle = tab.getDocumentTitle();
                this.documentPane.addDocumentWithTitle(tab, documentTitle, null);
                tabs.add(tab);
            }
        }
        // Runs for both the refreshed tab and the new tab, so an already open report is also
        // brought to the front.
        this.documentPane.activateComponent(tab);
        refresh10();
        return(true);
    }




    /**
     * While the host is closing, nothing is disposed. Otherwise the closed tab's power model is
     * unloaded.
     */
    @Override
    protected void closeTab(NavigableReportTab tab) {
        if (host.isClosing()) {
        } else {
            disposeReport((ReportView)tab);
        }
    }




    // Unloads the report's power model: through a command normally, directly while the GUI is busy.
    private void disposeReport(ReportView report) {
        // Skips the unload when the model no longer reports itself loaded under its own model
        // name.
        if (report.getPowerResult().getPowerModel().isLoaded(report.getPowerResult().getPowerModel().getModelName())) {
            if (!AppEnvironment.isGuiBusy()) {
                CommandExecutor.unloadPowerReport(getParentView().getDesignData(), getParentView().getSession(), report.getResultName());
            } else {
                 report.getPowerResult().getPowerModel().unload();
            }
        }
        // Runs whether or not anything was unloaded.
        AppEnvironment.resetJsonTimers();
    }


    /**
     * Walks the documents from last to first; with 3 documents it visits indices 2, 1 and 0. Only
     * closable reports are disposed here.
     */
    protected void closeAllReports() {
       for (int i = -1 + this.documentPane.countDocuments(); i >= 0; i--) {
          ReportView reportView = (ReportView)this.documentPane.getDocumentComponent(i);
          if (reportView.isClosable()) {
              disposeReport(reportView);
          }
       }
       this.onTabRemoved();
       refresh10();
    }



    /**
     * Returns the first open report that answers isCurrentReport for its own name, or null.
     */
    public ReportView findActiveReport() {
        for (ReportView openReport : getOpenReports()) {
            if (openReport.isCurrentReport(openReport.getReportName())) {
                return(openReport);
            }
        }
        return(null);
    }


    /**
     * Keeps only components that are ReportView instances, in document order. The list is empty
     * when no documents are open.
     */
    public ArrayList<ReportView> getOpenReports() {
        ArrayList<ReportView> reports = new ArrayList<>();
        int documentCount = this.documentPane.getDocumentCount();
        for (int i = 0; i < documentCount; i++) {
            JComponent component = this.documentPane.getDocumentAt(i).getComponent();
            if (component instanceof ReportView) {
                reports.add((ReportView) component);
            }
        }
        return(reports);
    }


    FloorplanView getParentView() {
        return (FloorplanView)this.host;
    }

    private Design getProject() {
        return(getParentView().getCurrentDesign());
    }

    public ResourceDockableFrame.ViewDockingManager getDockingLayout() {
        return(getParentView().getLayoutManager());
    }

    @Override
    public void handleTclEvent(TclEvent tclEvent) {


       ui.frmwork.events.EventType eventType = (EventType) tclEvent.getType();
       switch (eventType) {
            case POWER_UPDATED:
               // Data slot 1 holds a list of names. Only its first name is used, and it is null
               // when the list is empty.
               StringList stringList = new StringList(tclEvent.getDataPtr(1), false);
               NameIterator nameIterator = stringList.nameIterator();
               String objName = nameIterator.hasNext() ? nameIterator.nextName() : null;
               long pointer = tclEvent.getFirstDataPtr();
               ProjectDesign planner = new ProjectDesign(pointer, getProject());
               // A report opens when a name is given, or when no name is given and the project is
               // elaborated. The event's planner must also equal the current project's planner.
               // Because && short-circuits, openReport runs only after both checks pass, and the
               // view refresh follows only when openReport succeeds.
               boolean isAnyOpen = !StringUtils2.isNotEmpty(objName) && getProject().isElaborated();
               boolean isAnyOpen2 = StringUtils2.isNotEmpty(objName);
               if ((isAnyOpen || isAnyOpen2) && ( getProject().getPlanner().equals(planner)) && this.openReport(objName)) {
                   this.getParentView().refreshPowerEstimation();
               }
               break;
            case POWER_UNLOADED:
               // Takes the first name from data slot 1 and removes the tab with that name.
               long dataPointer = tclEvent.getDataPtr(1);
               StringList stringList2 = new StringList(dataPointer, false);
               String objName2 = stringList2.nameIterator().nextName();
               removeTabByName(objName2);
               break;
            case POWER_REPORT_STALE:
               setAllOutOfDate(true);
               break;
            default:
                // Only the non-post phase of a netlist update acts. Each tab is unloaded and
                // closed, and tabs is cleared only after the loop so that the list is not changed
                // while it is being iterated.
                if (eventType == EventType.NETLIST_UPDATE && tclEvent.isNotPostEvent()) {
                    for (NavigableReportTab tab2 : tabs) {
                        disposeReport((ReportView) tab2);
                        this.documentPane.closeComponent(tab2);
                    }
                    tabs.clear();
                 }
                 break;

        }



    }


    /**
     * Refreshes every open ReportView in document order and skips other components.
     */
    @Override
    public void refreshHelper() {
        int documentCount = this.documentPane.getDocumentCount();
        for (int i = 0; i < documentCount; i++) {
            JComponent component = this.documentPane.getDocumentAt(i).getComponent();
            if (component instanceof ReportView) {
                ((ReportView) component).refresh();
            }
        }
    }


    /**
     * Detaches this view from the EventBus and from the parent's session and design data before
     * the base cleanup runs.
     */
    @Override
    public void cleanup() {
        EventBus.getInstance().removeListener(this);
        FloorplanView parent = this.getParentView();
        if (parent != null) {
            parent.getSession().removeGuiEventListener(this);
            parent.getDesignData().removeGuiEventListener(this);
        }
        super.cleanup();
    }

    @Override
    public DockingManager getDockingManager() {
        return getDockingLayout();
    }
}

/*
 * Shows clock network reports as document tabs inside a dockable view, one tab per report name.
 * Events on the shared EventBus drive it. An updated-results event builds a ClockNetworksResults
 * from the event pointer and replaces any tab with the same name. An unload event closes that tab,
 * and a netlist update clears all tabs. Constraint add, delete and clear events re-run network
 * selection in every open report. Closing a tab by the user sends a delete_clock_networks_results
 * command before the tab is removed, and rerunning a report runs its source command in a progress
 * dialog.
 */
package ui.views.clocknet;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.swing.JideTabbedPane;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.common.TaskStatus;
import ui.data.timing.ClockNetworksResults;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.model.node.ConstraintNode;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.sdc.objects.CommandExecutor;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.tabs.DocumentTabPane;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;

/**
 * Registered as the listener for both bus events and tab close requests, so the same instance must
 * be passed to unsubscribe in cleanup.
 */
public class ClockNetworksView extends DockableView 
        implements TclEventListener, DocumentTabPane.CloseListener {
    private DocumentTabPane tabs;
    
    public ClockNetworksView(FloorplanView host) {
        super(ViewType2.CLOCK_NETWORKS, host);
        String title = "Tabbed Pane";
        tabs = createTabs();
        bindDocumentPane(tabs, getDockingManager());
        add(tabs);
        EventBus bus = EventBus.getInstance();
        // Report events are scoped to the session, netlist events to its project root, and
        // constraint events to the floorplan constraint root node.
        bus.subscribe(EventType.TIMING_CLOCK_NETWORKS_UPDATED, getDesign(), this);
        bus.subscribe(EventType.TIMING_CLOCK_NETWORKS_UNLOAD, getDesign(), this);
        bus.subscribe(EventType.NETLIST_UPDATE, getDesign().getProjectRoot(), this);
        ConstraintNode cr = getDesign().getFloorplanConstraints().getRoot();
        bus.subscribe(EventType.SDC_CONSTRAINT_ADD, cr, this, false);
        bus.subscribe(EventType.SDC_CONSTRAINT_DELETE, cr, this, false);
        bus.subscribe(EventType.SDC_CONSTR_MGR_CLEAR, cr, this);
    }
    
    private DocumentTabPane createTabs() {
        // The anonymous subclass keeps the view title in step with the active tab group and makes
        // every tab pane opaque.
        return new DocumentTabPane(host, this, descriptor.getResource()) {
            @Override
            protected void onGroupActivated() {
                updateTitle();
            }
            
            @Override
            protected void customizeTabbedPane(JideTabbedPane pane, int index, boolean locked) {
                super.customizeTabbedPane(pane, index, locked);
                pane.setOpaque(true);
            }
        };
    }
    
    public void updateTitle() {
        updateTitleFromTabs(tabs);
    }

    public void closeReport(ClockNetworkView2 view) {
        tabs.closeComponent(view);
    }

    /**
     * Returns the last document in tab order, or null when no tabs are open, not the currently
     * focused tab.
     */
    public ClockNetworkView2 getActiveReport() {
        int idx = tabs.countDocuments() - 1;
        JComponent view = idx >= 0 ? 
                tabs.getDocumentComponent(idx) : null;
        assert view == null || view instanceof ClockNetworkView2;
        return (ClockNetworkView2) view;
    }
    
    /**
     * Finds the tab whose results carry the given name, using null-safe equality so a null name
     * matches a tab with no results or an unnamed one. The first match in tab order wins, and null
     * means no match.
     */
    public ClockNetworkView2 findReport(String name) {
        int idx = 0, count = tabs.countDocuments();
        while (idx < count) {
            JComponent view = tabs.getDocumentComponent(idx++);
            assert view instanceof ClockNetworkView2;
            ClockNetworksResults results = ((ClockNetworkView2) view).getClockNetwork();
            String repName = results != null ? results.getName() : null;
            if (repName != null ? repName.equals(name) : name == null) {
                return (ClockNetworkView2) view;
            }
        }
        return null;
    }
    
    /**
     * Unlike refreshHelper, tabs that are not ClockNetworkView2 are skipped here instead of
     * asserted.
     */
    public void refreshReports() {
        int idx = 0, count = tabs.countDocuments();
        while (idx < count) {
            JComponent view = tabs.getDocumentComponent(idx++);
            if (view instanceof ClockNetworkView2) {
                ((ClockNetworkView2) view).selectNetwork();
            }
        }
    }

    
    @Override
    public boolean isEmpty() {
        return tabs.countDocuments() == 0;
    }
    
    public FloorplanSession getDesign() {
        return getOwnerView().getSession();
    }
    
    public FloorplanView getOwnerView() {
        return (FloorplanView) super.getHost();
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        EventType type = (EventType) event.getType();
        switch (type) {
            // The owner view is refreshed only after the new tab exists, so it sees the replaced
            // report.
            case TIMING_CLOCK_NETWORKS_UPDATED:
                addReport(event);
                getOwnerView().refreshClockNetworks();
                break;
            case TIMING_CLOCK_NETWORKS_UNLOAD:
                unloadReport(event);
                break;
            case NETLIST_UPDATE:
                tabs.removeAll();
                break;
            case SDC_CONSTRAINT_ADD:
            case SDC_CONSTRAINT_DELETE:
                // Constraint edits made while refresh is suspended are ignored here, and the
                // Runnable is handed to ConstraintManager to decide when the refresh actually
                // runs.
                if (!getDesign().isRefreshSuspended()) {
                    ConstraintManager.runOnEvent(event, new Runnable() {
                        @Override
                        public void run() {
                            refreshReports();
                        }
                    });
                }
                break;
            // A full constraint clear refreshes at once, even while refresh is suspended.
            case SDC_CONSTR_MGR_CLEAR:
                refreshReports();
                break;
        }
    }
    
    @Override
    public void cleanup() {
        // Unsubscribing before the parent cleanup stops events from reaching a view whose tabs are
        // being torn down.
        EventBus.getInstance().unsubscribe(this);
        super.cleanup();
    }
    
    @Override
    public void refreshHelper() {
        int idx = 0, count = tabs.countDocuments();
        while (idx < count) {
            JComponent view = tabs.getDocumentComponent(idx++);
            assert view instanceof ClockNetworkView2; 
            ((ClockNetworkView2) view).refreshTree();
        }
    }

    /**
     * Replaces rather than duplicates. If an event names "A" while a tab "A" is open, the old tab
     * is closed, a new view is appended with title "A" and then activated.
     */
    private void addReport(TclEvent event) {
        ClockNetworksResults results = new ClockNetworksResults(event.getFirstDataPtr(), getDesign());
        String repName = results.getName();
        ClockNetworkView2 view = findReport(repName);
        if (view != null) {
            closeReport(view);
        }
        view = new ClockNetworkView2(getOwnerView(), results, this);
        tabs.addDocumentWithTitle(view, repName, null);
        tabs.activateComponent(view);
    }

    /**
     * Builds a results wrapper only to read the report name from the event pointer, and does
     * nothing when no tab has that name.
     */
    private void unloadReport(TclEvent event) {
        ClockNetworksResults results = new ClockNetworksResults(event.getFirstDataPtr(), getDesign());
        ClockNetworkView2 view = findReport(results.getName());
        if (view != null) {
            closeReport(view);
        }
    }
    
    /**
     * An up-to-date report needs the user to confirm with OK before it is rerun. Out-of-date
     * reports rerun without asking.
     */
    public void rerunReport(ClockNetworkView2 view) {
        if (!view.isOutOfDate()) {
            String repName = view.getClockNetwork().getName();
            String msg = "The report '" + repName + "' is up to date. Rerun anyway?";
            if (HOptionPane.showMessage(getOwnerView().getWindow(), msg,
                    "Rerun Report", 2) != JOptionPane.OK_OPTION) {
                return;
            }
        }
        // The source path is read before closeReport removes the view, and the progress dialog
        // starts only after the tab is gone.
        RerunAction task = new RerunAction(view.getSourcePath());
        closeReport(view);
        ProgressDialog dlg = new ProgressDialog(getOwnerView().getWindow(), task);
        dlg.start();
    }

    @Override
    public void closeRequested(JComponent view) {
        // Under these environment conditions the request is dropped when the host is visible,
        // leaving the tab open. onClose relies on this outcome to stop its loop.
        if (AppEnvironment.isBqActive() || !AppEnvironment.isTimingWizard()) {
            if (host.isVisible3()) return;
        }
        assert view instanceof ClockNetworkView2;
        ClockNetworkView2 netView = (ClockNetworkView2) view;
        // The report name is wrapped in braces so Tcl passes it as one word even if it contains
        // spaces.
        String commandStr = "delete_clock_networks_results {" + netView.getClockNetwork().getName() + "}";
        try {
            CommandExecutor.execute(commandStr);
        } catch (Exception ex) {
            ;
        }
        // The tab is closed whether or not the delete command succeeded.
        closeReport(netView);
    }

    @Override
    public void onClose() {
        JComponent view;
        // Closes tabs one by one through the same path as a user close. If a close request leaves
        // the same tab active, the loop stops so it cannot spin forever.
        while ((view = tabs.getActiveComponent()) != null) {
            closeRequested(view);
            if (tabs.getActiveComponent() == view) {
                break;
            }
        }
    }
    
    @Override
    public void setDockableFrame(DockableFrame frame) {
        super.setDockableFrame(frame);
        if (getDockableFrame() != null) {
            // The custom close action is installed only once a frame is actually attached, so
            // closing the frame also closes every report.
            frame.setCloseAction(new ReportCloseAction(this, frame));
        }
    }
    
    /**
     * Runs the stored Tcl command as a non-cancelable, non-retryable progress task.
     */
    private class RerunAction extends MessageDialogBase {
        private String cmd;

        RerunAction(String cmd) {
            this.cmd = cmd;
        }
        
        @Override
        public void runTask() {
            // A blank or null command skips execution, so retval stays 0 and the task is marked
            // done.
            int retval = 0;
            TaskStatus status = TclCommandManager.getCurrentStatus();
            if (StringUtils2.hasText(cmd)) {
                CommandExecutor.bindSession(getOwnerView().getSession());
                retval = CommandExecutor.executeForStatus(cmd);
            }
            // Any non-zero return code from the command is reported as failed, and zero as done.
            status.setState(retval != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
        }
        
        @Override
        public String getProgressText() {
            return "Rerunning clock networks report...";
        }

        @Override
        public boolean showsProgress() {
            return true;
        }
        
        @Override
        public boolean isCancelable() {
            return false;
        }
        
        @Override
        public void onStatus(int status) {
            if (status == TaskStatus.STATUS_FAILED) {
                onRerunFailed();
            }
        }
        
        public void onRerunFailed() {
        }

        @Override
        public boolean isRetryable() {
            return false;
        }

        @Override
        public String getDialogTitle() {
            return "Rerun Clock Networks Report";
        }
    }
}

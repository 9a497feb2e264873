/*
 * Displays the project's SIO scans and sweeps as a tree in a dockable view, with a toolbar for
 * search, expand, collapse and scan commands. Scan, sweep and link events arrive from the EventBus
 * through handleTclEvent, and each one adds, refreshes, removes or reparents a node in the shared
 * SioSweepTreePanel. GUI events and project-data events come through handleGuiEvent and only
 * refresh the toolbar or repaint. When a scan finishes and a plot was requested through
 * setPlotPending, a short ActionTimer later displays that scan's plot. setSuspended(true) stops
 * reloadTree from rebuilding the tree, and resuming rebuilds it once.
 */
package ui.views.hardware2;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

import ui.bdcmd.HwCommands;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.UnconnectedHardwareView;
import ui.views.ViewType2;

/**
 * View that displays a tree of the HwScan and HwSweep objects of the project.
 */
public class SioScansView extends DockableView implements ActionListener, GuiEventListener,
                                                          TclEventListener {

    /** The global view key for Hardware->SerDes Scans View */
    private static final String SCANS_VIEW_KEY = "_hw_sio_scans_view";

    /**
     * Both are set in the constructor before init3 runs, because _installListeners and cleanup
     * register and unregister this view on the project and on the host's project data.
     */
    private ProjectManager project;
    private UnconnectedHardwareView host;

    /** Tree panel that contains the link tree */
    private SioSweepTreePanel treePanel;

    // Actions
    private JideButton collapseButton;          // collapse all
    private JideButton expandButton;            // expand all
    private JideButton hiddenButton;            // autoscroll to selection
    private JideButton searchButton;            // search

    /**
     * While true, reloadTree returns without rebuilding; setSuspended(false) clears it and reloads
     * immediately so the skipped updates are caught up.
     */
    private boolean suspended = false;          // events listeners processing flag

    // State used to open the plot of a scan once it is done
    private boolean plotPending = false;
    /**
     * plotScanName is the scan whose plot the timer last displayed; lastPlotScanName is the name
     * of that scan's plot target, and the timer compares the two to decide whether to reopen the
     * previous plot. setPlotPending clears both.
     */
    private String plotScanName = "";
    private String lastPlotScanName = "";

    /**
     * plotTimer holds the delayed plot-opening action and is set back to null when it fires.
     * pendingScanName is the name of the done scan most recently seen, so a timer is only armed
     * when the same scan reports done again.
     */
    private ActionTimer plotTimer = null;
    private String pendingScanName = "";
    private ResourceToggleButton exportControl;

    public SioScansView(UnconnectedHardwareView host) {
        super(ViewType2.HARDWARE_SIO_SCANS, host);
        this.host = host;
        project = host.getProject();

        // project must be assigned before this call, because the listener registration at the end
        // of init3 uses it.
        init3();

    }

    /**
     * Initializes SIO EyeScan view
     */
    private void init3() {
        setLayout(new BorderLayout());

        // The tree panel is built before the toolbar because refreshHelper calls isEmpty, which
        // reads treePanel.
        treePanel = new SioSweepTreePanel(host);
        treePanel.setName("HardwareSioSweepTreeTablePanel");
        treePanel.rebuildTree();
        treePanel.setAutoSelect(true);
        add(treePanel);

        // buildToolbar assigns viewHelper and the button fields that refreshHelper uses, and it
        // leaves the panel vertical, so the orientation is switched to horizontal here.
        ToolBarPanel toolBarPanel = buildToolbar();
        toolBarPanel.setOrientation(SwingConstants.HORIZONTAL);
        refreshHelper();
        add(toolBarPanel, BorderLayout.NORTH);

        // The toolbar must already exist; findSearchButton only builds it again when the search
        // button cannot be found.
        SearchPanel.bindSearchButton(findSearchButton(), treePanel);

        _installListeners();
    }

    /**
     * Each registration uses this view for both the scan and sweep types and the link types, and
     * cleanup removes all of them with a single removeListener call.
     */
    private void _installListeners() {
        EventBus bus = EventBus.getInstance();
        bus.addListener(EventType.HW_SIO_SCAN_ADD, null, this);
        bus.addListener(EventType.HW_SIO_SCAN_DELETE, null, this);
        bus.addListener(EventType.HW_SIO_SCAN_DISPLAY, null, this);
        bus.addListener(EventType.HW_SIO_SCAN_CHANGE, null, this);
        bus.addListener(EventType.HW_SIO_SWEEP_ADD, null, this);
        bus.addListener(EventType.HW_SIO_SWEEP_DELETE, null, this);
        bus.addListener(EventType.HW_SIO_SWEEP_CHANGE, null, this);
        bus.addListener(EventType.HW_SIO_SWEEP_UPDATE, null, this);

        bus.addListener(EventType.HW_SIO_LINK_ADD, null, this);
        bus.addListener(EventType.HW_SIO_LINK_DELETE, null, this);

        // This registration delivers project-data GUI events to handleGuiEvent.
        host.getProjectDataJ().addListener(this);
        project.addEventListener(this);
    }

    /**
     * Reloads the tree control for the Transaction (HwLink) tree panel
     */
    public void reloadTree() {
        // While suspended, tree rebuilds are dropped rather than queued; only setSuspended(false)
        // catches up.
        if (suspended) {
            return;
        }

        if (treePanel != null) {
            treePanel.rebuildTree();
        }
    }


    //
    // GuiEventListener
    //

    @Override
    public void handleGuiEvent(GuiEvent event) {

        // Code 7 also refreshes the toolbar so enabled states follow the data. The other handled
        // codes only repaint, and any other code is ignored.
        switch (event.getType()) {

            case 7:
                refreshHelper();
                repaint();
                break;

            case 80:
            case 81:
                repaint();
                break;

            default:
                // Handle others events (ignore them)
                break;
        }
    }

    //
    // TclEventListener
    //
    @Override
    public void handleTclEvent(TclEvent event) {

        // Every type registered in _installListeners is an EventType, so the cast holds for events
        // delivered through this view's registrations.
        EventType key = (EventType)event.getType();

        switch(key) {

            // The event's first data pointer is wrapped in an HwScan handle. The view tab is then
            // forced visible so a newly added scan is seen.
            case HW_SIO_SCAN_ADD: {
                HwScan scan = new HwScan(event.getFirstDataPtr());
                treePanel.addLink(scan);
                setViewActive(true);
                break;
            }

            // Deletes are handled in the pre-post phase, while the scan can still be read through
            // its data pointer, by refreshing its tree node.
            case HW_SIO_SCAN_DELETE:
                if (event.isNotPostEvent()) {
                    HwScan scan = new HwScan(event.getFirstDataPtr());
                    treePanel.refreshLink(scan);
                }
                break;

            // Changes are handled only in the post phase, after the scan holds its new state.
            case HW_SIO_SCAN_CHANGE:
                if (event.isPostEvent()) {
                    HwScan scan = new HwScan(event.getFirstDataPtr());
                    treePanel.removeItem(scan);

                    // Update the control in the Sio Scan Header panel
                    HardwareSioLinksPanel linksPanel = host.getHardwareSioLinksView();

                    // The scan's checked flag is mirrored onto its link in the links panel, so the
                    // two views agree.
                    boolean isChecked = scan.isChecked();
                    linksPanel.setLinkEnabled(scan.getLink(), isChecked);

                    // Example: the first done change for scan "S1" finds pendingScanName empty, so
                    // no timer is created and pendingScanName becomes "S1". The next done change
                    // for "S1" matches the name and arms the timer.
                    if (scan.isDone()) {
                        // A plot is opened only if the scan asked for one, BAF mode is off,
                        // setPlotPending(true) was called and this same scan was already seen
                        // done.
                        if (scan.isPlotSelected() && !AppEnvironment.isBafEnabled() && plotPending && pendingScanName.equals(scan.getName())) {
                            String title = "Open Scan Plot Timer";
                            plotTimer = new ActionTimer(500,true,false, ComponentUtils.getComponentPath(this, true) + title) {
                                @Override
                                public void timerActionPerformed() {
                                    // If this scan plots to the same target as the last displayed
                                    // scan, that previous plot is reopened on the dashboard before
                                    // the new one is displayed.
                                    if (scan.getPlotTarget() != null) {
                                        String targetName = scan.getPlotTarget().getName();
                                        if (lastPlotScanName.equals(targetName) && StringUtils2.hasText(plotScanName)) {
                                            host.getDashboardLayout().openPlot(plotScanName);
                                        }
                                        lastPlotScanName = targetName;
                                    }
                                    HwCommands.displayScan(scan, false);
                                    plotScanName = scan.getName();
                                    pendingScanName = "";
                                    plotTimer = null;
                                }
                            };
                        }
                        // This is set on every done change, whether or not a timer was created, so
                        // the next done change for the same name can arm the timer.
                        pendingScanName = scan.getName();
                    }
                    refreshHelper();
                }

                break;

            // A sweep is added to the tree the same way as a scan, and the view tab is shown so
            // the new sweep is visible.
            case HW_SIO_SWEEP_ADD: {
                HwSweep sweep = new HwSweep(event.getFirstDataPtr());
                treePanel.addScan(sweep);
                setViewActive(true);
                break;
            }

            case HW_SIO_SWEEP_DELETE:
                if (event.isNotPostEvent()) {
                    HwSweep sweep = new HwSweep(event.getFirstDataPtr());
                    treePanel.refreshScan(sweep);
                }
                break;

            // An updated sweep may now belong under a different parent, so its node is moved
            // instead of refreshed.
            case HW_SIO_SWEEP_UPDATE: {
                HwSweep sweep = new HwSweep(event.getFirstDataPtr());
                treePanel.reparentScan(sweep);
                break;
            }

            case HW_SIO_LINK_ADD:
                treePanel.refreshOverlay();
                break;

            // In the pre-post phase the deleted link's data pointer is passed to setTimestamp. The
            // overlay is refreshed in both phases.
            case HW_SIO_LINK_DELETE:
                if (event.isNotPostEvent()) {
                    treePanel.setTimestamp(event.getFirstDataPtr());
                }
                treePanel.refreshOverlay();
                break;

            case HW_SIO_SCAN_DISPLAY:
                refreshHelper();
                break;
            default:
                // Handle other events (ignore them)
                break;
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // currentTreeComponent returns treePanel, so the instanceof check also makes every action
        // a no-op while the panel is null.
        Component c = currentTreeComponent();
        if (c instanceof SioSweepTreePanel) {

            switch (ae.getActionCommand()) {
                case "expand_all":
                    ((AbstractTreeTablePanel)c).expandAll();
                    break;

                case "collapse_all":
                    ((AbstractTreeTablePanel)c).collapseAll();
                    break;

                // The toggle button's own selected state becomes the panel's auto-select flag.
                case "autoscroll_to_selection":
                    AbstractButton btn = viewHelper.getButton("autoscroll_to_selection");
                    ((AbstractTreeTablePanel) c).setAutoSelect(btn.isSelected());
                    break;
                default:
                    break;
            }
        }
    }

    public void refreshLinks() {
        treePanel.refreshOverlay();
    }

    private ToolBarPanel buildToolbar() {

        // viewHelper is a field inherited from DockableView, and refreshHelper and actionPerformed
        // depend on it being assigned here.
        viewHelper = new ToolBarPanel(ViewType2.HARDWARE_SIO_SCANS, this, host);

        // search
        searchButton = SearchPanel.createSearchAction(viewHelper, this, SCANS_VIEW_KEY);

        expandButton = viewHelper.createCollapseAllButton(this, this, SCANS_VIEW_KEY);
        collapseButton = viewHelper.createExpandAll(this, this, SCANS_VIEW_KEY);
        hiddenButton = viewHelper.addAutoScrollItem(true, this, this, SCANS_VIEW_KEY);


        // The four scan commands after the separator are wired to this view through the same view
        // key as the other buttons.
        viewHelper.setOrientation(SwingConstants.VERTICAL);
        viewHelper.addSeparator();

        viewHelper.addCommandToComponent(CommandId.RUN_SIO_SWEEP_OR_SCAN, this, SCANS_VIEW_KEY);
        viewHelper.addCommandToComponent(CommandId.STOP_SIO_SWEEP_OR_SCAN, this, SCANS_VIEW_KEY);
        viewHelper.addCommandToComponent(CommandId.WRITE_SIO_SCAN, this, SCANS_VIEW_KEY);
        viewHelper.addCommandToComponent(CommandId.READ_SIO_SCAN, this, SCANS_VIEW_KEY);

        refreshHelper();

        return viewHelper;
    }

    @Override
    public void refreshHelper() {

        viewHelper.refreshAll();

        // All the toolbar tree controls are shown only while the tree panel is the displayed
        // component.
        boolean isVisible = currentTreeComponent() instanceof SioSweepTreePanel;

        searchButton.setVisible(isVisible);
        collapseButton.setVisible(isVisible);
        expandButton.setVisible(isVisible);

        if (exportControl != null) {
            exportControl.setEnabled(! isEmpty());
        }

        // The autoscroll button is always hidden, even though it is built and its command is
        // enabled below.
        hiddenButton.setVisible(false);

        // Search, expand, collapse and autoscroll are disabled on an empty tree, so they never act
        // on an empty panel.
        if (isVisible) {
            boolean tableNotEmpty = ! isEmpty();
            viewHelper.setCommandEnabled("search", tableNotEmpty);
            viewHelper.setCommandEnabled("expand_all", tableNotEmpty);
            viewHelper.setCommandEnabled("collapse_all", tableNotEmpty);
            viewHelper.setCommandEnabled("autoscroll_to_selection", tableNotEmpty);
        }

        super.refreshHelper();
    }

    private AbstractButton findSearchButton() {

        AbstractButton button = getViewHelper().getButton("search");

        // A missing search button means the toolbar was never built, so it is built here.
        if (button == null) {
            // Search button is missing ==> build the toolbar panel
            buildToolbar();
        }
        return button;
    }

    @Override
    public boolean isEmpty() {
        return treePanel.isEmpty();
    }

    @Override
    public void cleanup() {
        // Cleanup the various event listeners
        EventBus bus = EventBus.getInstance();
        // This drops every EventBus registration made in _installListeners, and the two lines
        // after it drop the project and project-data ones.
        bus.removeListener(this);

        project.removeEventListener(this);
        host.getProjectDataJ().removeListener(this);

        if (treePanel != null) {
            treePanel.cleanup();
        }

        super.cleanup();
    }


    /**
     * Clearing both names makes the timer's reopen check start fresh for each new plot request.
     */
    public void setPlotPending(boolean setPlotPending) {
        plotPending = setPlotPending;
        plotScanName = "";
        lastPlotScanName = "";
    }

    /**
     * Resets the tree control state to default values
     */
    public void resetTreeState() {
        if (treePanel != null) {
            treePanel.onCleanup();
        }
    }

    /**
     * Updates the shown state of this view's tab in the view switcher, when the host
     * is the current design view.
     * @param selected the shown state to set; if false, the state is only updated when the tab is shown
     */
    private void setViewActive(boolean selected) {

        if (host.getSplitView().getDesignView() == host &&
            (selected || host.getSplitView().getViewSwitcher().isShown(ViewType2.HARDWARE_SIO_SCANS))) {

            host.getSplitView().getViewSwitcher().setViewShown(ViewType2.HARDWARE_SIO_SCANS, selected);
        }
    }

    public void setSuspended(boolean suspended) {

        // Only a transition to false rebuilds the tree. Setting true twice does nothing extra.
        this.suspended = suspended;

        if (suspended == false) {
            // Resuming so reset the tree
            reloadTree();
        }
    }

    /**
     * Returns the current component displayed by the individual Scans Tree view.
     */
    private Component currentTreeComponent() {
        return treePanel;
    }

    public void restoreSelection() {
        treePanel.restoreSelection();
    }

    public void rebuildTree() {
        treePanel.refreshEmptyContent();

    }

    /**
     * Told when a scan or sweep is started or stopped from this view. The toolbar is refreshed,
     * and its buttons read the scan state from the engine.
     */
    public void setScanning(boolean scanning) {
        refreshHelper();
    }
}

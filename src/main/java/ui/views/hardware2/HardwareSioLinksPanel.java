/*
 * Hosts the SIO links tree in a dockable view with a toolbar, and keeps the tree in step with
 * hardware events. Tcl events from the event bus add, remove or refresh tree rows. Link value
 * changes are batched in pendingNodes and flushed by a two-second timer. Unless event-driven
 * refresh is on, a low-priority background loop also polls the tree's values. The toolbar's
 * expand, collapse and search commands are enabled or disabled in refreshHelper, depending on
 * whether the tree is empty. Construction builds the tree, toolbar, search, polling loop and
 * listeners in that order. Cleanup undoes them and stops the loop before the tree is cleaned up.
 */
package ui.views.hardware2;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

import ui.UiAnnotations;
import ui.data.common.FeatureFlags;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwServer;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.SioRegistry;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.e.icon.Icons;

/**
 * Panel with content of an SIO Links view tab. Contains toolbar and links tree panel.
 */
public class HardwareSioLinksPanel extends DockableView implements ActionListener, GuiEventListener, TclEventListener {
    /**
     * Identifier passed to the factories for the search, expand-all and collapse-all buttons.
     */
    private static final String linksViewId = "_hw_sio_links_view";
    private ProjectManager project;
    private ProjectDesignWindow designWindow;
    private HardwareLinkTreePanel treeTable;
    private JideButton collapseAllButton;
    private JideButton expandAllButton;
    private JideButton searchButton;
    /**
     * When true, refresh15 skips rebuilding; it is set through setSuspended.
     */
    private boolean paused = false;
    /**
     * The background loop reads this every 100 ms and returns once it is true.
     */
    private boolean refreshStopped = false;
    private BackgroundWorker refreshTask;
    private final static String autoRefreshTitle = "Auto Refresh";
    /**
     * Created lazily by scheduleValueUpdate and reset to null by flushPendingUpdates and
     * stopRefreshThread, so null means no timer object exists yet.
     */
    private ActionTimer valueTimer;
    /**
     * Holds the links whose values changed since the last flush. The map is used as a set and the
     * Boolean value is unused, so repeated changes to one key still lead to a single refresh.
     */
    private ConcurrentHashMap<Link, Boolean> pendingNodes = new ConcurrentHashMap<>();

    /**
     * Kept so cleanup can detach the same listener instance from the docking frame.
     */
    private DockableFrameAdapter frameListener4;

    public HardwareSioLinksPanel(ProjectDesignWindow window) {
        super(ViewType2.HARDWARE_SIO_LINKS, window);
        designWindow = window;
        project = window.getProject();
        init3();
    }

    /**
     * The tree must exist before createToolBar, because refreshHelper (called there and here) asks
     * the tree whether it is empty and reads the toolbar buttons. The search install needs the
     * toolbar's "search" button, so it must follow createToolBar.
     */
    private void init3() {
        setLayout(new BorderLayout());
        treeTable = new HardwareLinkTreePanel(designWindow);
        treeTable.setName("HardwareSioLinkTreeTablePanel");
        treeTable.rebuildTree();
        treeTable.setAutoSelect(true);
        add(treeTable);
        ToolBarPanel bar = createToolBar();
        // createToolBar leaves the bar vertical; it is switched to horizontal here for the top
        // position.
        String constraint = BorderLayout.NORTH;
        bar.setOrientation(SwingConstants.HORIZONTAL);
        refreshHelper();
        add(bar, constraint);

        SearchPanel.installSearch(getSearchButton(), treeTable);

        // Returns at once in event-driven mode, leaving value updates to Tcl events.
        startRefreshThread();

        _installListeners();
    }

    /**
     * Subscribes to add, delete and change events for links and groups, plus server close and
     * object delete, all of which go to handleTclEvent. Link changes alone use subscribeWithFlag
     * with false.
     */
    private void _installListeners() {
        EventBus bus = EventBus.getInstance();
        bus.subscribe(EventType.HW_SIO_LINK_ADD, null, this);
        bus.subscribe(EventType.HW_SIO_LINK_DELETE, null, this);
        bus.subscribe(EventType.HW_SIO_LINKGROUP_ADD, null, this);
        bus.subscribe(EventType.HW_SIO_LINKGROUP_DELETE, null, this);
        bus.subscribeWithFlag(EventType.HW_SIO_LINK_CHANGE, null, this, false);
        bus.subscribe(EventType.HW_SIO_LINKGROUP_CHANGE, null, this);
        bus.subscribe(EventType.HW_SERVER_CLOSE, null, this);
        bus.subscribe(EventType.HW_OBJECT_DELETE, null, this);
        designWindow.getTopView().addGuiListener(this);
        project.addListener(this);

        // Each show, hide, tab show, tab hide or restore of the docking frame makes the tree
        // re-evaluate which links are visible.
        frameListener4 = new DockableFrameAdapter() {
            @Override
            public void dockableFrameShown(DockableFrameEvent event) {
                treeTable.updateLinkVisibility();
            }

            @Override
            public void dockableFrameHidden(DockableFrameEvent event) {
                treeTable.updateLinkVisibility();
            }

            @Override
            public void dockableFrameTabHidden(DockableFrameEvent event) {
                treeTable.updateLinkVisibility();
            }

            @Override
            public void dockableFrameTabShown(DockableFrameEvent event) {
                treeTable.updateLinkVisibility();
            }

            @Override
            public void dockableFrameRestored(DockableFrameEvent event) {
                treeTable.updateLinkVisibility();
            }
        };
        designWindow.getLayoutManager().getFrame(ViewType2.HARDWARE_SIO_LINKS.getName()).addDockableFrameListener(frameListener4);
    }

    /**
     * Rebuilds the whole tree unless suspended; the null check covers calls made before init3 has
     * created the tree.
     */
    public void refresh15() {
        if (paused) return;
        if (treeTable != null) treeTable.rebuildTree();
    }

    @Override
    public void handleGuiEvent(GuiEvent evt) {
        switch (evt.getType()) {
        // Type 7 also re-evaluates the toolbar button state before repainting; types 80 and 81
        // only repaint.
        case 7:
            refreshHelper();
            repaint();
            break;
        case 80:
        case 81:
            repaint();
            break;
        default:
            break;
        }
    }

    @Override
    public void handleTclEvent(TclEvent evt) {
        EventType type = (EventType) evt.getType();
        switch (type) {
            case HW_SIO_LINK_ADD: {
                Link link = new Link(evt.getFirstDataPtr());
                treeTable.addLink(link);
                break;
            }
            case HW_SIO_LINKGROUP_ADD: {
                LinkGroup group = new LinkGroup(evt.getFirstDataPtr());
                treeTable.addLinkGroup(group);
                break;
            }
            case HW_SIO_LINK_DELETE: {
                // Delete events are acted on only when isNotPostEvent is true, whereas the change
                // events below need isPostEvent.
                if (!evt.isNotPostEvent()) break;
                Link link = new Link(evt.getFirstDataPtr());
                treeTable.removeLink(link);
                FilterSettings.removeEntry(evt.getFirstDataPtr());
                // In event-driven mode the link is also dropped from the shared link cache, and
                // pending updates are flushed at once rather than waiting for the timer.
                if (AppEnvironment.isEventDrivenRefresh()) {
                    SioRegistry.getLinkCache().remove(link);
                    flushPendingUpdates();
                }
                break;
            }
            case HW_SIO_LINKGROUP_DELETE: {
                if (!evt.isNotPostEvent()) break;
                LinkGroup group = new LinkGroup(evt.getFirstDataPtr());
                treeTable.removeLinkGroup(group);
                break;
            }
            case HW_SIO_LINK_CHANGE: {
                // Value changes are batched through scheduleValueUpdate instead of refreshing the
                // row now; nothing is queued while device updates are blocked.
                if (!evt.isPostEvent() || DeviceUtils.isUpdatesBlocked()) break;
                Link link = new Link(evt.getFirstDataPtr());
                scheduleValueUpdate(link);
                break;
            }
            case HW_SIO_LINKGROUP_CHANGE: {
                if (!evt.isPostEvent() || DeviceUtils.isUpdatesBlocked()) break;
                LinkGroup linkGroup = new LinkGroup(evt.getFirstDataPtr());
                treeTable.refreshItem(linkGroup);
                break;
            }
            case HW_SERVER_CLOSE: {
                // With multiple servers, only the closed server's links are refreshed; otherwise
                // the whole tree is cleared.
                if (FeatureFlags.isMultiServerEnabled()) {
                    onServerClosed(new HwServer(evt.getKey()));
                } else {
                    resetTree();
                }
                break;
            }
            case HW_OBJECT_DELETE: {
                ObjectDeleteEvent deleteEvent = new ObjectDeleteEvent(evt.getFirstDataPtr());
                treeTable.updateSelection(deleteEvent);
            }
        }
        // Runs after every event, including those that the cases above ignore.
        designWindow.getApplication().updateToolbar(designWindow);
    }

    /**
     * Adds the link to the pending set and makes sure a flush is coming. The first call creates
     * the two-second timer, and later calls restart it if it has stopped. This method and
     * flushPendingUpdates are both synchronized on the panel, so a link cannot be added between
     * the refresh loop and the clear and then be lost.
     */
    private synchronized void scheduleValueUpdate(Link link) {
        pendingNodes.put(link, true);
        if (valueTimer == null) {
            valueTimer = new ActionTimer(2000, true, false,"SIO Links Update Values Timer") {
                @Override
                public void timerActionPerformed() {
                    if (HardwareSioLinksPanel.this.isDisposed()) return;
                    flushPendingUpdates();
                }
            };
        } else {
            if (!valueTimer.isRunning()) {
                valueTimer.start();
            }
        }
    }

    /**
     * Updates Link-tree nodes with changed values not more often than 2 seconds
     */
    private synchronized void flushPendingUpdates() {
        // Clearing the field makes the next scheduleValueUpdate build a new timer.
        valueTimer = null;
        for (Link link : pendingNodes.keySet()) {
            treeTable.refreshItem(link);
        }
        pendingNodes.clear();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // getCurrentComponent always returns the tree, so this test fails only while the tree is
        // null.
        final Component comp = getCurrentComponent();
        if (comp instanceof HardwareLinkTreePanel) {
            // These commands match the toolbar buttons made in createToolBar; any other command is
            // ignored.
            switch (evt.getActionCommand()) {
            case "expand_all":
                ((AbstractTreeTablePanel) comp).expandAll();
                break;
            case "collapse_all":
                ((AbstractTreeTablePanel) comp).collapseAll();
                break;
            default:
            }
        }
    }

    public void refreshTree() {
        treeTable.updateOverlay2();
    }

    private ToolBarPanel createToolBar() {
        // Assigns the inherited viewHelper, which refreshHelper and getSearchButton read.
        viewHelper = new ToolBarPanel(ViewType2.HARDWARE_SIO_LINKS, this, host);
        searchButton = SearchPanel.createSearchButton(viewHelper, this, linksViewId);
        expandAllButton = viewHelper.createExpandAll(this, this, linksViewId);
        collapseAllButton = viewHelper.createCollapseAllButton(this, this, linksViewId);
        viewHelper.addSeparator();
        String label = "Create";
        // The Create dropdown offers four commands: links, link group, scan and sweep.
        ArrayList actions = new ArrayList<>();
        actions.add(CommandId.CREATE_SIO_LINKS);
        actions.add(CommandId.CREATE_SIO_LINK_GROUP);
        actions.add(CommandId.CREATE_SIO_SCAN);
        actions.add(CommandId.CREATE_SIO_SWEEP);
        viewHelper.addDropdownWith(label, Icons.ADD, label, PAResource.HardwareSioLinksView_CREATE, actions, false);
        viewHelper.setOrientation(SwingConstants.VERTICAL);
        refreshHelper();
        return viewHelper;
    }

    /**
     * Updates the toolbar panel depending on the current component.
     */
    @Override
    public void refreshHelper() {
        viewHelper.refreshAll();

        final Component comp = getCurrentComponent();
        // This is true whenever the tree exists, since getCurrentComponent returns the tree.
        boolean isTreeMode = (comp instanceof HardwareLinkTreePanel);
        searchButton.setVisible(isTreeMode);
        collapseAllButton.setVisible(isTreeMode);
        expandAllButton.setVisible(isTreeMode);

        if (isTreeMode) {
            // With an empty tree the buttons stay visible, but their commands are disabled.
            boolean isEnabled = !isEmpty();
            viewHelper.setCommandEnabled("search", isEnabled);
            viewHelper.setCommandEnabled("expand_all", isEnabled);
            viewHelper.setCommandEnabled("collapse_all", isEnabled);
        }
        super.refreshHelper();
    }

    /**
     * Looks up the search button on the toolbar and builds the toolbar when the lookup finds none.
     */
    private AbstractButton getSearchButton() {
        AbstractButton button = getViewHelper().getButton("search");
        if (button == null) {
            createToolBar();
        }
        return button;
    }

    @Override
    public boolean isEmpty() {
        return treeTable.isEmpty();
    }

    @Override
    public void cleanup() {
        // Stopping the loop first means it cannot call refreshValues on a tree that is being
        // cleaned up below.
        stopRefreshThread();
        designWindow.getLayoutManager().getFrame(ViewType2.HARDWARE_SIO_LINKS.getName()).removeDockableFrameListener(frameListener4);
        frameListener4 = null;
        EventBus.getInstance().unsubscribe(this);
        project.removeListener(this);
        designWindow.getTopView().removeGuiListener(this);
        if (treeTable != null) treeTable.cleanup();
        super.cleanup();
    }

    public void onServerClosed(HwServer server) {
        if (server != null) treeTable.refreshLinksFor(server);
    }

    public void resetTree() {
        if (treeTable != null) treeTable.deleteLinks();
    }

    @UiAnnotations.OverrideMarker
    private void updateProbesVisibility(boolean visible) {
        // Acts only for the active window; showing always applies, while hiding applies only when
        // the probes view is currently shown.
        if ((designWindow.getApplication().getActiveWindow() == designWindow) && (visible || designWindow.getApplication().getViewManager().isViewShown(ViewType2.PROBES))) {
            designWindow.getApplication().getViewManager().showView(ViewType2.PROBES, visible);
        }
    }

    /**
     * Unsuspending rebuilds the tree at once, catching up on changes skipped while paused.
     */
    public void setSuspended(boolean suspended) {
        this.paused = suspended;
        if (!paused) {
            refresh15();
        }
    }

    /**
     * Polls link values about once a second at minimum thread priority. Each cycle sleeps ten
     * times for 100 ms and checks refreshStopped after each nap, so a stop is seen within about
     * 100 ms. A cycle is skipped while the GUI is busy, the tree is null or empty, SIO refresh is
     * disabled, or device updates are blocked.
     */
    public void startRefreshThread() {
        if (AppEnvironment.isEventDrivenRefresh()) return;
        // Reset here so that a restart after stopRefreshThread does not exit at once.
        refreshStopped = false;

        refreshTask = new BackgroundWorker("Refresh links") {
            @Override
            public Object doInBackground() {
                try {
                    while (true) {
                        for (int j = 0; j < 10; j++) {
                            Thread.sleep(100);
                            if (refreshStopped) return null;
                        }
                        if (AppEnvironment.isGuiBusy() || treeTable == null || treeTable.isEmpty()) continue;
                        if (AppEnvironment.isSioRefreshDisabled()) continue;
                        if (!DeviceUtils.isUpdatesBlocked()) {
                            treeTable.refreshValues();
                        }
                    }
                } catch (InterruptedException ex) { }
                return null;
            }
        };
        refreshTask.startWithPriority(Thread.MIN_PRIORITY);
    }

    /**
     * Sets the flag before cancelling, so the loop exits at its next check, then waits for the
     * worker thread to finish. Also stops any value timer, dropping a queued flush.
     */
    public synchronized void stopRefreshThread() {
        refreshStopped = true;
        if (refreshTask != null) {
            refreshTask.cancelWorker();
            refreshTask.joinThread();
            refreshTask = null;
        }
        if (valueTimer != null) {
            valueTimer.stop();
            valueTimer = null;
        }
    }

    public void setLinkEnabled(Link link, boolean enabled) {
        treeTable.setLinkExcluded(link, enabled);
    }

    @UiAnnotations.OverrideMarker
    public void onSelectionChanged(boolean selected) {
        if (AppEnvironment.isEventDrivenRefresh()) {
            treeTable.updateLinkVisibility();
            return;
        }
        flushPendingUpdates();
    }

    private Component getCurrentComponent() {
        return treeTable;
    }

    public void reloadTreeView() {
        treeTable.updateOverlay2();
    }
}

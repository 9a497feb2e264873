/*
 * Manages the document tabs of a floorplan workspace: device, package, XDC constraints, schematic,
 * instance tree, NoC and clock interaction views. The show methods keep the active tab when it
 * already fits, else reuse the first open view of the wanted kind or build one, then activate it.
 * create(id) rebuilds a tab from a saved id by its view type prefix and hands every other id to
 * the superclass. Schematics of netlists with 500000 or more elements are not built during create;
 * pendingSchematicCount counts them, and openSchematicWhenReady opens them one after another,
 * started by onBusyChanged, by a deferred Swing call or by the polling timer from
 * onSourcingStarted. cleanup unregisters the Tcl busy listener and stops that timer.
 */
package ui.views.workspace;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.document.DocumentComponentListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.common.FeatureFlags;
import ui.data.timing.ClockInteraction;
import ui.data.timing.TimingReport2;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType;
import ui.views.ViewType2;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.routing.style.FileSetOwner;
import ui.views.fed.utils.FedUtils;
import ui.views.device.view.DeviceFileNode;
import ui.views.device.view.DeviceView;
import ui.views.instancetree.InstanceTreeView;
import ui.views.noc.NocView;
import ui.views.packageview.PackageView;
import ui.views.schematic.BusPathGroup;
import ui.views.clockinteraction.ClockInteractionView;
import ui.views.slackhistogram.EndpointSlackHistogramView;
import ui.views.slackhistogram.HistogramSettings;
import ui.views.timing.charts.histogram.HistogramScale;
import ui.views.waveform.WaveformView;

public class DocumentViewManager extends WorkspaceView implements TclCommandManager.TclBusyListener {

    /**
     * Large-netlist schematics requested by create and not yet opened; openSchematicWhenReady
     * lowers it by one per loaded schematic and sets it to zero on cancel.
     */
    private int pendingSchematicCount = 0;
    /**
     * The floorplan view this manager serves; cleanup sets it to null, so the methods that read it
     * must not run after cleanup.
     */
    private FloorplanView workspace;
    /**
     * Polling timer made by onSourcingStarted to open pending schematics; it is null while none
     * runs, which keeps a second one from being created.
     */
    private ActionTimer layoutTimer;

    public DocumentViewManager(FloorplanView workspace) {
        super(workspace);
        this.workspace = workspace;
        workspace.getProjectData().addGuiEventListener(this);
    }

    /**
     * Returns at once when a device view is already the active tab; otherwise it activates the
     * first device view in getAllViews order, or builds one from the artifact data's device index
     * and device file. Example: two device views are open and a package view is active, so the
     * first device view becomes active.
     */
    public void showDeviceView() {
        DockableView selectedView = getActiveView();
        if (selectedView != null && isDevice(selectedView)) return;

        Collection<DeviceView> deviceViews = getDeviceViews();
        DeviceView deviceView;
        if (deviceViews.size() > 0) {
            deviceView = deviceViews.iterator().next();
        } else {
            deviceView = createDeviceView(workspace.getArtifactData().getDeviceIndex(),
                    workspace.getArtifactData().getDeviceFile());
        }
        activate(deviceView);
    }

    /**
     * Keeps an active device or package tab; otherwise it brings up only a package view, the first
     * open one or a new default one, and never picks a device view.
     */
    public void showDeviceOrPackageView() {
        DockableView selectedView = getActiveView();
        if (selectedView != null && (isPackage(selectedView) || isDevice(selectedView))) return;

        DockableView view;
        Collection<DockableView> packageViews = getPackageViews();
        if (packageViews.size() > 0) {
            view = packageViews.iterator().next();
        } else {
            view = createDefaultPackageView();
        }
        activate(view);
    }

    /**
     * Works like showDeviceOrPackageView, except that an active device view does not stop it.
     */
    public void showPackageView() {
        DockableView selectedView = getActiveView();
        if (selectedView != null && isPackage(selectedView)) return;

        DockableView view;
        Collection<DockableView> packageViews = getPackageViews();
        if (packageViews.size() > 0) {
            view = packageViews.iterator().next();
        } else {
            view = createDefaultPackageView();
        }
        activate(view);
    }

    /**
     * Places the document area in the workspace of the docking panel unless it is already shown
     * somewhere, so the documents opened next appear in the window.
     */
    public void attachDocks(ui.views.PlanAheadTab dockingPanel, DocumentArea area) {
        if (dockingPanel == null || area == null) return;
        if (area.getParent() == null) {
            dockingPanel.addWorkspaceComponent(area);
        }
    }

    /**
     * The documents of a design with full results: a package view beside the device view, the
     * device view in front.
     */
    public void showDefaultViews() {
        // The package view is created first so that showDeviceView, which runs last, leaves the
        // device view in front.
        if (getPackageViews().isEmpty()) {
            createDefaultPackageView();
        }
        showDeviceView();
    }

    /**
     * The documents of a design without full results: only the device view.
     */
    public void showReducedViews() {
        showDeviceView();
    }

    /**
     * The documents for analysing the design's netlist: a schematic of it, opened once it is
     * generated. Nothing is opened when a schematic is already open, the netlist is empty, or it
     * is too large to generate now.
     */
    public void showAnalysisViews() {
        // Uses the same size limit as create; generation runs asynchronously and addSchematic is
        // its completion callback, so the tab appears only after the schematic is generated.
        if (!getSchematicViews().isEmpty() || workspace.getNetlistApi().isEmpty()
                || workspace.getNetlistApi().getSize() >= 500000) return;
        final BusPathGroup schematic = workspace.createNetlistView(workspace.getNetlistApi());
        schematic.runGeneration(Collections.singletonList(workspace.getNetlistApi()), () -> addSchematic(schematic));
    }

    /** Clears the selection shown in the schematics of the workspace. */
    public void clearSelection() {
        for (BusPathGroup schematic : getSchematicViews()) {
            schematic.getView().clearSelection();
        }
    }

    /** The extra documents of the window: its device views. */
    public Collection<DeviceView> getExtraItems() {
        return getDeviceViews();
    }

    /** Opens the XDC constraints view if needed and shows it. */
    public XdcConstraintsView showXdcConstraintsView() {
        XdcConstraintsView view = getOrCreateXdcEditor();
        activate(view);
        return view;
    }

    public void showXdcConstraints() {
        showXdcConstraintsView();
    }

    /** Reloads the constraints the view shows. */
    public void refreshXdcView(XdcConstraintsView view) {
        view.refreshAll();
    }

    /** Adds a slack histogram of the timing report with the given number of bins and scale. */
    public void showTimingHistogram(TimingReport2 report, int bins, HistogramScale scale) {
        // The chart's LOGARITHMIC scale maps to the settings' LOGARITHMIC type; every other
        // HistogramScale value maps to LINEAR.
        addSlackHistogram(report, bins, scale == HistogramScale.LOGARITHMIC
                ? HistogramSettings.ScaleType.LOGARITHMIC : HistogramSettings.ScaleType.LINEAR);
    }


    /**
     * A report with at least one clock pair updates and activates the clock interaction view that
     * already has the report's name, or adds a new view when none does. A report with no clock
     * pairs, or with no clock interaction data, opens nothing and shows an information message.
     * Example: report "t1" has 3 clock pairs and a view for "t1" is open, so setTimingResult is
     * called and that view is activated.
     */
    public void onTimingResult(TimingReport2 data) {
        String name = data.getName();
        /*
         *  Handle clock interaction report
         */
        ClockInteraction interaction = data.getClockInteraction();
        if (interaction != null && interaction.getClockPairCount() > 0) {
            ClockInteractionView view = findClockInteraction(name);
            if (view == null) {
                addView(new ClockInteractionView(data, workspace));
            } else {
                view.setTimingResult(data);
                activate(view);
            }
        } else {
            // The message is shown on a later turn of the Swing event queue instead of inside this
            // call.
            SwingUtilities.invokeLater(() ->
                HOptionPane.showTranslated(getHost().getWindow(), "Clock Interaction results are empty. No clocks were found.",
                        "Empty Clock Interaction Results", JOptionPane.INFORMATION_MESSAGE));
        }
    }

    /**
     * Routing resources are shown according to FedUtils.showRoutingResources for this workspace;
     * the view is docked with no split orientation.
     */
    public DeviceView createDeviceView(int layoutMode, File requestedFile) {
        DeviceView view = buildDeviceView(layoutMode, requestedFile, FedUtils.showRoutingResources(workspace));
        addViewMode(view, Workspace2.Orientation2.NONE);
        return view;
    }

    public DockableView createDefaultPackageView() {
        // Docks horizontally when the horizontal dock feature flag is on, and with no orientation
        // otherwise.
        return addPackageEditor(FeatureFlags.isHorizontalDockEnabled()
                ? Workspace2.Orientation2.HORIZONTAL : Workspace2.Orientation2.NONE);
    }

    public DockableView addPackageEditor(Workspace2.Orientation2 mode) {
        final DockableView view = newPackageEditor();
        addViewMode(view, mode);
        return view;
    }

    @Override
    public void cleanup() {
        // Removes the Tcl busy listener that create may have added, then stops the
        // pending-schematic timer before the superclass disposes of the views.
        TclCommandManager.getInstance().removeBusyListener(this);
        workspace = null;
        if (layoutTimer != null) {
            layoutTimer.stop();
            layoutTimer = null;
        }
        super.cleanup();
    }

    @Override
    public DocumentComponent create(String id) {
        // pendingName stays set while the view is built and is cleared before the component is
        // made; it is still set when the id goes on to super.create.
        pendingName = id; // remember for later
        DockableView view = null;
        // Ids are matched by the prefix of the view type name, so an id that adds a suffix to that
        // name still matches.
        if (id.startsWith(ViewType2.DEVICE.getName())) {
            view = buildDeviceView(workspace.getArtifactData().getDeviceIndex(),
            workspace.getArtifactData().getDeviceFile(), FedUtils.showRoutingResources(workspace));
        } else if (id.startsWith(ViewType2.PACKAGE.getName())) {
            view = newPackageEditor();
        } else if (id.startsWith(ViewType2.XDC_EDITOR.getName())) {
            view = createXdcEditor();
            // An XDC editor that reports itself transient is dropped, so no tab is made for it.
            if (view.isTransient()) view = null;
        } else if (id.startsWith(ViewType2.SCHEMATIC.getName())) {
            // With an empty netlist, view stays null.
            if (!workspace.getNetlistApi().isEmpty()) {
                if (workspace.getNetlistApi().getSize() >= 500000) {
                    // large netlists are opened later instead of right away
                    pendingSchematicCount++;
                    // Under AppEnvironment.isBqActive(), opening waits for onBusyChanged(false).
                    // Otherwise only the first pending schematic schedules openSchematicWhenReady,
                    // which goes on through the rest from its load callback. Example: three large
                    // schematic ids give a count of 3 and a single invokeLater call.
                    if (AppEnvironment.isBqActive()) {
                        TclCommandManager.getInstance().addBusyListener(this);
                    } else if (pendingSchematicCount == 1) {
                        SwingUtilities.invokeLater(() -> openSchematicWhenReady());
                    }
                    // No tab is made now, so createUnattachedComponent receives a null view for
                    // this id.
                    view = null;
                } else {
                    final BusPathGroup schematic = workspace.createNetlistView(workspace.getNetlistApi());
                    // Smaller netlists are generated synchronously; fitting to the page is
                    // deferred, and skipped if the view has been disposed by then.
                    schematic.generateNow(Collections.singletonList(workspace.getNetlistApi()));
                    SwingUtilities.invokeLater(() -> {
                        if (!schematic.isDisposed()) schematic.fitToPage();
                    });
                    view = schematic;
                }
            }
        } else if ((workspace.getProjectBase().isRtlProject() || workspace.getProjectBase().isNetlistProject()) && id.startsWith(ViewType2.INSTANCE_TREE.getName())) {
            view = createInstanceTree(null);
            // A tree that reports hierarchy is set to null, so only a tree without hierarchy
            // becomes a tab.
            if (view != null && ((InstanceTreeView) view).hasHierarchy()) {
                view = null;
            }
        } else if (id.startsWith(ViewType2.NOC_VIEW.getName())) {
            // At most one NoC view: one already open in the workspace's schematic view means no
            // new tab, and a NocView that is disposed right after construction also leaves view
            // null.
            if (findNocView() == null) {
                view = new NocView(workspace);
                if (view.isDisposed()) view = null;
            }
        } else {
            return super.create(id);
        }
        pendingName = null;
        // Every branch that does not return through super.create ends here, with view possibly
        // null.
        return createUnattachedComponent(view, id);
    }

    @Override
    protected DocumentComponentListener createDocumentListener() {
        // Closing is vetoed when an XDC view's confirmClose returns false, and for histogram,
        // clock interaction and schematic tabs while host.isVisible3() is true.
        return new DocumentListener2() {
            @Override
            public void documentComponentClosing(DocumentComponentEvent evt) {
                super.documentComponentClosing(evt);
                // Replacing a tab is not a close, so no confirmation or veto applies.
                if (DocumentViewManager.this.isReplacingTab()) return;
                DocumentComponent component = evt.getDocumentComponent();
                DockableView view = (DockableView) component.getComponent();
                if (view instanceof XdcConstraintsView) {
                    if (!((XdcConstraintsView) view).confirmClose()) {
                        component.setAllowClosing(false);
                    }
                } else if (view instanceof EndpointSlackHistogramView ||
                        view instanceof ClockInteractionView ||
                        view instanceof BusPathGroup) {
                    if (DocumentViewManager.this.host.isVisible3()) {
                        component.setAllowClosing(false);
                    }
                }
            }
        };
    }

    @Override
    protected String tabTitleFor(DockableView view) {
        // Waveform and clock interaction titles go through uniqueViewName. Clock interaction
        // titles get the view type name in front, as name + " - " + view title.
        if (isWaveform(view)) {
            return uniqueViewName(((WaveformView) view).getTitle());
        } else if (isClockInteraction(view)) {
            final ClockInteractionView clockInteractionView = (ClockInteractionView) view;
            final String key = ViewType2.CLOCK_INTERACTION.getName();
            return uniqueViewName(key + " - " + clockInteractionView.getTitle());
        }
        return super.tabTitleFor(view);
    }

    public DockableView newPackageEditor() {
        return new PackageView(workspace);
    }

    /**
     * Returns the first clock interaction view in getAllViews order whose timing name equals name,
     * or null when none does.
     */
    public ClockInteractionView findClockInteraction(String name) {
        ClockInteractionView existingView = null;
        for (DockableView view : getAllViews()) {
            if (isClockInteraction(view)) {
                ClockInteractionView current = (ClockInteractionView) view;
                if (current.getTimingName().equals(name)) {
                    existingView = current;
                    break;
                }
            }
        }
        return existingView;
    }

    /**
     * Builds a new list on each call, in getAllViews order.
     */
    public ArrayList<ClockInteractionView> getClockInteractions() {
        final ArrayList<ClockInteractionView> views = new ArrayList<>();
        for (final DockableView view : getAllViews()) {
            if (isClockInteraction(view)) {
                views.add((ClockInteractionView) view);
            }
        }
        return views;
    }

    /**
     * Matches on the DEVICE descriptor rather than on class, then casts; a new list is built on
     * each call.
     */
    public Collection<DeviceView> getDeviceViews() {
        ArrayList<DeviceView> list = new ArrayList<>();
        for (DockableView view : getAllViews()) {
            if (view.getDescriptor() == ViewType2.DEVICE) {
                list.add((DeviceView) view);
            }
        }
        return list;
    }

    /**
     * Keeps overwriting the result, so it returns the last clock interaction view in getAllViews
     * order, or null.
     */
    public ClockInteractionView getLastClockInteraction() {
        ClockInteractionView last = null;
        for (DockableView view : getAllViews()) {
            if (isClockInteraction(view)) last = (ClockInteractionView) view;
        }
        return last;
    }

    /**
     * Once Tcl is idle again, the schematics held back while it was busy are opened, one after
     * the other.
     */
    @Override
    public void onBusyChanged(boolean busyStatus) {
        // Only the change to idle matters. The listener removes itself, so later busy changes are
        // ignored until create adds it again.
        if (!busyStatus) {
            TclCommandManager.getInstance().removeBusyListener(this);
            if (pendingSchematicCount > 0) {
                SwingUtilities.invokeLater(() -> openSchematicWhenReady());
            }
        }
    }

    public NocView findNocView() {
        // Searches the tabs of the workspace's schematic view, not this manager's getAllViews.
        for (DockableView view : workspace.getSchematicView().getAllViews()) {
            if (view instanceof NocView) return (NocView) view;
        }
        return null;
    }

    public Collection<DockableView> getPackageViews() {
        ArrayList<DockableView> list = new ArrayList<>();
        for (DockableView view : getAllViews()) {
            if (view.getDescriptor() == ViewType2.PACKAGE) {
                list.add(view);
            }
        }
        return list;
    }

    /**
     * Drops the pblock shapes still pending in the device views, before another floorplan mode
     * starts.
     */
    public void clearPendingState() {
        for (DeviceView view : getDeviceViews()) {
            // Device views without an editor are skipped.
            if (view.getEditor() != null) {
                view.getEditor().clearPending();
            }
        }
    }

    /** Ends a port move still pending in the package views. */
    public void clearPendingPorts() {
        for (DockableView view : getPackageViews()) {
            // The cast relies on every view with the PACKAGE descriptor being a PackageView.
            PackageView packageView = (PackageView) view;
            if (packageView.getCanvas() != null) {
                packageView.getCanvas().clearPortMove();
            }
        }
    }

    /** Forgets the port sequence of sequential port placement and its position. */
    public void clearPendingSequence() {
        workspace.setSelectedObjects(null);
        workspace.resetSelectionIndex();
    }

    public boolean isClockInteraction(DockableView view) {
        return view.getDescriptor() == ViewType2.CLOCK_INTERACTION;
    }

    private boolean isDevice(DockableView view) {
        return view.getDescriptor() == ViewType2.DEVICE;
    }

    private boolean isPackage(DockableView view) {
        return view.getDescriptor() == ViewType2.PACKAGE;
    }

    public boolean isWaveform(DockableView view) {
        return view.getDescriptor() == ViewType.WAVEFORM;
    }

    /**
     * A NocView that is not ready is neither added nor returned. signalClient is passed for both
     * trailing flags of addViewFull.
     */
    private NocView addNocView(boolean signalClient) {
        NocView view = new NocView(workspace);
        if (view.isReady()) {
            addViewFull(view, Workspace2.Orientation2.NONE, false, signalClient, signalClient);
            return view;
        } else {
            return null;
        }
    }

    @Override
    public void repaintWorkspace() {
        for (final DockableView view : getAllViews()) {
            // Every view refreshes itself before the superclass repaints the workspace.
            view.refresh();
        }
        super.repaintWorkspace();
    }

    /**
     * Removes the clock interaction view for timingName, if one is open. Its refresh is turned off
     * during the removal and turned back on afterwards.
     */
    public void reselectClockInteraction(String timingName) {
        ClockInteractionView interactionView = findClockInteraction(timingName);
        if (interactionView != null) {
            interactionView.setRefreshEnabled(false);
            removeView(interactionView);
            interactionView.setRefreshEnabled(true);
        }
    }

    /**
     * Opens one schematic per call. On load the count drops by one and the schematic goes to the
     * workspace's schematic view; the next one starts while any remain, and after the last one the
     * host's layout is reloaded. Cancel sets the count to zero, so nothing further opens. Example:
     * with a count of 2, the first load leaves 1 and starts another, and the second leaves 0 and
     * loads the layout.
     */
    private void openSchematicWhenReady() {
        final BusPathGroup schematic = workspace.createNetlistView(workspace.getNetlistApi());
        Runnable onCancel = new Runnable() {
            @Override
            public void run() {
                pendingSchematicCount = 0;
            }
        };
        Runnable onLoaded = new Runnable() {
            @Override
            public void run() {
                pendingSchematicCount--;
                workspace.getSchematicView().addSchematic(schematic);
                if (pendingSchematicCount > 0) {
                    openSchematicWhenReady();
                } else {
                    workspace.getHost2().getLayoutManager().loadLayout();
                }
            }
        };
        schematic.runGeneration(Collections.singletonList(workspace.getNetlistApi()), onLoaded, onCancel);
    }

    /**
     * An existing NoC view is activated only when show is true. Otherwise a new one is added, with
     * show as both of its signal flags.
     */
    public void toggleNocView(boolean show) {
        for (DockableView view : workspace.getSchematicView().getAllViews()) {
            if (view instanceof NocView) {
                if (show) workspace.getSchematicView().activate(view);
                return;
            }
        }
        addNocView(show);
    }

    @Override
    public void onSourcingStarted() {
        // Only when schematics are pending, a polling timer with delay 500 is created on the event
        // thread. It is made only once and not after disposal. Its action waits until neither
        // AppEnvironment.isGuiBusy() nor isBqActive() holds.
        if (pendingSchematicCount > 0) {
            SwingUtilities.invokeLater(() -> {
                if (layoutTimer == null && !isDisposed()) {
                    layoutTimer = new ActionTimer(500, true, true, "Open Schematic for showing layouts") {
                        @Override
                        public void timerActionPerformed() {
                            if (!AppEnvironment.isGuiBusy() && !AppEnvironment.isBqActive()) {
                                // The timer is stopped and cleared before opening begins, so a
                                // later tick cannot start a second chain of openSchematicWhenReady
                                // calls.
                                layoutTimer.stop();
                                layoutTimer = null;
                                openSchematicWhenReady();
                            }
                        }
                    };
                }
            });
        }
        super.onSourcingStarted();
    }

    /**
     * Uses requestedFile, or else the file the device grid's XGD cache gives for layoutMode, and
     * returns null when neither exists. The owner is registered with the session only the first
     * time, with editor repaints suppressed during addView; the editor is then updated and its
     * setup finished. An owner already in the session skips that setup.
     */
    private DeviceView buildDeviceView(int layoutMode, File requestedFile, boolean isDetailMode) {
        FloorplanSession session = workspace.getProjectData();
        File actualFile = requestedFile != null ? requestedFile :
                session.getDeviceGrid().getXgdCache().lookupFile(layoutMode);
        if (actualFile == null) return null;

        FileSetOwner owner = FileSetOwner.create(session, workspace, layoutMode, isDetailMode);
        DeviceView view = new DeviceFileNode(workspace, owner, layoutMode, actualFile);
        if (!session.containsView(owner)) {
            view.getEditor().setRepaintSuppressed(true);
            session.addView(owner);
            view.getEditor().setRepaintSuppressed(false);
            FedUtils.updateEditor(view.getEditorView());
            FedUtils.finishEditorSetup(view.getEditorView());
        }
        return view;
    }
}

/*
 * Acts as a primary project window for hardware targets. It builds the hardware, probes and serial
 * I/O sub-views, registers dashboard, ILA data, SVF target and zoom commands, and fills the
 * message-bar banner with actions chosen from the current hardware and serial I/O state.
 * addOutOfDateItems picks one banner case from a fixed else-if order, and isOutOfDate tests much
 * the same conditions without the debug-core check. A waveform listener added in the constructor
 * and removed in cleanup sends popup requests for this window's own waveforms to
 * showWaveformPopup. The static openHardwareTarget, run as a dialog task by OpenTargetDialog,
 * closes server connections, opens a target, records it in history and loads probe files.
 */
package ui.views;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.AppWindow;
import ui.PlanAhead;
import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.common.FeatureFlags;
import ui.data.design.DesignDialogHandler;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.IlaDataSet;
import ui.data.labtools.LayoutFlags;
import ui.data.labtools.ServerIterator;
import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.FilterSettings;
import ui.dlg.design.OpenDesignMessageDialog;
import ui.dlg.probe.HardwareServerHistory;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.commands.ViewLayoutCommand;
import ui.views.commands.selection.FitSelection;
import ui.views.commands.selection.ToggleAutoFitSelection;
import ui.views.commands.zoom.ZoomFit;
import ui.views.commands.zoom.ZoomIn;
import ui.views.commands.zoom.ZoomOut;
import ui.views.actions.AddDeviceToSvfTargetAction;
import ui.views.actions.CloseHardwareDashboards;
import ui.views.actions.CreateHardwareDashboards;
import ui.views.actions.CreateSvfTarget;
import ui.views.actions.CreateSvfTargetAction;
import ui.views.actions.CreateSvfTargetAction2;
import ui.views.actions.CreateUserDefinedProbe;
import ui.views.actions.DefaultHardwareDashboards;
import ui.views.actions.ExportIlaDataCmd;
import ui.views.actions.ImportIlaDataCmd;
import ui.views.actions.NewHardwareDashboardCmd;
import ui.views.actions.OpenHardwareDashboardCmd;
import ui.views.actions.OpenRecentTargetCmd;
import ui.views.actions.ProgramDeviceAction;
import ui.views.actions.ResetHardwareDashboardsAction;
import ui.views.actions.RunTriggerAction;
import ui.views.actions.SaveHardwareDashboardAction;
import ui.views.toggle.SelectAreaToggle;
import ui.views.designs.DesignSwitcher;
import ui.views.designs.MainViewManager;
import ui.views.hardware.HardwareView;
import ui.views.hardware.ProbesView;
import ui.views.calibration.HardwareDashboardView;
import ui.views.ila.AddProbesDialog;
import ui.views.ila.IlaCoreWaveformView;
import ui.views.ila.IlaStatusPanel;
import ui.views.devicechain.HardwareTargetView;
import ui.views.hardware2.HardwareSioLinksPanel;
import ui.views.hardware2.SioScansView;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformUtils;
import ui.views.workspace.HardwareViewManager;
import ui.views.workspace.Workspace2;
import ui.views.workspace.WorkspaceView;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * The design panel and the document area are both a HardwareViewManager made by createDesignPanel.
 * getDashboardLayout and its callers depend on that type, so changing what createDesignPanel
 * returns breaks every cast through getDashboardLayout.
 */
public class UnconnectedHardwareView extends ProjectDesignWindow {
    /**
     * Run by OpenTargetDialog after its dialog closes and any collected messages have been shown;
     * it takes no arguments and returns nothing.
     */
    public interface CompletionCallback {
        void run();
    }

    /**
     * Targets listed under the server menu of the Open target popup. The field is replaced each
     * time that popup is built, and cleanup clears it and sets it to null.
     */
    Collection<HwTarget> serverTargets;
    /**
     * Name that the constructor gives to the project base through setTitle.
     */
    public static final String UNCONNECTED_TITLE= "unconnected";

   /**
    * Held so cleanup can remove this same listener instance from WaveformUtils; without that,
    * waveform events would keep reaching this window after cleanup.
    */
   private GuiEventListener waveformListener;
    /**
     * Renames the project base, asks the split view to refresh this window's view state and turns
     * on retriggering through the static RunTriggerAction setting.
     */
    public UnconnectedHardwareView(AppWindow win, ProjectManager manager, Design projectData) {
        super(win, manager, projectData);
        setTitle(UNCONNECTED_TITLE);
        win.getSplitView().refreshViewState(this);
        RunTriggerAction.setRetriggerEnabled(true);

       // The listener is stored in the field as it is registered. It may receive events for
       // waveforms owned by other windows, which the owner check below filters out.
       WaveformUtils.addListener(waveformListener = new GuiEventListener() {
            @Override
            public void handleGuiEvent(GuiEvent gev) {
                int evType = gev.getType();
                // 402: popup requested on a waveform
                if (evType == 402) {
                    WaveformView wfv = (WaveformView) gev.getObject();
                    // Ignores waveforms owned by another window, so each window opens popups only
                    // for its own waveforms.
                    if (wfv.getOwnerView() != UnconnectedHardwareView.this) {
                        return;
                    }
                    // The event source is the component the popup is placed against; the cast
                    // requires it to be a Component.
                    showWaveformPopup((Component) gev.getSource(), wfv);
                }
            }
        });
    }

    @Override
    public boolean isPrimaryView() { return true; }

    @Override
    protected void buildView() {
        super.buildView();
    }

    /**
     * Each open method gives a new sub-view to addView under its ViewType2 key; the false flag is
     * passed to ProbesView unchanged.
     */
    public void openProbes() {
        addView(ViewType2.PROBES,
            new ProbesView(this, false));
    }

    public void openHardware() {
        addView(ViewType2.HARDWARE, new HardwareView(this));
    }

    public void openSioLinks() {
        addView(ViewType2.HARDWARE_SIO_LINKS, new HardwareSioLinksPanel(this));
    }

    public void openSioScans() {
        addView(ViewType2.HARDWARE_SIO_SCANS, new SioScansView(this));
    }

    /**
     * Returning true here also makes the Recent Targets menu in the Open target popup visible when
     * the split view's design view is a window of this class.
     */
    @Override
    public boolean supportsPrinting() { return true; }

    /**
     * The title is stored as the project base's name rather than on the window itself.
     */
    public void setTitle(String title) {
        getProjectBase().setName(title);
    }

    @Override
    public boolean isOutOfDate()
    {
        // Needs a hardware view plus any one of: isNoActiveTargets() false, a pending tree, or
        // FilterSettings reporting no serial I/O links. Separately, it is true whenever
        // hasSioWindowOpen holds. Example: a hardware view with isNoActiveTargets() true, no
        // pending tree, links present and no serial I/O windows gives false.
        return ((getHardwareView() != null)
            && ((!getHardwareView().isNoActiveTargets()) ||
            (getHardwareView().hasPendingTree()) || FilterSettings.isNoSioLinks())) ||
            hasSioWindowOpen(this);
    }

    /**
     * Reloads the links panel's tree view and rebuilds the scans view's tree, skipping whichever
     * view is not open. Called after each of the first three banner cases, but not the fourth.
     */
    private void disposeSioViews() {
        HardwareSioLinksPanel lview = getHardwareSioLinksView();
        SioScansView sview = getHardwareSioScansView();

       if (lview != null) { lview.reloadTreeView(); }
        if (sview != null) { sview.rebuildTree(); }
    }

    /**
     * Adds a message item followed by action items for the first case that matches only, since the
     * branches form an else-if chain. When no case matches, nothing is added.
     */
    @Override
    public void addOutOfDateItems(AbstractList<ActionItem> items) {
        // This is true only when there is no hardware view or isNoActiveTargets() is true. The first
        // branch below runs when it is false, so in the later branches this reduces to
        // DeviceUtils.isDebugCoreSupported().
        boolean noCoresAvailable = (getHardwareView() == null || getHardwareView().isNoActiveTargets()) &&
                DeviceUtils.isDebugCoreSupported();

        // First case: a hardware view exists and isNoActiveTargets() is false. It offers a single
        // Open target action.
        if (getHardwareView() != null && !getHardwareView().isNoActiveTargets()) {
            items.add(new ActionItem("No hardware target is open.".trim(), PAResource3.ProgramDebugTab_NO_HARDWARE_TARGET_OPEN));
            // The popup is built on each click, so command executability, recent targets and
            // server targets are read fresh every time.
            items.add(new ActionItem("Open target", new BannerAction() {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    // Every banner action first returns early when warnIfBusy returns true for the
                    // message bar.
                    if (AppEnvironment.warnIfBusy(getSplitView().getMessageBar())) {
                        return;
                    }
                    // The popup is also not shown when checkReadOnlyProject returns false.
                    if (!getSplitView().checkReadOnlyProject()) {
                        return;
                    }
                    JPopupMenu openTargetPopup = new ResourcePopupMenu("Open Hardware Target");
                    // Kept final so the menu listener runs the same handler whose isExecutable
                    // result set the item's enabled state.
                    final CommandHandler autoConnectTarget = findCommand(CommandId.AUTO_CONNECT_TARGET);
                    JMenuItem autoConnectTargetMenuItem = new ResourceMenuItem(CommandId.AUTO_CONNECT_TARGET);
                    autoConnectTargetMenuItem.setEnabled(autoConnectTarget.isExecutable());
                    autoConnectTargetMenuItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent ev) {
                            autoConnectTarget.execute();
                        }
                    });
                    openTargetPopup.add(autoConnectTargetMenuItem);

                    String menuItem = "Open a recently opened target";
                    JMenu openRecentlyTargetMenu = new ResourceMenu("Recent Targets", PAResource3.ProgramDebugTab_OPEN_RECENTLY_OPENED_TARGET);
                    openTargetPopup.add(openRecentlyTargetMenu);
                    Collection<Component> recentlyOpenedTargets = OpenRecentTargetCmd.buildRecentTargetItems(getSplitView());
                    // Disabled, not hidden, when there are no recent targets. Its visibility is
                    // decided separately by the design window below.
                    openRecentlyTargetMenu.setEnabled(recentlyOpenedTargets.size() > 0);
                    ProjectDesignWindow designWindow = getSplitView().getDesignView();
                    // Visible only when the split view's design window is non-null and
                    // supportsPrinting() returns true.
                    openRecentlyTargetMenu.setVisible(designWindow != null && designWindow.supportsPrinting());
                    for (Component component : recentlyOpenedTargets) {
                        openRecentlyTargetMenu.add(component);
                    }

                    JMenu otherMenu = new ResourceMenu("Available Targets on Server", PAResource3.ProgramDebugTab_AVAILABLE_TARGETS_ON_SERVER);
                    // Stored in the field, so the list outlives this popup until cleanup clears it
                    // or the next popup replaces it.
                    serverTargets = DeviceUtils.getAvailableTargets();
                    otherMenu.setEnabled(!serverTargets.isEmpty());
                    openTargetPopup.add(otherMenu);

                    // The menu is enabled whenever any target is available, but items are added to
                    // it only when hasActiveTargetsFlag() returns true.
                    if (getHardwareView().hasActiveTargetsFlag()) {
                        for (final HwTarget target : serverTargets) {
                            ResourceMenuItem otherMenuItem = new ResourceMenuItem(target.getName(), Icons.HARDWARE_TARGET, null);
                            otherMenuItem.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent ev) {
                                    // Selects the chosen target, then opens it through OPEN_TARGET
                                    // when that command is executable, and otherwise connects the
                                    // target directly.
                                    getProjectDataJ().selectSingle(target, this);

                                    final CommandHandler openTarget = findCommand(CommandId.OPEN_TARGET);
                                    if (openTarget.isExecutable()) {
                                        openTarget.execute();
                                    } else {
                                        target.connect();
                                    }
                                }
                            });
                            otherMenu.add(otherMenuItem);
                        }
                    }

                    // The wizard item follows the same pattern as the auto-connect item: it is
                    // enabled from isExecutable when the popup is built and runs the handler on
                    // click.
                    final CommandHandler openWizard = findCommand(CommandId.OPEN_TARGET_WIZARD);
                    JMenuItem openTargetItem = new ResourceMenuItem(CommandId.OPEN_TARGET_WIZARD);
                    openTargetItem.setEnabled(openWizard.isExecutable());
                    openTargetItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent ev) {
                            openWizard.execute();
                        }
                    });
                    openTargetPopup.add(openTargetItem);

                    ComponentUtils.showPopupAt(openTargetPopup, getSplitView().getMessageBar(),
                        200, getSplitView().getMessageBar().getHeight());
                }
            }, PAResource3.ProgramDebugTab_OPEN_TARGET));
            // This runs while the banner is being built, not when an action is clicked, so the
            // serial I/O trees refresh each time this case is chosen.
            disposeSioViews();
        } else if (getHardwareView() != null && getHardwareView().hasPendingTree() && noCoresAvailable) {
            // Second case: the hardware view has a pending tree and noCoresAvailable holds.
            // Program device is added only when devices exist, and Refresh device is always added.
            items.add(new ActionItem("There are no debug cores.".trim(), PAResource3.ProgramDebugTab_THERE_NO_DEBUG_CORES));
            // Read once while the banner is built. The Program device action uses this captured
            // list to choose between the single-device and multi-device paths, but the per-device
            // items look the device up again in a fresh getDevices() call.
            final ArrayList<HwDevice> devices = DeviceUtils.getDevices();
            // A null list and an empty list both leave out the Program device item.
            if (devices != null && devices.size() > 0) {

                items.add(new ActionItem("Program device", new BannerAction() {
                    @Override
                    public void actionPerformed(ActionEvent ev) {
                        if (AppEnvironment.warnIfBusy(getSplitView().getMessageBar())) {
                            return;
                        }
                        // With exactly one device, no menu is shown. The device is selected, made
                        // current and programmed at once, but only if PROGRAM_FPGA is registered
                        // and executable.
                        if (devices.size() == 1) {
                            getProjectDataJ().selectSingle(devices.get(0), this);
                            DeviceUtils.setCurrentDevice(devices.get(0));
                            CommandHandler programDevice = findCommand(CommandId.PROGRAM_FPGA);
                            if (programDevice != null && programDevice.isExecutable()) {
                                programDevice.execute();
                            }
                        } else {
                            // With two or more devices, a popup lists them by name and programming
                            // waits for a choice.
                            JPopupMenu deviceToProgramPopup = new ResourcePopupMenu("Devices to Program");
                            for (final HwDevice device : devices) {
                                ResourceMenuItem otherMenuItem = new ResourceMenuItem(device.getName(), Icons.DEVICE, null);
                                otherMenuItem.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent ev) {
                                        // The item text is the device name and is matched against
                                        // the current device list. If names repeat, the first
                                        // match wins; if the device has gone, the click does
                                        // nothing.
                                        final String name = otherMenuItem.getText();

                                        for (HwDevice otherDevice : DeviceUtils.getDevices()) {
                                            if (otherDevice.getName().equals(name)) {
                                                getProjectDataJ().selectSingle(otherDevice, this);
                                                final CommandHandler programDevice = findCommand(CommandId.PROGRAM_FPGA);
                                                if (programDevice != null && programDevice.isExecutable()) {
                                                    programDevice.execute();
                                                }
                                                // Stops at the first device with that name, so at
                                                // most one device is programmed per click.
                                                break;
                                            }
                                        }
                                    }
                                });
                                deviceToProgramPopup.add(otherMenuItem);
                            }
                            ComponentUtils.showPopupAt(deviceToProgramPopup, getSplitView().getMessageBar(),
                                200, getSplitView().getMessageBar().getHeight());
                        }
                    }
                }, PAResource3.ProgramDebugTab_PROGRAM_DEVICE));
            }

            // Offered even when the device list was null or empty when the banner was built,
            // because the click reads getDevices() again.
            items.add(new ActionItem("Refresh device", new BannerAction() {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    if (AppEnvironment.warnIfBusy(getSplitView().getMessageBar())) {
                        return;
                    }
                    Descriptions.actionTitle = "Refresh device";
                    JPopupMenu deviceToRefreshPopup = new ResourcePopupMenu("Devices to Refresh");
                    for (final HwDevice device : DeviceUtils.getDevices()) {
                        ResourceMenuItem otherMenuItem = new ResourceMenuItem(device.getName(), Icons.DEVICE, null);
                        otherMenuItem.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent ev) {
                                // Matches by name as the program menu does, stops at the first
                                // match and runs REFRESH_DEVICE only when it is registered and
                                // executable.
                                final String name = otherMenuItem.getText();

                                for (HwDevice device : DeviceUtils.getDevices()) {
                                    if (device.getName().equals(name)) {
                                        getProjectDataJ().selectSingle(device, this);
                                        final CommandHandler refreshDevice = findCommand(CommandId.REFRESH_DEVICE);
                                        if (refreshDevice != null && refreshDevice.isExecutable()) {
                                            refreshDevice.execute();
                                        }
                                        break;
                                    }
                                }
                            }
                        });
                        deviceToRefreshPopup.add(otherMenuItem);
                    }

                    ComponentUtils.showPopupAt(deviceToRefreshPopup, getSplitView().getMessageBar(),
                        300, getSplitView().getMessageBar().getHeight());
                }
            }, PAResource3.ProgramDebugTab_REFRESH_DEVICE));
            disposeSioViews();
        } else if (FilterSettings.isNoSioLinks() && noCoresAvailable) {
            // Third case: FilterSettings reports no serial I/O links and noCoresAvailable holds.
            // bannerItem counts insert positions, so these items go to the front of the list in
            // order. With one existing item E, the list becomes message, Auto-detect, Create, E.
            int bannerItem = 0;
            items.add(bannerItem++, new ActionItem("There are no serial I/O links.".trim(), PAResource3.ProgramDebugTab_THERE_NO_SERIAL_IO_LINKS));
            // Auto-detect is offered only when hasSioLinks() is false. With it left out, the list
            // becomes message, Create, E.
            if (!FilterSettings.hasSioLinks()) {
                items.add(bannerItem++, new ActionItem("Auto-detect links", new BannerAction() {
                    @Override
                    public void actionPerformed(ActionEvent ev) {
                        if (AppEnvironment.warnIfBusy(getSplitView().getMessageBar())) {
                            return;
                        }
                        // Runs AUTO_DETECT_SIO_LINKS only if it is registered and executable;
                        // otherwise the click does nothing.
                        final CommandHandler autoLinks = findCommand(CommandId.AUTO_DETECT_SIO_LINKS);
                        if (autoLinks != null && autoLinks.isExecutable()) {
                            autoLinks.execute();
                        }
                    }
                }, PAResource3.ProgramDebugTab_AUTO_DETECT_LINKS));

            }
            items.add(bannerItem++, new ActionItem("Create links", new BannerAction() {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    if (AppEnvironment.warnIfBusy(getSplitView().getMessageBar())) {
                        return;
                    }
                    final CommandHandler createLink = findCommand(CommandId.CREATE_SIO_LINKS);
                    if (createLink != null && createLink.isExecutable()) {
                        createLink.execute();
                    }
                }
            }, PAResource3.ProgramDebugTab_CREATE_LINKS));
            disposeSioViews();
        } else if (hasSioWindowOpen(this) && noCoresAvailable) {
            // Fourth case: serial I/O windows are open while at least one target is active, and
            // noCoresAvailable holds. Unlike the earlier cases, no tree refresh follows.
            items.add(new ActionItem("A window for debug cores is not open.".trim(), PAResource3.ProgramDebugTab_WINDOW_FOR_DEBUG_CORES_NOT_OPEN));
            // Repeats the enclosing case's test, since hasSioWindowOpen delegates to
            // hasOpenSioWindows.
            if (hasOpenSioWindows(this)) {
                // The layout action is offered only when the current layout key differs from the
                // serial I/O preset name.
                if (!getLayoutKey().equals(LayoutPresets.serialIoLayoutName)) {
                    items.add(new ActionItem("Open Serial I/O Analyzer layout", new BannerAction() {
                        @Override
                        public void actionPerformed(ActionEvent ev) {
                            // Applies the serial I/O layout preset, then refreshes this window's
                            // view state in the split view.
                            final ViewLayoutCommand vlLdCMD = new ViewLayoutCommand(getSplitView(), LayoutPresets.serialIoLayoutName);
                            vlLdCMD.execute();
                            getSplitView().refreshViewState(UnconnectedHardwareView.this);
                        }
                    }, PAResource3.ProgramDebugTab_OPEN_SERIAL_IO_ANALYZER_LAYOUT));
                }

                items.add(new ActionItem("Open Serial I/O windows in current layout", new BannerAction() {
                    @Override
                    public void actionPerformed(ActionEvent ev) {
                        // Opens the scans window first, then the links window, each only if its
                        // command is registered and executable. The view state is refreshed
                        // afterwards even if neither command ran.
                        final CommandHandler createWindow = findCommand(CommandId.HARDWARE_SIO_SCANS_WINDOW);
                        if (createWindow != null && createWindow.isExecutable()) {
                            createWindow.execute();
                        }


                        final CommandHandler createLink = findCommand(CommandId.HARDWARE_SIO_LINKS_WINDOW);
                        if (createLink != null && createLink.isExecutable()) {
                            createLink.execute();
                        }
                        getSplitView().refreshViewState(UnconnectedHardwareView.this);
                    }
                }, PAResource3.ProgramDebugTab_OPEN_SERIAL_IO_WINDOWS_IN_CURRENT_LAYOUT));
            }
        }
    }

    //currently not used
    private void populateMenu(JPopupMenu menu) {
    }

    /**
     * getDashboardLayout casts the panel made here; the design panel and the document area both
     * rely on it being a HardwareViewManager.
     */
    @Override
    protected WorkspaceView createDesignPanel() {
        return new HardwareViewManager(this);
    }

    /**
     * Casts the panel held by the superclass, so any other panel type would throw a
     * ClassCastException here.
     */
    public HardwareViewManager getDashboardLayout() {
        return (HardwareViewManager) super.getDesignPanel();
    }

    /**
     * Adds this window's handlers after the inherited ones, each built with this window. The
     * commands are grouped as dashboards, ILA data and probes, SVF targets, then zoom, fit and
     * area selection.
     */
    @Override
    protected void registerCommands() {
        super.registerCommands();
        registerCommand(CommandId.OPEN_HARDWARE_DASHBOARD, new OpenHardwareDashboardCmd(this));
        registerCommand(CommandId.NEW_HARDWARE_DASHBOARD, new NewHardwareDashboardCmd(this));
        registerCommand(CommandId.CREATE_HARDWARE_DASHBOARDS, new CreateHardwareDashboards(this));
        registerCommand(CommandId.DEFAULT_HARDWARE_DASHBOARDS, new DefaultHardwareDashboards(this));
        registerCommand(CommandId.RESET_HARDWARE_DASHBOARDS, new ResetHardwareDashboardsAction(this));

        registerCommand(CommandId.CLOSE_HARDWARE_DASHBOARDS, new CloseHardwareDashboards(this));
        registerCommand(CommandId.SAVE_HARDWARE_DASHBOARD, new SaveHardwareDashboardAction(this));


        registerCommand(CommandId.EXPORT_ILA_DATA, new ExportIlaDataCmd(this));
        registerCommand(CommandId.IMPORT_ILA_DATA, new ImportIlaDataCmd(this));
        registerCommand(CommandId.CREATE_USER_DEFINED_DEBUG_PROBE, new CreateUserDefinedProbe(this));
        registerCommand(CommandId.CREATE_HARDWARE_TARGET, new CreateSvfTarget(this));
        registerCommand(CommandId.ADD_XILINX_DEVICE_TO_SVF, new AddDeviceToSvfTargetAction(this));
        registerCommand(CommandId.ADD_NON_XILINX_DEVICE_TO_SVF, new CreateSvfTargetAction(this));
        registerCommand(CommandId.ADD_SELECCTED_DEVICE_TO_SVF, new CreateSvfTargetAction2(this));

        registerCommand(CommandId.ZOOM_IN, new ZoomIn(this));
        registerCommand(CommandId.ZOOM_OUT, new ZoomOut(this));
        registerCommand(CommandId.ZOOM_FIT, new ZoomFit(this));
        registerCommand(CommandId.FIT_SELECTION, new FitSelection(this));
        registerCommand(CommandId.AUTO_FIT_SELECTION, new ToggleAutoFitSelection(this));

        registerCommand(CommandId.SELECT_AREA, new SelectAreaToggle(this));
    }

    /**
     * Removes the waveform listener, sets the replacing-tab flag on the dashboard layout, drops
     * the server target list, stops trigger monitoring and clears the static filters, all before
     * super.cleanup runs.
     */
    @Override
    public void cleanup() {
        WaveformUtils.removeListener(waveformListener);
        getDashboardLayout().setReplacingTab(true);
        // serverTargets stays null until the Open target popup has been built at least once.
        if (serverTargets != null) {
            serverTargets.clear();
        }
        serverTargets = null;
        RunTriggerAction.stopMonitoring();
        FilterSettings.clearFilters();
        super.cleanup();
    }

    /**
     * When created, closes the current design in the split view for this window's planning mode.
     */
    @Override
    public void onCreated() {
        DesignSwitcher switcher = new DesignSwitcher(getSplitView());
        switcher.closeDesign(getPlanningMode());
    }

    /**
     * After the inherited layout load, opens a plot for each supported, open target that findPlot
     * cannot find. A target that already has a plot does not get a second one.
     */
    @Override
    public void loadLayout() {
        super.loadLayout();

        ArrayList<HwTarget> targets = DeviceUtils.getTargets();
        for (HwTarget target : targets) {
            if (target.isSupported() && target.isOpen()) {
                HardwareTargetView plot = getDashboardLayout().findPlot(target);
                if (plot == null) {
                    getDashboardLayout().openPlot(target);
                }
            }
        }
    }

    /**
     * Checks whether the target shown in the active view is closed and, if so,
     * asks the user to open it, closing previously open targets first when
     * more than one target may not be open at a time.
     *
     * @return false if the user declined, true otherwise
     */
    public boolean confirmOpenTarget() {
        // The active view is cast to HardwareTargetView. A null active view, or a target that is
        // already open, skips every prompt and returns true.
        HardwareTargetView targetView = (HardwareTargetView) getDashboardLayout().getActiveView();
        if ((targetView != null) && (!targetView.getTarget().isOpen())) {
            ArrayList<HwTarget> targets = DeviceUtils.getTargets();
            // In multi-target mode, or when no targets are known, a plain confirmation is shown.
            // Otherwise every target from getTargets() is closed, in list order, before the view's
            // target is reopened.
            if (!FeatureFlags.isSingleTargetMode() || targets.size() == 0) {
                // A result of 0 counts as consent and reopens the target by its id; any other
                // result returns false and opens nothing.
                int openTarget = HOptionPane
                        .showMessageOfType(
                                targetView,
                                "'" + targetView.getTitle() + "' is not open. Ok to open target?",
                                "Open Target",
                                2, 3);
                if (openTarget == 0) {
                    final String id = targetView.getTarget().getTargetId();
                    HwCommands.reopenTarget(id);
                    return true;
                }
                return false;
            } else if (targets.size() > 0) {
                int closeTarget = HOptionPane
                        .showMessageOfType(
                                targetView,
                                "'" + targetView.getTitle() + "' is not open. OK to close a previously open target and then open '" + targetView.getTitle() + "''?",
                                "Open Target",
                                2,
                                3);
                if (closeTarget != 0) {
                    return false;
                }
                // Closes every listed target by id, in list order, before the view's target is
                // reopened. The view's own target is closed too if it is listed.
                for (HwTarget target : targets) {
                    String tname = target.getTargetId();
                    HwCommands.closeTarget(tname);
                }
                final String id = targetView.getTarget().getTargetId();
                HwCommands.reopenTarget(id);
                return true;
            }
        }
        return true;
    }

    /**
     * Sets three static reset flags first, then stops the hardware view's refresh task and the
     * links panel's refresh thread, each only when that view exists.
     */
    public void resetCores() {
        Device.setCoreResetFlag(true);
        LayoutFlags.setResetLayouts(true);
        DeviceUtils.setResetTargets(true);
        if (getHardwareView() != null) {
            getHardwareView().stopRefreshTask();
        }
        if (getHardwareSioLinksView() != null) {
            getHardwareSioLinksView().stopRefreshThread();
        }
    }

    private void onWaveformEvent(ToolBarPanel flow, WaveformView wfv) {
    }

    @Override
    protected void onWaveformOpen(long parentId) {
        // Acts only when this window belongs to the last opened project and is the split view's
        // design view; otherwise the request is ignored. The new waveform view is attached in
        // priority order: a dashboard that already has a waveform window for the key, then a
        // dashboard titled with the key, then a new dashboard for the core, and finally the
        // layout's own ILA waveform area.
        if (getSplitView() != null && getProject().equals(PlanAhead.getInstance().getLastOpenedProject()) &&
            getSplitView().getDesignView() == this) {
            final IlaCoreWaveformView wfv = new IlaCoreWaveformView(this, parentId, 0);
            String name = wfv.getTitle();
            // This key, derived from the waveform title, drives the data lookup, the core lookup
            // and the dashboard matching below.
            String key = DeviceUtils.toIlaKey(name);
            final IlaDataSet data = getProject().getHwSessionMgr().getDataStore().lookupIlaData(key);
            // The title source reads the data's title each time it is asked. It is installed only
            // when the data was found.
            WaveformView.TitleSource ts = new WaveformView.TitleSource() {
                @Override
                public String getTitle5() {
                    return data.getTitle();
                }
            };
            // With no data found, the waveform keeps its own title and gets no status panel.
            if (data != null) {
                wfv.setTitleSource(ts);
                IlaCore core = DeviceUtils.findIlaCore(key);
                IlaStatusPanel toolbar = new IlaStatusPanel(core);
                wfv.setStatusPanel(toolbar);
            }

            boolean foundWFV = false;
            HardwareViewManager dashboard = getDashboardLayout();
            // First pass: the first dashboard that already has a waveform window for the key.
            for (HardwareDashboardView dashboardView : dashboard.dashboards()) {
                if (dashboardView.hasWaveformWindow(key)) {
                    dashboardView.attachWaveform(wfv, key);
                    foundWFV = true;
                    break;
                }
            }
            if (!foundWFV) {
                // Second pass, run only when the first finds nothing: the first dashboard whose
                // title equals the key.
                for (HardwareDashboardView dashboardView : dashboard.dashboards()) {
                    if (dashboardView.getTitle().equals(key)) {
                        dashboardView.attachWaveform(wfv, key);
                        foundWFV = true;
                        break;
                    }
                }
            }
            if (!foundWFV) {
                new ArrayList<>();
                // A new dashboard is made only when an ILA core exists for the key. buildIlaEntry
                // supplies its title and contents as a pair, cast to String and Collection.
                if (DeviceUtils.findIlaCore(key) != null) {
                    Pair2 entry = HardwareDashboardView.buildIlaEntry(key);
                    HardwareDashboardView view = dashboard.createDashboard((String) entry.getFirst(), (Collection) entry.getSecond());
                    view.attachWaveform(wfv, key);
                } else {
                    // Without a core, the waveform goes straight into the layout through
                    // addIlaCoreWaveform instead of into a dashboard.
                    getDashboardLayout().addIlaCoreWaveform(wfv);
                }
            }
        }
    }

    @Override
    public void refreshAllViews() {
        // Delegates only when views is non-null; otherwise it does nothing.
        if (views != null) {
            super.refreshAllViews();
        }
    }

    @Override
    public void updateViewTitles() {
        // Same guard as refreshAllViews: titles are updated only when views is non-null.
        if (views != null) {
            super.updateViewTitles();
        }
    }

    /**
     * Closes server connections first. In single-target mode it closes only the first server whose
     * host equals support; otherwise it closes the active server, passing whether its host equals
     * support. Nothing is closed when no server is active. It then opens the target, sets device
     * IR lengths from indcList, records the server and target in history, loads probe files for
     * designWindow and refreshes all devices.
     */
    public static void openHardwareTarget(final String targetId, final String support, String t, final ArrayList<String> l, final ArrayList<Pair2<String, String>> indcList, final ProjectDesignWindow designWindow) {

        HwServer existing = DeviceUtils.getActiveServer();
        if (existing != null) {
            if (FeatureFlags.isSingleTargetMode()) {
                ServerIterator servers = DeviceUtils.getServers().serverIterator();
                while (servers.hasNext()) {
                    HwServer server = servers.nextServer();
                    // Compares the host with support, so the single-target path closes only
                    // servers on that host. The second argument is always true here.
                    if (server.getHost().equals(support)) {
                        HwCommands.closeServer(server.getUrl(), server.getHost().equals(support));
                        break;
                    }
                }
            } else {
                HwCommands.closeServer(existing.getUrl(), existing.getHost().equals(support));
            }
        }

        HwCommands.openTarget(targetId, support, t, l);

        HwCommands.setDeviceIRLengths(indcList);

        // History stores the server label and the target string built from targetId, the server
        // info for support, t and l.
        String l1 = HwServer.getServerLabel(support);
        HardwareServerHistory.addRecentServer(false, l1, false);
        String target = HwTarget.createTarget(targetId, HwServer.getServerInfo(support), t, l);
        HardwareServerHistory.addRecentHardwareTarget(target, true);
        // Load probe files once the target is opened
        ProgramDeviceAction.loadProbeFiles(designWindow);
        HwCommands.refreshAllDevices();
    }
    /**
     * Runs openHardwareTarget as a non-cancellable dialog task that collects messages while it
     * runs. onClosed stops collecting, shows any messages and then calls the callback. The
     * IR-length list is always passed as null from here.
     */
    public static class OpenTargetDialog extends DesignDialogHandler {
        private final String targetId;
        private final String support;
        private final String t;
        private final ArrayList<String> l;
        private final ProjectDesignWindow designWindow;
        /**
         * May be null, in which case onClosed skips it.
         */
        private final CompletionCallback onFinished;

        public OpenTargetDialog(String targetId, String support, String t, ArrayList<String> l, ProjectDesignWindow designWindow, CompletionCallback onFinished) {
            super();
            this.targetId = targetId;
            this.support = support;
            this.t = t;
            this.l = l;
            this.designWindow = designWindow;
            this.onFinished = onFinished;
        }

        @Override
        public String getDialogTitle() {
            return "Open Hardware Target";
        }

        @Override
        public String getBusyMessage() {
            return "Opening target...";
        }

        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public String getDialogKey() {
            return "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW";
        }

        @Override
        public void runDialogTask() {
            // Makes the current Tcl status non-interactive and calls beginCollecting before the
            // open. onClosed pairs this with stopCollecting.
            TclCommandManager.getCurrentStatus().setInteractive(false);
            beginCollecting(true);
            openHardwareTarget(targetId, support, t, l, null, designWindow);
        }

        @Override
        public void onClosed(int result) {
            // Stops collecting before the messages are shown. The callback runs last, after the
            // message dialog has been shown or skipped.
            stopCollecting();
            showDialogFor(designWindow.getSplitView());
            if (onFinished != null) {
                onFinished.run();
            }
        }

        @Override
        public void showDialogFor(final MainViewManager view) {
            // Shows nothing when no messages were collected. Otherwise any visible earlier dialog
            // in the static DeviceUtils.openTargetDialog is hidden and replaced, so the field
            // holds only the newest dialog.
            if (messageList.hasMessages()) {
                if (DeviceUtils.openTargetDialog != null) {
                    if (DeviceUtils.openTargetDialog.isVisible()) {
                        DeviceUtils.openTargetDialog.setVisible(false);
                        DeviceUtils.openTargetDialog.hide2();
                    }
                }

                // On hide, the field is cleared only if it still points at this dialog. Hiding a
                // replaced dialog therefore never clears its successor; the old dialog is hidden
                // above before the new one is assigned.
                DeviceUtils.openTargetDialog = new OpenDesignMessageDialog(view.getWindow(), view, getDialogKey(), messageList) {
                    @Override
                    public void hide2() {
                        if (DeviceUtils.openTargetDialog != null) {
                            if (DeviceUtils.openTargetDialog.equals(this)) {
                                DeviceUtils.openTargetDialog = null;
                            }
                        }
                        super.hide2();
                    }
                };
                DeviceUtils.openTargetDialog.showCentered();
            }
        }

        @Override
        public boolean shouldShowBusyIcon() {
            return false;
        }

        @Override
        public boolean isDismissible() {
            return true;
        }
    }

    /**
     * Opens the add-probes dialog for the ILA core that matches the waveform's title. The dialog
     * is sized to the waveform view when that size is known and placed at a point remembered on
     * the waveform.
     */
    private void showWaveformPopup(Component source, WaveformView wfv) {
        IlaCore core = DeviceUtils.findIlaCore(DeviceUtils.toIlaKey(wfv.getTitle()));
        AddProbesDialog dialog = new AddProbesDialog(wfv, this, core, false, true);
        dialog.setFocusable(true);
        dialog.setDefaultFocusComponent(dialog.getContent());
        Dimension size = wfv.getViewSize();
        if (size != null) {
            dialog.setPreferredWidth(size.width);
            dialog.setPreferredHeight(size.height);
        }
        Point pt = wfv.getLastPoint();
        // Only the first popup computes a point; later popups reuse the stored point, so the
        // dialog reopens where the first one was placed.
        if (pt == null) {
            // first popup: place it right of the source, vertically centred
            Point tmp = source.isShowing() ? source.getLocation() : wfv.getLocation();
            // Example: a source 40 wide and 20 high at (10, 5) gives (50, 15). When the source is
            // not showing, the waveform's own location is the base instead.
            tmp.translate(source.getWidth(), source.getHeight() / 2);
            wfv.setLastPoint(tmp);
            pt = tmp;
        }
        // The stored point is taken relative to the waveform and turned into screen coordinates by
        // adding the waveform's screen location; showClamped receives that sum.
        Point relPt = wfv.getLocationOnScreen();
        dialog.showClamped(pt.x + relPt.x, pt.y + relPt.y);
    }

    /**
     * Delegates to hasOpenSioWindows, so both methods give the same result for the same state.
     */
    public static boolean hasSioWindowOpen(ProjectDesignWindow designWindow) {
        return hasOpenSioWindows(designWindow);
    }

    /**
     * True only with at least one active target and either the scans view or the links view in the
     * layout registry. With no active targets, the registry is not checked.
     */
    public static boolean hasOpenSioWindows(ProjectDesignWindow designWindow) {
        return DeviceUtils.countActiveTargets() > 0 &&
            (designWindow.getSplitView().getLayoutRegistry().containsView(ViewType2.HARDWARE_SIO_SCANS) ||
                designWindow.getSplitView().getLayoutRegistry().containsView(ViewType2.HARDWARE_SIO_LINKS));
    }

    /**
     * getDesignPanel and getDocumentArea both return the dashboard layout that getDashboardLayout
     * casts.
     */
    @Override
    public WorkspaceView getDesignPanel() {
        return getDashboardLayout();
    }

    @Override
    public ui.views.workspace.DocumentArea getDocumentArea() {
        return getDashboardLayout();
    }

    /**
     * Built through createDesignPanel, so the document area is also a HardwareViewManager.
     */
    @Override
    protected ui.views.workspace.DocumentArea createDocumentArea() {
        return createDesignPanel();
    }
}

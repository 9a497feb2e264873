package ui.views.hardware;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.bdcmd.HwCommands;
import ui.data.DataTransferUtils;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.LabData;
import ui.data.labtools.LinkEntry;
import ui.data.labtools.LinkEntryIterator;
import ui.data.labtools.LinkIterator;
import ui.data.labtools.ServerIterator;
import ui.data.labtools.axi.AxiItem;
import ui.data.labtools.chart.ChartDevice;
import ui.data.labtools.chart.ChartSeriesIterator;
import ui.data.labtools.chart.ChartSource;
import ui.data.labtools.cfgmem.BitLookup;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtCommon;
import ui.data.labtools.gt.GtCommonIterator;
import ui.data.labtools.gt.GtCommonSet;
import ui.data.labtools.sio.GtGroup;
import ui.data.labtools.gt.GtGroupIterator;
import ui.data.labtools.gt.GtIterator;
import ui.data.labtools.gt.GtSet;
import ui.data.labtools.gt.GtTracker;
import ui.data.labtools.sio.GtUpdate;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.gt.IbertCore;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.HbmLookup;
import ui.data.labtools.hbm.HbmMcItem;
import ui.data.labtools.pcie.PcieLinkData;
import ui.data.labtools.pcie.PcieLinkIterator;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.softmc.SoftmcDevice;
import ui.data.labtools.vio.HwVio;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.gtprops.NoSioDialog;
import ui.dlg.gtprops.OpenScanPlotsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.menu.HardwareMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.ImageRepaintObserver;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.ViewType2;
import ui.views.listitems.ChartView;
import ui.views.listitems.UnitUtils;
import ui.views.calibration.HardwareDashboardView;
import ui.views.mig.MigDashboardView;
import ui.views.hardware.model.HardwareRow;
import ui.views.hardware.model.HardwareTreeModel;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.sioscan.chart.TickMath;
import ui.views.workspace.HardwareViewManager;
import ui.resources.help.Descriptions;

/**
 * Tree table listing hardware servers, targets, devices and their debug cores.
 */
public class HardwareTreeTable extends ScrollableTreePanel {

    /** Last node whose <code>mousePressed()</code> event gets triggered */
    private HardwareRow selectedNode;
    /**
     * True after updateFlags found at least one device row and no ILA, VIO, isPcieRow, AXI or data
     * sample row.
     */
    private boolean onlyCores = false;

    /**
     * Set true if the hardware tree contains any GT row.
     */
    private boolean hasCoreSelection = false;

    /**
     * Enabled state of the first GT row found in the hardware tree.
     */
    private boolean coreSelectionFlag = false;

    /**
     * An action setting up on what happen if the Remove Configuration Memory
     * device popup item is selected.
     */
    private AbstractAction removeDeviceAction;

    /** Configuration Memory Devices added to this table. */
    private ArrayList<ConfigMemory> configMemoryDevices;

    /** Set true if any core is flagged. */
    private boolean anyCoreFlag = false;

    /**
     * Devices that support a configuration memory device but have none
     * attached.
     */
    private ArrayList<HwDevice> unboundBootCores = new ArrayList<>();

    /** Reference to the toggle button for observing its state. */
    private JideButton toggleButton;

    /**
     * syncToggleState reads this button whenever GT tracking is enabled, so it must be set before
     * resize or viewport events arrive.
     */
    public void setToggleButton(JideButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    /**
     * Standard constructor.
     * 
     * @param pw
     *            the owning design window.
     */
    public HardwareTreeTable(ProjectDesignWindow pw) {

        super(pw, true, PAResource.HardwareTreePanel_HARDWARE_TREE_TABLE);
        String defaultTitle = "Hardware tree table";
        createModel();

        reloadRows(); // Set the initial column widths.

        // Synchronize the toggle state when the viewport changes.
        final JViewport vp = ComponentUtils.getViewport(table3);
        // Without a viewport, only the resize listener keeps the toggle state in step.
        if (vp != null) {
            vp.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    syncToggleState();
                }
            });
        }
    }

    @Override
    protected SortableTable createTable() {

        table3 = new FilterableTreeTable(getResource()) {
            @Override
            public String getLabel() {
                return "HARDWARE_TREE_TABLE_COLUMNS"; //NON-NLS
            }

            @Override
            public TableCellRenderer createColumnRenderer(int col) {
                // Column 0: Adds a type or instance suffix to the name.
                if (col == 0) {
                    return new NameSuffixRenderer(HardwareTreeTable.this);
                }
                // Column 1: Shows the status icon
                else if (col == 1) {
                    return new IconCellRenderer();
                }

                return super.createColumnRenderer(col);
            }

            /**
             * Double clicks on supported nodes are not passed on to the
             * default mouse event handler.
             *
             * {@inheritDoc}
             */
            @Override
            protected void handleMouseEvent(MouseEvent event) {
                // A double-click press on a supported row returns here, so the default handler
                // never sees it. Every other event, including double clicks on other rows, is
                // passed on.
                if (isDoubleClickEnabled() && (event.getClickCount() == 2) && (event.getID() == MouseEvent.MOUSE_PRESSED)) {
                    int row = rowAtPoint(event.getPoint());
                    SelectableObject objectAt = HardwareTreeTable.this.getObjectAtView(row);
                    if (HardwareTreeTable.this.isSupportedNode(objectAt)) {
                        return;
                    }
                }

                super.handleMouseEvent(event);
            }
        };

        // Remember the pressed row
        table3.addMouseListener(new MousePressHandler());

        // Observe component size changes and synchronize the toggle button
        // state when resized.
        table3.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                syncToggleState();
            }
        });

        setupDragAndDrop();
        return table3;
    }
    
    private void setupDragAndDrop() {
        // Enable drag and drop support:
        table3.setDragEnabled(true);
        table3.setTransferHandler(new TransferHandler() {
            
            @Override
            public int getSourceActions(JComponent c) {
                return COPY_OR_MOVE;
            }
            
            @Override
            protected Transferable createTransferable(JComponent c) {
                Set<SelectableObject> objs = new HashSet<>();
                String text = "";
                // Selected objects go into a set, so duplicates collapse and the set has no fixed
                // order. The names are joined by single spaces, e.g. objects named "a" and "b"
                // give "a b", with no leading or trailing space.
                for ( SelectableObject so : selectionState.getSelectedObjects() ) {
                    objs.add(so);
                    if ( text.length() > 0 ) text = text + " ";
                    text = text + so.getName();
                }
                return new DataTransferUtils.SelectionTransferable(text, objs);
            }
            
            @Override
            protected void exportDone(JComponent source, Transferable data, int action) {

            }
            @Override
            public boolean canImport(TransferHandler.TransferSupport support) {
                // The table acts only as a drag source: it refuses every import, and importData
                // returns that same false.
                return false;
            }
            @Override
            public boolean importData(TransferHandler.TransferSupport support) {
                return canImport(support);
            }            
    });
    }

    /**
     * Add hardware-specific entries to the popup menu for the hardware tables.
     *
     * @param popup
     *            menu to which entries are added
     */
    @Override
    protected void populateMenu(JPopupMenu popup) {

        // Create a Hardware Menu Populator object.
        HardwareMenu menuPopulator = new HardwareMenu(source, getAllObjects());

        // Add "Properties" entry at the top of the popup menu
        popup.add(menuPopulator.getPropertiesMenuItem());

        // Entries below Properties depend on the kind of the last pressed row. With no pressed
        // row, only Properties and the Serial I/O section below can appear.
        if (selectedNode != null) {
            // Add all JTAG Server specific menu items
            if (selectedNode.isServerRow()) {

                popup.addSeparator();

                popup.add(menuPopulator.getRefreshServer());
                popup.add(menuPopulator.getAddXvcTarget());
                popup.add(menuPopulator.createHardwareTargetItem());
                popup.add(menuPopulator.getCloseServer());

                popup.addSeparator();

                popup.add(menuPopulator.getShowBusPlot());
            } 
            
            // Add all Target specific menu items
            else if (selectedNode.isTargetRow()) {

                popup.addSeparator();
                popup.add(menuPopulator.getRefreshTarget());
                popup.add(menuPopulator.getCloseTarget());
                
                if(((HwTarget)selectedNode.getObject()).isVirtual()) {
                    popup.add(menuPopulator.getDeleteItem());
                }
                popup.add(menuPopulator.getOpenTarget());
                
                popup.addSeparator();
                popup.add(menuPopulator.getShowBusPlot());
            }
            //
            // Devices
            //
            else if (selectedNode.isDeviceRow()) {
                popup.addSeparator();
                // init a core object
                HwDevice selectedCore = getSelectedCore();
                // Virtual debug cores have limitations, several menu items are
                // not offered for them.
                boolean isDebug = selectedCore.getTarget().isVirtual();
                boolean showRefreshAutoModeItem = false;
                if (selectedCore.canProgram()) {
                    if (!isDebug) {
                        popup.add(menuPopulator.getProgramFpga());
                        popup.add(menuPopulator.getVerifyDevice());

                        boolean hasIlaEntries = false;
                        // Now, search to see if an ILA item exists
                        LinkEntryIterator iter = getSelectedCore().getLinkEntries();
                        while (iter.hasNext()) {
                            LinkEntry entry = iter.next();
                            if (entry.isIla()) {
                                hasIlaEntries = true;
                                break;
                            }
                        }

                        // Show Bus Plot is added here with the ILA entries, and
                        // showRefreshAutoModeItem keeps it from being added a second time further
                        // down.
                        if (hasIlaEntries) {
                            popup.add(menuPopulator.getRunTrigger());
                            popup.add(menuPopulator.getTriggerImmediate());
                            popup.add(menuPopulator.getStopTrigger());
                            popup.add(menuPopulator.getEnableAutoRetrigger());
                            popup.add(menuPopulator.getDisableAutoRetrigger());
                            popup.add(menuPopulator.createUserDefinedDebugProbeItem());
                            showRefreshAutoModeItem = true;

                            popup.add(menuPopulator.getShowBusPlot());
                            popup.addSeparator();
                        }
                    }
                }

                if (selectedCore.hasIbertConfig() && !isDebug) {
                    popup.addSeparator();
                    popup.add(menuPopulator.getConfigIbertGtr());
                }

                if (!isDebug) {
                    popup.add(menuPopulator.getRefreshDevice());
                }

                // Add it here, if it hasn't been added above
                if (!showRefreshAutoModeItem) {
                    popup.addSeparator();
                    popup.add(menuPopulator.getShowBusPlot());
                }
                
                // Configuration memory section
                if (selectedCore.hasConfigMemory()) {
                    popup.addSeparator();
                    popup.add(menuPopulator.getAddConfigMemory());

                    // Boot device item, described by the attached memory device
                    ResourceMenuItem bootDevice = menuPopulator.getBootDevice();
                    final ConfigMemory configMemory = selectedCore.getConfigMemory();
                    String description;
                    if (configMemory != null) {
                        description = "Boot device " + selectedCore.getDeviceName() //NON-NLS
                        + " from the attached Configuration Memory Device "  + configMemory.getConfigName(); //NON-NLS
                    }
                    else {
                        description = "Boot device " + selectedCore.getDeviceName() //NON-NLS
                        + " from the Configuration Memory Device"; //NON-NLS
                    }
                    // The boot item's text is set whether or not the item is added; on a virtual
                    // target it is left out.
                    bootDevice.setKeyText(description);
                    if (!isDebug) {
                        popup.add(bootDevice);
                    }
                }

                // BBR section
                if (BitLookup.supportsBbr(selectedCore) && !isDebug) {
                    popup.addSeparator();
                    popup.add(menuPopulator.getBbrProgramming());
                    popup.add(menuPopulator.getClearBbrKey());

                    popup.addSeparator();
                    popup.add(menuPopulator.getEfuseProgramming());
                }
            }

            //
            // ILA cores
            //
            else if (selectedNode.isIlaRow()) {

                popup.addSeparator();
                popup.add(menuPopulator.getRunTrigger());

                popup.add(menuPopulator.getTriggerImmediate());

                popup.add(menuPopulator.getStopTrigger());
                popup.add(menuPopulator.getEnableAutoRetrigger());
                popup.add(menuPopulator.getDisableAutoRetrigger());
                popup.add(menuPopulator.createUserDefinedDebugProbeItem());

                popup.add(menuPopulator.getShowBusPlot());

                popup.addSeparator();
                menuPopulator.populateSelectMenu(popup);
            }
            //
            // VIO Cores
            //
            else if (selectedNode.isVioRow()) {

                popup.addSeparator();
                popup.add(menuPopulator.getRefreshVioInputs());
                popup.add(menuPopulator.getRefreshVioInputsOutputs());

                popup.addSeparator();
                popup.add(menuPopulator.getResetVioActivity());

                popup.addSeparator();
                popup.add(menuPopulator.getCommitVioOutputs());
                popup.add(menuPopulator.getResetVioOutputs());

                popup.addSeparator();
                menuPopulator.populateSelectMenu(popup);
            }
            //
            // Serial links
            //
            else if (selectedNode.isPcieRow()) {
                popup.addSeparator();

                popup.add(menuPopulator.getCreateSioLinks());
                popup.add(menuPopulator.getAutoDetectSioLinks());

                popup.addSeparator();
                popup.add(menuPopulator.getHardwareSioLinksWindow());
                popup.add(menuPopulator.getHardwareSioScansWindow());
            }
            //
            // System Monitor
            //
            else if (selectedNode.isChartRow()) {
                // Make the selected sysmon the current chart device
                ChartView.setChartDevice((ChartDevice) selectedNode.getObject());

                popup.addSeparator();
                popup.add(menuPopulator.getRefreshSysmon());
                ResourceMenu jtagScanRateMenu = menuPopulator.getJtagScanRateMenu();
                // The scan rate menu is adjusted to this device's delay before it is added.
                UnitUtils.applyDelayOption((ChartDevice)selectedNode.getObject(), jtagScanRateMenu);
                popup.add(menuPopulator.getJtagScanRateMenu());

                popup.addSeparator();
                menuPopulator.populateSelectMenu(popup);
            }
            //
            // HBM
            //
            else if (selectedNode.isHbmRow()) {
                final HbmDevice hbm = (HbmDevice)selectedNode.getObject();
                popup.addSeparator();

                popup.add(menuPopulator.getRefreshHbm());

                popup.addSeparator();
                menuPopulator.populateSelectMenu(popup);
            }
            //
            // HBM MC
            //
            else if (selectedNode.isHbmMcRow()) {
                popup.addSeparator();

                popup.add(menuPopulator.getRefreshHbmMc());

                popup.addSeparator();
            }
            //
            // DATASAMPLER
            //
            else if (selectedNode.isDataSampleRow()) {
                DataSample dataSample = (DataSample)selectedNode.getObject();
                // Invalid data samples get no extra entries.
                if (dataSample.isInvalid() || !dataSample.isValid()) {
                }
                else {
                    popup.addSeparator();
                    final ResourceMenuItem startAutoRefresh = menuPopulator.getStartAutoRefresh();
                    final boolean runStopMode = dataSample.isStopped();
                    // Start is enabled only when the sample is stopped and Stop only when it is
                    // not, so exactly one of them can be used.
                    startAutoRefresh.setEnabled(runStopMode);
                    popup.add(startAutoRefresh);

                    final ResourceMenuItem stopAutoRefresh = menuPopulator.getStopAutoRefresh();
                    stopAutoRefresh.setEnabled(!runStopMode);
                    popup.add(stopAutoRefresh);

                    popup.addSeparator();
                    popup.add(menuPopulator.getOpenHardwareDashboard());
                }
            }
            //
            // DDR MC

            else if (selectedNode.isDdrMcRow()) {
                final DdrMcDevice ddrmc = (DdrMcDevice)selectedNode.getObject();
                if (ddrmc.isInvalid()) {
                    // I'm an invalid Ddr mc
                }
                else {
                    popup.addSeparator();
                    final ResourceMenuItem refreshDdrmc = menuPopulator.getRefreshDdrmc();
                    refreshDdrmc.setEnabled(true);
                    popup.add(refreshDdrmc);

                    popup.addSeparator();
                    popup.add(menuPopulator.getOpenHardwareDashboard());
                }
            }
            //
            // SOFTMC debugger
            //
            else if (selectedNode.isSoftmcRow()) {
                final SoftmcDevice softmc = (SoftmcDevice)selectedNode.getObject();
                if (softmc.isInvalid()) {
                    // I'm an invalid soft mc
                }
                else {
                    popup.addSeparator();
                    final ResourceMenuItem refreshSoftmc = menuPopulator.getRefreshSoftmc();
                    refreshSoftmc.setEnabled(true);
                    popup.add(refreshSoftmc);

                    popup.addSeparator();
                    popup.add(menuPopulator.getOpenHardwareDashboard());
                }
            }
            //
            // Configuration memory devices
            //
            else if (selectedNode.isConfigRow()) {

                // The remove item is offered even on virtual targets; programming and readback are
                // not.
                ResourceMenuItem removeDeviceItem = new ResourceMenuItem(getRemoveDeviceAction(), (Resource2) null);
                popup.add(removeDeviceItem);

                final HwDevice dev = ((ConfigMemory)selectedNode.getObject()).getDevice();
                final boolean isDebug = dev.getTarget().isVirtual();
                if (!isDebug) {
                    popup.addSeparator();
                    popup.add(menuPopulator.getProgramConfigMemory());
                    if (FeatureFlags.isReadbackEnabled()) {
                        popup.add(menuPopulator.getReadbackConfigMemory());
                    }
                }
            }
            //
            // PCIe Debug
            //
            else if (selectedNode.isPcieDebugRow()) {
                popup.addSeparator();
                popup.add(menuPopulator.getResetPcie());

                popup.addSeparator();
                popup.add(menuPopulator.getRefreshPcie());
                popup.add(menuPopulator.getHardwarePcieDebugger());
            }
        }

        // This section depends on the whole selection, not on the last pressed row, so it can
        // appear under any row or with none.
        if (HardwareSioUtils.hasAnySioFlag(selectionState)) {
            if (TickMath.hasTicks(selectionState)) {
                popup.addSeparator();
                popup.add(menuPopulator.getHardwareSioRealTimeScansWindow());
            }

            popup.addSeparator();
            popup.add(menuPopulator.getCommitSioProperties());
            popup.add(menuPopulator.getRefreshSioObjects());

            popup.addSeparator();
            menuPopulator.populateExtraMenu(popup);
            popup.addSeparator();

        }
    }
    
    public AbstractAction getRemoveDeviceAction() {
        // The action is created once and then reused. Its enabled state is computed only at
        // creation, from whether getAllObjects was non-empty, and later calls do not update it.
        if (removeDeviceAction==null) {
            removeDeviceAction = new AbstractAction("Remove Configuration Memory Device")
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    removeSelectedDevices();
                }
            };
            removeDeviceAction.putValue(Action.SHORT_DESCRIPTION, "Remove Configuration Memory Device");
            String defaultDescription = "Remove selected configuration memory device";
            removeDeviceAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PAResource.HardwareTreePanel_REMOVE_SELECTED_CONFIGURATION_MEMORY)); //NON-NLS
            // The Delete key binding fires on key release, as the third argument of getKeyStroke
            // requests.
            removeDeviceAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
            removeDeviceAction.setEnabled(!getAllObjects().isEmpty());
        }
        return removeDeviceAction;
    }
    public void addConfigMemory(final ConfigMemory device) {
        // A null device is ignored. The list is created on first use, and the same device can be
        // added more than once.
        if (device == null ) {
            return;
        }

        if ( configMemoryDevices == null ) {
            configMemoryDevices = new ArrayList<>();
        }

        configMemoryDevices.add(device);
    }
    
    public void removeConfigMemory(final ConfigMemory device) {
        Integer rowIndex = getObjectIndex(device);
        if ( rowIndex != null ) {
            // getObjectIndex gives a view index, and getActualRowAt maps it to the model row,
            // because sorting or filtering can make the two differ. A null index means the object
            // has no row and nothing is removed.
            rowIndex = table3.getActualRowAt(rowIndex);
            treeModel.removeRow(rowIndex);
        }
    }

    /**
     * Removes selected Configuration Memory Devices from the hardware tree.
     */
    public void removeSelectedDevices() {

        // Only ConfigMemory objects are acted on. Each one is deleted through a command on its
        // owning device, and objects of other types are passed over.
        for (Object object : getAllObjects()) {

            if (object instanceof ConfigMemory) {
                ConfigMemory device = (ConfigMemory) object;
                HwCommands.deleteCfgMem(device.getDevice());
            }
        }

        // Reset last clicked node
        selectedNode = null;
        // The last pressed row is cleared so a later popup doesn't build entries for a row that
        // may be gone. The selection is then cleared with this table as the source.
        getSelectionState().clearSelection(this);
    }

    /**
     * removes a given data sample object from the hardware tree.
     * 
     * @param sample
     *            data sample to remove
     */
    public void removeDataSample(final DataSample sample) {
        
        Integer rowIndex = getObjectIndex(sample);
        if ( rowIndex != null ) {
            // Same view-to-model mapping as in removeConfigMemory.
            rowIndex = table3.getActualRowAt(rowIndex);
            treeModel.removeRow(rowIndex);
        }
    }

    public void removeHbm(final HbmDevice hbm) {
        
        Integer rowIndex = getObjectIndex(hbm);
        if ( rowIndex != null ) {
            // Same view-to-model mapping as in removeConfigMemory.
            rowIndex = table3.getActualRowAt(rowIndex);
            treeModel.removeRow(rowIndex);
        }
    }
    
    public void removeObjectRow(final SelectableObject item) {
        Integer rowIndex = getObjectIndex(item);
        if ( rowIndex != null ) {
            // Same view-to-model mapping as in removeConfigMemory.
            rowIndex = table3.getActualRowAt(rowIndex);
            treeModel.removeRow(rowIndex);
        }
    }
    
    /**
     * Creates the underlying table model for this table. Contains no entries.
     */
    private void createModel() {
        ArrayList<HardwareRow> elements = new ArrayList<HardwareRow>();
        setTreeModel(new HardwareTreeModel(elements));
    }

    /**
     * Adds sub-nodes for a server and all of its children
     *
     * @param server
     *            server whose tree is being added
     */
    private void addTargetSubtree(HwServer server) {

        // Add this hardware server node to the tree
        HardwareRow serverNode = addTargetNode(server);

        // Now, add sub-nodes for each Target for this server.
        LinkIterator allTargets = server.getTargets();
        while (allTargets.hasNext()) {

            // Get a hardware Target device object.
            HwTarget targetDev = allTargets.nextTarget();

            // Add this Target node to the tree
            addRouteNode(server, targetDev);

            // Now, add sub-nodes for each device (FPGA) for this Target.
            DeviceIterator allDevices = targetDev.getDevices();
            // Rows for each device are added in a fixed order: the device, its sysmon charts, its
            // link entry cores, its PCIe links, then its configuration memory.
            while (allDevices.hasNext()) {
                HwDevice device = allDevices.nextDevice();

                // Add this FPGA node to the tree
                addCoreNode(targetDev, device);

                // A device that supports a configuration memory but has none attached is
                // remembered here. bootFirstUnboundCore later uses the first of these, and
                // rebuildTree empties the list before each scan.
                if ((device.hasConfigMemory()) && (device.getConfigMemory() == null)) {
                    unboundBootCores.add(device);
                }

                // Add chart link if one exists
                if (FeatureFlags.isSysmonEnabled() && device.hasChartSource()) {
                    ChartSource chSrc = device.getChartSource();
                    if (chSrc != null) {
                        ChartSeriesIterator iter = chSrc.getSeries();
                        while (iter.hasNext()) {
                            ChartDevice chDevice = iter.nextChartDevice();
                            addChartNode(device, chDevice);
                        }
                    }
                }
                
                if (device.hasLinkEntries()) {
                    // Set current device if it is not set.
                    if (DeviceUtils.getCurrentDevice() == null) {
                        // When no device was current before the rebuild, the first device in scan
                        // order that has link entries becomes current.
                        DeviceUtils.setCurrentDevice(device);
                    }

                    LinkEntryIterator iter = device.getLinkEntries();
                    while (iter.hasNext()) {
                        LinkEntry entry = iter.next();
                        if (entry.isIla() && entry.getIla() != null) {
                            // Add a core sub-node for this ILA core
                            addIlaNode(device, entry.getIla());
                        }
                        else if (entry.isVio() && entry.getVio() != null) {
                            addBoardNode(device, entry.getVio());
                        }
                        // Create an IBERT Tree Node
                        else if (entry.isGroup() && entry.getGroup() != null) {
                            // Now, check to see if this core has groups with GTs and/or GT-commons.
                            GtGroupIterator childGroups = entry.getGroup().getGroups();
                            // The group's own row is added only when the group has child groups.
                            // The subsystem rows below are placed under the row that getRowFor
                            // finds for the group, which is the one added here.
                            if (childGroups.hasNext()) {
                                // Add a sub-node for this core
                                addPcieDebugNode(device, entry.getGroup());
                            }

                            while (childGroups.hasNext()) {
                                GtGroup childGroup = childGroups.nextGroup();
                                addSubsystemNode(entry.getGroup(), childGroup);

                                // Check to see if we can add sub-nodes for GTs.
                                GtIterator gts = childGroup.getGts();
                                // Within each group, GT rows are added before GT common rows.
                                while (gts.hasNext()) {
                                    addFieldNode(childGroup, gts.nextGt());
                                }

                                // Check to see if we can add sub-nodes for Gt Common.
                                GtCommonIterator commons = childGroup.getCommons();
                                while (commons.hasNext()) {
                                    addLaneNode(childGroup, commons.nextCommon());
                                }
                            }
                        }
                        else if (entry.isDdrMc() && entry.getDdrMc() != null) {
                            addDdrMcNode(device, entry.getDdrMc());
                        }
                        else if (entry.isSoftmc() && entry.getSoftmc() != null) {
                            addSoftmcNode(device, entry.getSoftmc());
                        }
                        else if (entry.isAxi() && entry.getAxi() != null) {
                            addAxiNode(device, entry.getAxi());
                        }
                        else if (entry.isHbm() && entry.getHbm() != null) {
                            HbmDevice hbmDevice = entry.getHbm();
                            // An HBM device is shown unless it is MC-only and disabled.
                            if (!hbmDevice.isMcOnly() || (hbmDevice.isEnabled())) {
                            addHbmNode(device, hbmDevice);

                        }
                    }    
                        else if (device.isDebuggable() && AppEnvironment.isPcieDebugEnabled() && entry.isPcieDebug()) {
                            addPcieDebugNode(device, entry.getPcieDebug());
                        }
                        else if (entry.isSample()) {
                            // Add the sample entry to the device.
                            addSampleNode(device, entry.getSample());

                        }

                    }

                    // Now, insert the PCIe links that belong to this device.
                    PcieLinkIterator pcieIter = DeviceUtils.getPcieLinks();
                    // The PCIe link list is global, so each link is matched against both the
                    // current target and the current device. This only runs for devices that have
                    // link entries.
                    while (pcieIter.hasNext()) {
                        PcieLinkData link = pcieIter.nextLink();
                        HwTarget linkTarget = link.getTarget();
                        if (linkTarget != null && linkTarget.equals(targetDev)) {
                            HwDevice linkDevice = link.getDevice();
                            if (linkDevice != null && linkDevice.equals(device)) {
                                addPcieLinkNode(device, link);
                            }
                        }
                    }
                }

                // Get config memory device of this device
                ConfigMemory configDevice = device.getConfigMemory();
                if ( configDevice != null ) {
                    addConfigNode( device, configDevice );
                }
            }
        }
        // Called once the whole server subtree has been added.
        serverNode.setAdjusting(false);
    }

    

    /**
     * Rebuilds the tree from scratch.
     */
    public void rebuildTree() {
        // Rows and the list of unbound boot devices are emptied first, so nothing from the
        // previous scan survives.
        treeModel.clear();
        // Clear out the junk from last scan
        unboundBootCores.clear();

        // In multi-server mode every non-null server gets its own subtree; otherwise only the
        // current server is shown.
        if (FeatureFlags.isMultiServerEnabled()) {
            ServerIterator it = DeviceUtils.getServers().getIterator();
            while (it.hasNext()) {
                HwServer server = it.nextServer();
                if (server != null) {
                    addTargetSubtree(server);
                }
            }
        }
        else {
            // Return if there is no current server.
            HwServer server = DeviceUtils.getCurrentServer();
            if (server == null) {
                // Returning here skips refresh, expandAll and updateFlags, so the tree stays empty
                // and the flags keep their earlier values.
                return;
            }

            addTargetSubtree(server);
        }

        // Every node is expanded after a rebuild; reloadTree collapses the tree and restores its
        // state afterwards.
        treeModel.refresh();
        table3.expandAll();
        updateFlags();
    }

    @Override
    public void reloadRows() {
        // Resize the Name column
        TableColumn tc = JTableUtils.getTableColumnByIndex(table3, 0);
        if (tc != null)  {
            // Preferred widths pass through scaleFloat, so 250 and 150 are the widths before
            // scaling. A column that isn't found is skipped.
            tc.setPreferredWidth(ComponentUtils.scaleFloat(250.f));
        }

        // Set the second column's preferred width
        tc = JTableUtils.getTableColumnByIndex(table3, 1);
        if (tc != null)  {
            tc.setPreferredWidth(ComponentUtils.scaleFloat(150.f));
        }
    }

    //
    // Cleans up the tree table
    //
    @Override
    public void onCleanup() {
        treeModel.clear();
    }

    
    //
    // Returns true is table is empty
    //
    @Override
    public boolean isEmpty() {
        return treeModel.getRowCount(true) == 0;
    }

    /**
     * Updates all flags in the hardware tree caching table
     */
    public void updateFlags() {

        // Init flags
        boolean hasAnyCores = false;
        boolean hasOtherObjects = false;
        this.anyCoreFlag = false;

        for (Object tnode : treeModel.getRows()) {
            if ( !( tnode instanceof HardwareRow ) ) continue;
            HardwareRow hwNode = (HardwareRow)tnode;

            // onlyCores needs at least one device row and no ILA, VIO, isPcieRow, AXI or data
            // sample row. The scan goes on past those, so every device row's flag is read.
            if ( hwNode.isDeviceRow() ) {
                hasAnyCores = true;
                // Core is flagged
                this.anyCoreFlag = this.anyCoreFlag || hwNode.isCoreFlagged();
            }
            else if ( hwNode.isIlaRow() || hwNode.isVioRow() || hwNode.isPcieRow() || hwNode.isAxiRow() || hwNode.isDataSampleRow() ) {
                hasOtherObjects = true;
                continue;
            }
        }

        // true only if the tree contains cores and none of the other objects
        this.onlyCores = hasAnyCores && !hasOtherObjects;

        // check the GT rows
        updateSpecialFlags();
        // onFlagsUpdated is an empty hook that runs after both flag passes and before GT updates
        // are checked.
        onFlagsUpdated();

        // Check for GT updates
        source.getHardwareManager().checkGtUpdates(source);
    }

    public void updateSpecialFlags() {

        this.hasCoreSelection = false;
        this.coreSelectionFlag = false;

        for (Object tnode : treeModel.getRows()) {
            if ( !( tnode instanceof HardwareRow ) ) continue;
            HardwareRow hwNode = (HardwareRow)tnode;

            // Only the first GT row is read. coreSelectionFlag reflects that row's enabled state
            // alone and stays false when there is no GT row.
            if ( hwNode.isGtRow() ) {
                this.hasCoreSelection = true;
                this.coreSelectionFlag = hwNode.isGtEnabled();
                break;
            }
        }
    }

    public void onFlagsUpdated() {
    }

    public boolean isOnlyCores() {
        return onlyCores;
    }

    public boolean hasCoreSelectionFlag() {
        return hasCoreSelection;
    }

    public boolean isAnyCoreFlagged() {
        return this.anyCoreFlag;
    }

    public void bootFirstUnboundCore() {
        // Does nothing when the last rebuild found no unbound device; otherwise it only makes the
        // first one current.
        if ( this.unboundBootCores.size() > 0 ) {
            DeviceUtils.setCurrentDevice(this.unboundBootCores.get(0));
        }
    }

    ///////////////////////////////////////////////////
    // Hardware Node Manipulation Methods
    ///////////////////////////////////////////////////

    private HardwareRow addTargetNode(HwServer server) {
        HardwareRow row = new HardwareRow(server, treeModel);
        // A null parent makes the server a top-level row.
        addRowAfter(null, row, true);
        return row;
    }

    private HardwareRow addRouteNode(HwServer targetNode, HwTarget target) {
        HardwareRow row = new HardwareRow(target, treeModel);
        addRowAfter((HardwareRow)getRowFor(targetNode), row, true);
        return row;
    }

    private HardwareRow addCoreNode(HwTarget targetNode, HwDevice device) {
        HardwareRow row = new HardwareRow(device, treeModel);
        addRowAfter((HardwareRow)getRowFor(targetNode), row, true);
        return row;
    }

    private void attachToCore(HwDevice coreNode, HardwareRow row) {
            // Child rows are placed under the row already created for the device, so the device
            // row must be added before any of its cores.
            addRowAfter((HardwareRow)getRowFor(coreNode), row, true);
    }

    private HardwareRow addIlaNode(HwDevice coreNode, IlaCore ila) {
        HardwareRow row = new HardwareRow(ila, treeModel);
        attachToCore(coreNode, row);
        return row;
    }

    private HardwareRow addBoardNode(HwDevice coreNode, HwVio vioCore) {
        HardwareRow row = new HardwareRow(vioCore, treeModel);
        attachToCore(coreNode, row);
        return row;
    }

    private HardwareRow addDdrMcNode(HwDevice coreNode, DdrMcDevice ddrmc) {
        HardwareRow row = new HardwareRow(ddrmc, treeModel);
        attachToCore(coreNode, row);
        return row;
    }

    private HardwareRow addSoftmcNode(HwDevice coreNode, SoftmcDevice softmc) {
        HardwareRow row = new HardwareRow(softmc, treeModel);
        attachToCore(coreNode, row);
        return row;
    }

    private HardwareRow addHbmNode(HwDevice coreNode, final HbmDevice hbm) {
        HardwareRow row = new HardwareRow(hbm, treeModel);
        attachToCore(coreNode, row);

        // For an MC-only device each MC item gets a row under the HBM row, in the order the lookup
        // returns them.
        if (hbm.isMcOnly()) {
            // Add the mc items (unordered) of a mconly device.
            for (HbmMcItem item : HbmLookup.lookup(hbm).getMcItems()) {
                addRowAfter(row, new HardwareRow(item, treeModel));
            }
        }

        return row;
    }

    private HardwareRow addAxiNode(HwDevice coreNode, final AxiItem item) {
        HardwareRow row = new HardwareRow(item, treeModel);
        attachToCore(coreNode, row);
        return row;
    }

    private HardwareRow addSampleNode(HwDevice coreNode, final DataSample sample) {
        HardwareRow row = new HardwareRow(sample, treeModel);
        attachToCore(coreNode, row);
        return row;
    }

    private HardwareRow addPcieDebugNode(HwDevice coreNode, final IbertCore pcieDebug) {
        // The debugger is registered with FilterSettings on every call, before its row is added;
        // group entries from the IBERT branch also pass through here.
        FilterSettings.registerPcieDebugger(pcieDebug);

        HardwareRow row = new HardwareRow(pcieDebug, treeModel);
        attachToCore(coreNode, row);

        return row;

    }

    /**
     * Adds a node to a core node (parent), for a sysmon in the device.
     *
     * @param coreNode
     * @param chDevice
     *      instance of a chart series device.
     * @return the added row.
     */
    private HardwareRow addChartNode(HwDevice coreNode, ChartDevice chDevice) {
        HardwareRow row = new HardwareRow(chDevice, treeModel);
        attachToCore(coreNode, row);

        return row;
    }

    private HardwareRow addPcieLinkNode(HwDevice coreNode, final PcieLinkData pcieLink) {
        HardwareRow row = new HardwareRow(pcieLink, treeModel);
        attachToCore(coreNode, row);

         return row;
    }

    private HardwareRow addConfigNode(HwDevice coreNode, final ConfigMemory configDevice) {
        final HardwareRow row = new HardwareRow(configDevice, treeModel);
        attachToCore(coreNode, row);
        return row;
    }

    
    private HardwareRow addItemNode(HwDevice coreNode, LinkEntry entry) {
        HardwareRow itemNode = new HardwareRow(entry, treeModel);
        attachToCore(coreNode, itemNode);
        return itemNode;
    }

    private HardwareRow addSubsystemNode(IbertCore parentNode, GtGroup group) {
        HardwareRow row = new HardwareRow(group, treeModel);
        addRowAfter((HardwareRow)getRowFor(parentNode), row, true);
        return row;
    }

    /**
     * Adds a GT common node to a group node.
     *
     * @param parentNode  
     *            group node that the new, child node will belong to.
     * @param commonObject  
     *            the GT common shown by the new, child node.
     * @return the added row.
     */
    private HardwareRow addLaneNode(GtGroup parentNode, GtCommon commonObject) {
        HardwareRow laneNode = new HardwareRow(commonObject, treeModel);
        addRowAfter((HardwareRow)getRowFor(parentNode), laneNode, true);
        return laneNode;
    }

    /**
     * Adds a GT node to a group node.
     *
     * @param parentNode
     *            group node that the new, child node will belong to.
     * @param fieldObject
     *            the GT shown by the new, child node.
     * @return the added row.
     */
    private HardwareRow addFieldNode(GtGroup parentNode, Gt fieldObject) {
        HardwareRow fieldNode = new HardwareRow(fieldObject, treeModel);
        addRowAfter((HardwareRow)getRowFor(parentNode), fieldNode, true);
        return fieldNode;
    }

    /**
     * Removes an entire Target sub-tree from the hardware tree.
     *
     * @param target
     *            hardware target object
     */
    public void removeTarget(HwTarget target) {
        HardwareRow node = findRouteNode(target);
        if ( node != null) {
            removeRow(node);
        }
    }

    /**
     * Removes an entire hardware server sub-tree from the hardware tree.
     * @param server 
     *            hardware server object
     */
    public void removeServer(HwServer server) {
        HardwareRow node = (HardwareRow)getRowFor(server);
        if ( node != null ) {
            // The children are cleared before the row itself is removed; removeDevice follows the
            // same order.
            removeRowTree(node);
            removeRow(node);
        }
    }

    /**
     * Locates the node of a given target and clears its subtree.
     *
     * @param route
     *            hardware target object
     * @return targetNode
     */
    public HardwareRow findRouteNode(HwTarget route) {
        // Besides returning the target's row, this clears that row's children. The row itself
        // stays until removeRow is called, as removeTarget does.
        HardwareRow targetNode = (HardwareRow)getRowFor(route);
        if ( targetNode != null ) {
            removeRowTree(targetNode);
        }

        return targetNode;
    }

    /**
     * Removes the node of a given device together with its subtree.
     *
     * @param device
     *            FPGA device object
     */
    public void removeDevice(HwDevice device) {
        HardwareRow coreNode = (HardwareRow)getRowFor(device);
        if ( coreNode != null ) {
            removeRowTree(coreNode);
            removeRow(coreNode);
        }
    }

    /**
     * Removes the sub-node of a given ILA core.
     * 
     * @param ila
     *            ILA core object.
     */
    public void removeIla(IlaCore ila) {
        HardwareRow ilaNode = (HardwareRow)getRowFor(ila);
        if ( ilaNode != null ) {
            removeRow(ilaNode);
        }
    }

    /**
     * Removes the rows of the objects named by a delete event. Each object is also deselected, and
     * with GT tracking on, GT objects are untracked even if they have no row here.
     */
    public void removeSelectedObjects(ObjectDeleteEvent event) {
        List<?> nodes = treeModel.getRows(true);
        if (nodes.isEmpty()) {
            return;
        }

        HashSet<SelectableObject> objects = new HashSet<>();
        for (TclAnyIterator tclIterator = event.getIterator(); tclIterator.hasNext(); ) {
            SelectableObject object = tclIterator.nextAny().toHwObject();
            if ( object != null ) {
                objects.add(object);
                selectionState.deselect(object, this);
            }

            // Remove deleted GT objects from the GT tracker.
            if ( AppEnvironment.isGtTrackingEnabled() && ( object instanceof GtUpdate ) ) {
                GtTracker.getInstance().untrack((GtUpdate)object);
            }
        }

        // Rows are gathered into a set first and removed afterwards, so no removal shifts the
        // indices the scan is still walking.
        HashSet<HardwareRow> removed = new HashSet<>();
        int count = nodes.size();
        for (int i=0; i<count; i++) {
            HardwareRow node = (HardwareRow)nodes.get(i);
            if ( objects.contains(node.getObject()) ) {
                removed.add(node);
            }
        }

        for (HardwareRow node : removed) {
            removeRow(node);
        }
    }

    public void saveTreeState() {
        treeModel.saveState();
    }

    public void reloadTree() {
        // rebuild tree
        treeModel.clear();
        rebuildTree();
        treeModel.collapseAll();
        treeModel.restoreState();
    }

    ///////////////////////////////////////////////////
    // For Flag/None Flag Methods.
    //////////////////////////////////////////////////

    /**
     * Returns the selected hardware device, if the last selected node is a
     * device node.
     *
     * @return HwDevice
     *            returns the hardware core, or null.
     */
    public HwDevice getSelectedCore() {
        HwDevice core = null;
        // selected node != null, ...
        if ( selectedNode != null && selectedNode.isDeviceRow() ) {
            core = (HwDevice)selectedNode.getObject();
        }
        return core;
    }

    /**
     * Returns target object, if the last selected node is a target node.
     *
     * @return HwTarget
     *            returns hardware target object.
     */
    public HwTarget getSelectedRoute() {
        HwTarget target = null;
        // selected node != null, ...
        if ( selectedNode != null && selectedNode.isTargetRow())  {
            target = (HwTarget)selectedNode.getObject();
        }
        return target;
    }

    /**
     * Returns the first other online target under the same server, but only when the given target
     * is the object of the last pressed target row; otherwise it returns null. Every child of a
     * server row is cast to a target, as addRouteNode creates them.
     */
    public HwTarget findSiblingRoute(HwTarget route) {
        HwTarget sibling = null;

        if ( selectedNode != null && selectedNode.isTargetRow()) {
            if ( route == selectedNode.getObject() ) {
                HardwareRow server = (HardwareRow)selectedNode.getParent();
                if ( server.getChildrenCount() > 1 ) {
                    for (int i=0; i<server.getChildrenCount(); i++) {
                        HwTarget nextRoute = (HwTarget)((HardwareRow)server.getChildren().get(i)).getObject();
                        if ( !nextRoute.equals(route) && nextRoute.isOnline() ) {
                            sibling = nextRoute;
                            break;
                        }
                    }
                }
            }
        }

        return sibling;
    }

    /**
     * Returns the server, if the last selected node is a server node.
     *
     * @return HwServer
     *            returns the hardware server.
     */
    public HwServer getSelectedTarget() {
        HwServer server = null;
        // selected node != null, ...
        if ( selectedNode != null && selectedNode.isServerRow()) {
            server = (HwServer)selectedNode.getObject();
        }
        return server;
    }

    /**
     * Refreshes the GTs and GT commons of the visible rows in two calls. Rows whose object equals
     * the lead selection go to the sets refreshed with true, and all other rows go to the sets
     * refreshed with false. With no lead object nothing matches, so every visible GT lands in the
     * second call.
     */
    public void applyDeviceSelection(HardwareView view) {

        final SelectableObject lead = getSelectionState().getSelectedObject();
        GtSet selectedGts = new GtSet();
        GtCommonSet selectedCommons = new GtCommonSet();
        GtSet unselectedGts = new GtSet();
        GtCommonSet unselectedCommons = new GtCommonSet();

        // Gather the GTs and GT commons of the visible rows.
        int rowCount = table3.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            if ( JTableUtils.isRowVisible(table3, i) ) {
                Object node = table3.getRowAt(i);
                if ( node instanceof HardwareRow) {
                    HardwareRow tnode = (HardwareRow)node;
                    if ( tnode.isGtRow() ) {
                        if ( !tnode.getObject().equals(lead) ) {
                            unselectedGts.add((Gt)tnode.getObject());
                        }
                        else {
                            selectedGts.add((Gt)tnode.getObject());
                        }
                    }
                    else if ( tnode.isGtCommonRow() ) {
                        if ( !tnode.getObject().equals(lead) ) {
                            unselectedCommons.add((GtCommon)tnode.getObject());
                        }
                        else {
                            selectedCommons.add((GtCommon)tnode.getObject());
                        }
                    }
                }
            }
        }

        // The view is checked before each refresh, so stopping it between the two calls skips the
        // second one.
        if (view.isRefreshStopped()) {
            return;
        }

        // A call is made only when at least one of its two sets is non-empty.
        if (selectedGts.size() > 0 || selectedCommons.size() > 0) {
            HwCommands.refreshGTs(selectedGts, selectedCommons, true);
        }

        if (view.isRefreshStopped()) {
            return;
        }

        if (unselectedGts.size() > 0 || unselectedCommons.size() > 0) {
            HwCommands.refreshGTs(unselectedGts, unselectedCommons, false);
        }
    }

    /**
     * Updates the GT tracking of the GT rows according to the toggle button,
     * the hardware frame and the visible rows.
     */
    public void syncToggleState() {
        if (!AppEnvironment.isGtTrackingEnabled()) {
            return;
        }

        ViewType2 viewType = ViewType2.HARDWARE;
        GtTracker tracker = GtTracker.getInstance();
        DockableFrame frame = source.getLayoutManager().getFrame(viewType.getName()); //NON-NLS
        // Tracking is switched on only while the hardware frame is shown and not hidden and the
        // toggle button is selected. toggleButton is read here with no null check, so
        // setToggleButton must have run before a resize or viewport event reaches this method with
        // GT tracking enabled.
        boolean isActive = ((frame != null) && frame.isVisible() && (!frame.isHidden()) && toggleButton.isSelected());

        // tree nodes follow
        List<?> rows = treeModel.getRows(true);
        if ( !CollectionUtils.isNotEmpty(rows)) {
            return;
        }

        int rowCount = table3.getRowCount();
        for (int i=0; i<rowCount; i++) {

            boolean active = false;
            // A row counts as active only when tracking is switched on and the row is visible in
            // the table. Every other GT row goes to the release branch below.
            if ( isActive ) {
                active |= JTableUtils.isRowVisible(table3, i);
            }

            Object obj = table3.getRowAt(i);
            if ( obj instanceof HardwareRow ) {
                HardwareRow node = (HardwareRow)obj;
                if ( node.getObject() instanceof GtUpdate) {
                    GtUpdate o = (GtUpdate)node.getObject();

                    String phase;
                    if (o instanceof GtCommon) {
                        phase = ((GtCommon)o).getPhase();
                    }
                    else if (o instanceof Gt) {
                        phase = ((Gt)o).getPhase();
                    }
                    else {
                        // Only GT and GT common objects carry a phase; other GtUpdate objects are
                        // left as they are.
                        continue;
                    }

                    List<String> phases = o.getPhases();

                    if (active) {
                        // Track objects whose phase is not yet active.
                        if ( !phases.contains(phase) ) {
                            o.addPhase(phase);
                            tracker.track(o);
                        }
                    }
                    else {
                        if (phases.contains(phase)) {
                            o.removePhase(phase);
                        }
                        // Stop tracking inactive objects, but keep the
                        // selected ones while the toggle button is selected.
                        boolean selected = (o.equals(selectionState.getSelectedObject()) || o.equals(source.getPropertiesView().getObject()));
                        // An inactive object stays tracked only if it is the selected object or
                        // the properties view object and the toggle button is still selected. In
                        // every other case its phases are reset and it is untracked.
                        if (!selected || !toggleButton.isSelected()) {
                            o.resetPhases();
                            tracker.untrack(o);
                        }
                    }

                }
            }
        }
    }

    public void refreshObject(SelectableObject object) {
        HardwareRow row = (HardwareRow)getRowFor(object);
        if ( row != null ) {
            ((HardwareTreeModel)treeModel).updateRow(row);
        }
    }

    ///////////////////////////////////////////////////
    // Coded Icons
    ///////////////////////////////////////////////////

    /**
     * Provides an icon for this object.
     * 
     * @param object
     *            object for which an icon is wanted; if null, the default icon
     *            for the table is returned.
     * @return an icon for the object.
     */
    @Override
    public Icon getObjectIcon(SelectableObject object) {
        Icon icon = null;
        if ((object != null)) {
            boolean isLocal = false;
            // isLocal is set inside the condition: it is true for a local target and false when
            // the XVC test matched instead. Only these two types take this branch, and it returns
            // directly.
            if ((isLocal = (object.getObjectType() == ObjectType.HW_TARGET))
                    || (object.getObjectType() == ObjectType.HW_TARGET_XVC)) {

                // Determine which target icon to use (xvc vs local)
                HwTarget target = (HwTarget) object;
                ImageIcon baseIcon = (isLocal) ? Icons.HARDWARE_TARGET.getImageIcon() : Icons.HARDWARE_TARGET_XVC.getImageIcon();
                return (target.isOnline()) ? Icons.compose(baseIcon, Icons.TARGET_ONLINE.getOverlay()) : Icons.compose(baseIcon, Icons.TARGET_OFFLINE.getOverlay());
            }

        }

        // Use the default icon if necessary
        if (icon == null) {
            // Reached for null and for every non-target object.
            icon = super.getObjectIcon(object);
        }

        return icon;
    }

    /**
     * Click handler to allow an object dashboard to be opened when clicked upon
     */
    @Override
    protected void onClicked() {
        SelectableObject obj = getLeadObject();

        if (isSupportedNode(obj)) {

            if ( obj instanceof IbertCore ) {
                createSerialLinks(source, obj);
            }
            else if ((obj instanceof DataSample) || (obj instanceof DdrMcDevice) || (obj instanceof SoftmcDevice)) {
                // Each command runs only when it is executable; otherwise the click does nothing.
                CommandHandler ch = source.getCommand(CommandId.OPEN_HARDWARE_DASHBOARD);
                if ( ch.isExecutable() ) ch.execute();
            }
            else if (obj instanceof PcieLinkData) {
                CommandHandler ch = source.getCommand(CommandId.HARDWARE_PCIE_DEBUGGER);
                if ( ch.isExecutable() ) ch.execute();
            }
            else {
                // The number of dashboards picks the action: none opens a new dashboard, exactly
                // one opens it, and more than one shows a menu to choose from.
                Collection<HardwareDashboardView> dashboards = ((HardwareViewManager)source.getDesignPanel()).dashboardsFor(obj);
                if (dashboards.isEmpty()) {
                    // No dashboard has been opened for current item. Create one.
                    CommandHandler ch = source.getCommand(CommandId.NEW_HARDWARE_DASHBOARD);
                    if ( ch.isExecutable() ) ch.execute();
                }
                else if (dashboards.size() == 1) {
                    CommandHandler ch = source.getCommand(CommandId.OPEN_HARDWARE_DASHBOARD);
                    if ( ch.isExecutable() ) ch.execute();
                }
                else {
                    // Multiple dashboards may be opened for the same item,
                    // so just open a menu for the user to pick from.
                    showDashboardMenu(source, dashboards, table3);
                }
            }
        }
    }

    public static void showDashboardMenu(final ProjectDesignWindow window, Collection<HardwareDashboardView> dashboards, final Component parent) {
        final ResourcePopupMenu menu = new ResourcePopupMenu(CommandId.OPEN_HARDWARE_DASHBOARD.getDisplayName(true));

        for (HardwareDashboardView view : dashboards) {
            final ResourceMenuItem item = new ResourceMenuItem(view.getTitle(), Icons.DASHBOARD, (Resource2) null);
            item.setIcon(null);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The item's action command is passed to findDashboard; if no dashboard
                    // matches, the click is ignored.
                    String id = evt.getActionCommand();

                    // Pass back to the dashboard manager to identify and
                    // activate the correct dashboard
                    HardwareDashboardView view = ((HardwareViewManager)window.getDesignPanel()).findDashboard(id);
                    if (view != null) {
                        window.getDesignPanel().activate(view);
                    }
                }
            });
            menu.add(item);
        }

        // The pointer location is in screen coordinates and is converted to the parent's
        // coordinates before the menu is shown there.
        Point pointerInfo = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(pointerInfo, parent);
        ComponentUtils.showPopupAtPoint(menu, parent, pointerInfo);
    }

    public void createSerialLinks(ProjectDesignWindow window, SelectableObject obj) {

        // Three cases are checked in order: a core without links, an empty toolbar, and existing
        // plots.
        if (!FilterSettings.hasLinks()) {
            if (FilterSettings.canCreateLinks()) {
                new NoSioDialog(window, "Create Serial I/O Links", true) //NON-NLS
                .showCentered();
            }
            else {
                HOptionPane.showTranslated(window.getWindow(),
                        "This IBERT core has no links and cannot create any links.", //NON-NLS
                        "Invalid IBERT Core", JOptionPane.WARNING_MESSAGE); //NON-NLS
            }
        }
        else if( window.getToolbar().isEmpty()) {
            // no plots exists
            if (FilterSettings.canCreateScans()) {
                new NoSioDialog(window, "Create Serial I/O Scan or Sweep", false) //NON-NLS
                .showCentered();
            }
            else {
                HOptionPane.showTranslated(window.getWindow(),
                        "This IBERT core has no scan nor sweep. Its link cannot create any scan or sweep.", //NON-NLS
                        "Invalid IBERT Link", JOptionPane.WARNING_MESSAGE); //NON-NLS
            }
        }
        else {
            // At least one plot exists.

            final boolean linked = FilterSettings.isLinkedTo(window);
            final int numScans = FilterSettings.countScans();
            final int numSweeps = FilterSettings.countSweeps();

            // An unlinked core with exactly one scan and no sweeps shows that scan in the
            // unconnected view. The method returns only if that view exists; otherwise it
            // continues to the checks below.
            if (!linked && numScans == 1 && numSweeps==0) {
                // open an unconnected dashboard for the scan plot.
                UnconnectedHardwareView hbs = source.getTopView().getHardwareView();
                if (hbs != null) {
                    HwScan scan = FilterSettings.getSingleScan();
                    if (scan != null && scan.isDisplayable()) {
                        hbs.getDashboardLayout().addScanPlot(FilterSettings.getSingleScan());
                    }
                    else {
                        // must have no scan or be running or cannot be displayed.
                        HOptionPane.showTranslated(window.getWindow(),
                                "There is only one scan. Either this scan has no scan data, scan is still running or it is not displayable.", //NON-NLS
                                "Invalid IBERT scan", JOptionPane.WARNING_MESSAGE); //NON-NLS
                    }
                    return;
                }
            }

            // single needs a linked core and exactly one plot in total, e.g. one scan and no
            // sweeps, or one sweep and no scans. Anything else opens the chooser dialog.
            final boolean single = (linked && ((numScans+numSweeps) == 1));

            if (single) {
                FilterSettings.showScanPlot(source);
            }
            else {
                // let the user choose an existing scan plot.
                new OpenScanPlotsDialog(window).showCentered();
            }
        }
    }

    ///////////////////////////////////////////////////
    // Misc. Methods
    ///////////////////////////////////////////////////

    @Override
    public void cleanup() {
        selectedNode = null;
        super.cleanup();
    }

    boolean isSupportedNode(SelectableObject obj) {
        return obj instanceof IlaCore || obj instanceof HwVio
                || obj instanceof HwDevice  || obj instanceof IbertCore
                || obj instanceof ChartDevice
                || obj instanceof DataSample
                || obj instanceof PcieLinkData
                || ( obj instanceof SoftmcDevice ) || ( obj instanceof DdrMcDevice );
    }

    /**
     * Mouse press handler that remembers the row under the pointer as the
     * selected node.
     */
    class MousePressHandler extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent ev) {
            // Both left and right presses record the row, so the popup from populateMenu follows
            // the row under a right click.
            if ((SwingUtilities.isRightMouseButton(ev)) || (SwingUtilities.isLeftMouseButton(ev))) {
                int nodeRow = table3.rowAtPoint(ev.getPoint());
                selectedNode = (HardwareRow)table3.getRowAt(nodeRow);

                // Show the dashboard of a pressed data sample
                if ( selectedNode != null && selectedNode.isDataSampleRow() ) {
                    DataSample sample = (DataSample)selectedNode.getObject();
                    HardwareViewManager dpanel = (HardwareViewManager)source.getDesignPanel();
                    MigDashboardView dash = dpanel.findMigView(sample);
                    if ( dash != null ) {
                        dpanel.activateView(dash, false);
                    }
                }
            }
        }
    }

    /**
     * Appends a suffix in parentheses to the name in column 0, naming the instance or kind of the
     * row. For example, an ILA with no instance name reads "name (ILA)".
     */
    protected class NameSuffixRenderer extends StyledLabelRenderer {

        /**
         * @param owner
         */
        public NameSuffixRenderer(SelectableTablePanel owner) {
            super(owner);
        }

        /**
         * Customizes the rendering style for this label prior to display.
         * 
         * @param table
         *            table whose cell contents are rendered
         * @param value
         *            object being rendered, if any
         * @param isSelected
         *            whether or not the cell is currently selected
         * @param hasFocus
         *            whether or not the cell has input focus
         * @param row
         *            row of the cell
         * @param column
         *            column of the cell
         */
        @Override
        protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
            Row node = table3.getRowAt(row);
            if (node instanceof HardwareRow) {
                final HardwareRow hNode = (HardwareRow) node;
                if (hNode.isChartRow()) {
                        setText(getText() + " (" + ViewType2.SYSMON.getName() + ")");
                }
                else if (hNode.isIlaRow()) {
                    IlaCore ila = (IlaCore)hNode.getObject();
                    // display the instance name
                    String instance = ila.getInstanceName();
                    setText(getText() + " (" + ((!instance.isEmpty()) ? instance: "ILA") + ")");
                }
                else if (hNode.isVioRow()) {
                    HwVio vio = (HwVio)hNode.getObject();
                    // display the instance name
                    String instance = vio.getInstanceName();
                    setText(getText() + " (" + ((!instance.isEmpty()) ? instance: "VIO") + ")");
                }
                else if ( hNode.isAxiRow() ) {
                    AxiItem item = (AxiItem)hNode.getObject();
                    // display the instance name
                    String instance = item.getInstanceName();
                    // AXI and data sample rows append the instance even when it is empty, which
                    // gives "name ()".
                    setText(getText() + " (" + instance + ")");
                }
                else if(hNode.isPcieRow()) {
                    IbertCore pcie = (IbertCore)hNode.getObject();
                    // display the instance name, if any
                    String instance = pcie.getInstanceName();
                    if(!instance.isEmpty()) {
                        setText(getText() + " (" + instance + ")");
                    }
                }
                else if ( hNode.isDataSampleRow() ) {
                    DataSample sample = (DataSample)hNode.getObject();
                    String instance = sample.getInstanceName();
                    setText(getText() + " (" + instance + ")");
                }
                else if (hNode.isHbmRow()) {
                    HbmDevice hbm = (HbmDevice)hNode.getObject();
                    // display the instance name
                    String instance = hbm.getInstanceName();
                    setText(getText() + " (" + ((!instance.isEmpty()) ? instance: "HBM") + ")");

                }
                else if ( hNode.isHbmMcRow() ) {
                    HbmMcItem item = (HbmMcItem)hNode.getObject();
                    // display the instance name
                    String instance = item.getSubInstanceName();
                    setText(getText() + " (" + ((!instance.isEmpty()) ? instance: "HBM MC") + ")");
                }
                else if ( hNode.isDdrMcRow() ) {
                    DdrMcDevice ddrmc = (DdrMcDevice)hNode.getObject();
                    if (!ddrmc.isInvalid()) {
                        // For a valid DDR MC the text is built from the current name, then the
                        // controller name, then for HBM the sub-instance, e.g. "name (c0) (h1)".
                        // An invalid one keeps the plain name.
                        String memType = getText();
                        String instName = ddrmc.getControllerName();
                        String instSubName = ""; //NON-NLS
                        String instHbm = memType;

                        final boolean isHbm = ddrmc.isHbm();

                        if (StringUtils2.hasText(instName)) {
                                instHbm = instHbm + " ("+instName +")";
                        }

                        if (isHbm) {
                            String hbmName = ddrmc.getSubInstanceName();
                            if (StringUtils2.hasText(hbmName)) {
                                instHbm = instHbm + " ("+hbmName+")";
                            }
                        }

                        setText(instHbm);
                    }
                }
                else if ( hNode.isSoftmcRow() ) {
                    final SoftmcDevice softmc = (SoftmcDevice)hNode.getObject();
                    final String instName = softmc.getSoftmcName();
                    final String instLabel = softmc.getInstanceName();
                    String instance = getText();
                    if (StringUtils2.hasText(instName)) {
                        instance = instance + " ("+instName+")";
                    }
                    if (StringUtils2.hasText(instLabel)) {
                        instance = instance + " ("+instLabel+")";
                    }
                    setText(instance);
                }

                // This check is separate from the chain above, so a PCIe debug row gets " (PCIe
                // Debug)" after any suffix already added.
                if (hNode.isPcieDebugRow()) {
                    setText(getText() + " (PCIe Debug)");
                }
                // Styling is applied last, once the text is final.
                ComponentUtils.addGrayParenStyle(this);
            }
        }
    }

    /**
     * Cell renderer class which displays the appropriate icon to the left of the
     * cell text.
     */
    private class IconCellRenderer extends DefaultTableCellRenderer {
        /** Buffering (i.e. active) status icon */
        private final ImageIcon bufferingIcon = Icons.BUFFERING.getImageIcon();

        /** Running (i.e. active) status icon */
        private final ImageIcon runningIcon = Icons.RUN_RUNNING_TABLE.getImageIcon();
        
        /** Buffering (i.e. active) status icon animator */
        private final ImageRepaintObserver bufferingIconAnim = new ImageRepaintObserver(bufferingIcon);

        /** Running (i.e. active) status icon animator */
        private final ImageRepaintObserver runningIconAnim = new ImageRepaintObserver(runningIcon);

        /**
         * Returns the table component used to render a cell.
         * 
         * @param table
         *            table whose cell contents are rendered
         * @param value
         *            object to be rendered
         * @param isSelected
         *            whether or not the cell is currently selected
         * @param hasFocus
         *            whether or not the cell has input focus
         * @param row
         *            row of the cell
         * @param column
         *            column of the cell
         * 
         * @return the table cell component to use for the cell
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            JLabel component = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Initialize the cell settings
            component.setIcon(null);
            // One renderer component is reused for every cell, so the icon and foreground are
            // reset on each call to keep one row's state from carrying into the next.
            component.setOpaque(true);
            component.setForeground(table.getForeground());

            // Add status icons to the nodes of the debug cores
            HardwareRow coreRow = (HardwareRow)HardwareTreeTable.this.table3.getRowAt(row);
            if (coreRow.isIlaRow()) {
                IlaCore ila = (IlaCore)coreRow.getObject();
                ImageIcon displayIcon = Icons.EMPTY_BUFFER.getImageIcon();

                // Add animator handling to the icon cell. Can be disabled if option set
                boolean animateIcons = FeatureFlags.getPreferences().getBoolean("gui.animateIcons");

                // Use a dynamic icon when buffering
                if (ila.isBuffering()) {
                    displayIcon = (animateIcons) ? bufferingIcon: Icons.BUFFERING_SIMPLE.getImageIcon();
                    if (animateIcons) {
                        bufferingIconAnim.addCell(displayIcon, table, row, column);
                    }
                }
                else {
                    if (ila.isBufferFull()) {
                        displayIcon = Icons.FULL_BUFFER.getImageIcon();
                    }
                    if (animateIcons) {
                        bufferingIconAnim.removeCell(column, row);
                    }
                    else {
                        bufferingIconAnim.clear();
                    }
                }

                component.setIcon(displayIcon);
            }
            else if (coreRow.isDataSampleRow()) {
                final DataSample sample = (DataSample)coreRow.getObject();
                ImageIcon displayIcon = Icons.EMPTY_BUFFER.getImageIcon();
                boolean animate = FeatureFlags.getPreferences().getBoolean("gui.animateIcons");

                if (!sample.isValid()) {
                    // Invalid
                    component.setText("Invalid core"); //NON-NLS
                    component.setForeground(Color.red);
                }
                else {
                    if (sample.isRunning()) {
                        displayIcon = (animate) ? runningIcon: Icons.RUN_RUNNING_TABLE.getImageIcon();
                        if (animate) {
                            runningIconAnim.addCell(displayIcon, table, row, column);
                        }
                    }
                    else {
                        if (sample.isIdle()) {
                            displayIcon = Icons.LOCAL_SOURCE.getImageIcon();
                        }
                        else if (sample.isFailed()) {
                            displayIcon = Icons.BREAKPOINT.getImageIcon();
                        }
                        else if (sample.isInvalid() || !sample.isValid()) {
                            component.setForeground(Color.red);
                        }
                        if (animate) {
                            runningIconAnim.removeCell(column, row);
                        }
                        else {
                            runningIconAnim.clear();
                        }
                    }
                }

                component.setIcon(displayIcon);
            }
            else if (coreRow.isSoftmcRow() || coreRow.isDdrMcRow()) {
                final LabData debugger = (LabData)coreRow.getObject();
                ImageIcon displayIcon = Icons.EMPTY_BUFFER.getImageIcon();
                boolean animate = FeatureFlags.getPreferences().getBoolean("gui.animateIcons");

                // State 0 shows the idle icon, 1 and 2 show the failure icon in red, and any other
                // value shows a gray LED. The running animation for the cell is always dropped
                // afterwards.
                switch (debugger.getState()) {
                    case 0:
                        displayIcon = Icons.LOCAL_SOURCE.getImageIcon();
                    break;
                    case 1:
                        displayIcon = Icons.BREAKPOINT.getImageIcon();
                        component.setForeground(Color.red);
                    break;
                    case 2:
                        displayIcon = Icons.BREAKPOINT.getImageIcon();
                        component.setForeground(Color.red);
                    break;
                    default:
                        displayIcon = Icons.HARDWARE_VIO_LED_GRAY.getImageIcon();
                    break;
                }

                if (animate) {
                    runningIconAnim.removeCell(column, row);
                }
                else {
                    runningIconAnim.clear();
                }

                component.setIcon(displayIcon);
            }
            else if (coreRow.isHbmRow()) {
                 // HBM status icon
                final HbmDevice hbm = (HbmDevice)coreRow.getObject();
                ImageIcon displayIcon = Icons.EMPTY_BUFFER.getImageIcon();
                boolean animate = FeatureFlags.getPreferences().getBoolean("gui.animateIcons");

                if (hbm.isIdle()) {
                    displayIcon = Icons.LOCAL_SOURCE.getImageIcon();
                }
                else if (hbm.isFailed()) {
                    displayIcon = Icons.BREAKPOINT.getImageIcon();
                }
                else if( hbm.isRunning() ) {
                    displayIcon = (animate)?runningIcon:Icons.RUN_RUNNING_TABLE.getImageIcon();
                    if (animate) {
                        runningIconAnim.addCell(displayIcon, table, row, column);
                    }
                }
                else {
                    displayIcon = Icons.HARDWARE_VIO_LED_BLUE.getImageIcon();
                }

                component.setIcon(displayIcon);
            }
            else if (coreRow.isHbmMcRow() ) {
                ImageIcon displayIcon = null;
                final String mcName = ((HbmMcItem)coreRow.getObject()).getMcName();

                if (HbmDevice.isMcIdle(mcName)) {
                    displayIcon = Icons.LOCAL_SOURCE.getImageIcon();
                }
                else if (HbmDevice.isMcFailed(mcName)) {
                    displayIcon = Icons.BREAKPOINT.getImageIcon();
                }
                else if(HbmDevice.isMcRunning(mcName)) {
                    displayIcon = runningIcon;
                    runningIconAnim.addCell(displayIcon, table, row, column);
                }
                else {
                    displayIcon = Icons.HARDWARE_VIO_LED_BLUE.getImageIcon();
                }

                component.setIcon(displayIcon);
            }

            return component;
        }
    }
}

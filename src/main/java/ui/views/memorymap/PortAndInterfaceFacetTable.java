/*
 * Shows a component's bus interfaces and ports as a read-only tree table and offers a context menu
 * for editing them. populate rebuilds every row from the project. Each interface row holds the
 * ports its port maps name, and clock, reset and clockenable interfaces of signal-group bus
 * definitions go under one "Clock and Reset Signals" group. Ports that no interface reaches are
 * added as top-level read-only rows. handleTclEvent keeps the rows current when port maps,
 * interfaces or ports are added, changed or deleted. ContextMenuActions builds the menu items from
 * the current selection, and rows are matched to model objects by name.
 */
package ui.views.memorymap;

import com.jidesoft.grid.TreeTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.AxiInterfaceVector;
import ui.data.coregen.BusColumns;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.BusDefinition2;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.ChangeBatch;
import ui.data.coregen.Component2;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.GuiDataLoader;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.ModelObject;
import ui.data.coregen.Port;
import ui.data.coregen.PortColumns;
import ui.data.coregen.PortMap;
import ui.dlg.busycursor.AsyncDialogTask;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.DefinitionPair;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.businterface.EditInterfaceDialog;
import ui.dlg.businterface.EditPortDialog;
import ui.dlg.businterface.InterfaceDefinitionDialog;
import ui.dlg.hacgp.PackagerActions;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.action.DocumentAction;
import ui.views.c.ip.BusEditorHandler;
import ui.views.design.tree.PropertyRowNode;
import ui.views.design.tree.PropertyTableModel2;
import ui.views.design.tree.ReadOnlyRowNode;
import ui.views.packager.IpPackagerView;

public class PortAndInterfaceFacetTable extends PackagerObjectTable
{
    public static final String FACET_TABLE_KEY = "_portAndInterfaceFacetTable";

    /**
     * Columns handed to the superclass, bus interface columns first and then port columns.
     * buildColumns below may reorder what the superclass builds from them.
     */
    public static final List<? extends ColumnDescriptor> FACET_TYPES = Arrays.asList(
        BusColumns.nameColumn(),
        BusColumns.displayNameColumn(),
        BusColumns.descriptionColumn(),
        BusColumns.interfaceModeColumn(),
        BusColumns.busTypeColumn(),
        BusColumns.abstractionTypeColumn(),
        BusColumns.busTypeVendorColumn(),
        BusColumns.busTypeLibraryColumn(),
        BusColumns.busTypeVersionColumn(),
        BusColumns.abstractionVendorColumn(),
        BusColumns.abstractionLibraryColumn(),
        BusColumns.abstractionVersionColumn(),
        BusColumns.abstractionNameColumn(),
        BusColumns.enablementColumn(),
        BusColumns.memoryMapColumn(),
        BusColumns.addressSpaceColumn(),
        BusColumns.bitSteeringColumn(),
        BusColumns.endiannessColumn(),
        BusColumns.connectionRequiredColumn(),
        BusColumns.bitsInLauColumn(),
        BusColumns.slaveBridgeColumn(),
        BusColumns.portMapsColumn(),
        BusColumns.busTypeNameColumn(),
        BusColumns.associatedClockColumn(),
        BusColumns.associatedResetColumn(),
        BusColumns.frequencyColumn(),
        BusColumns.boardInterfaceColumn(),
        BusColumns.parametersColumn(),
        BusColumns.boardAwareColumn(),
        PortColumns.nameColumn(),
        PortColumns.displayNameColumn(),
        PortColumns.descriptionColumn(),
        PortColumns.directionColumn(),
        PortColumns.typeNameColumn(),
        PortColumns.typeDefinitionColumn(),
        PortColumns.dataTypeColumn(),
        PortColumns.sizeColumn(),
        PortColumns.driverValueColumn(),
        PortColumns.leftBoundColumn(),
        PortColumns.rightBoundColumn(),
        PortColumns.leftExpressionColumn(),
        PortColumns.rightExpressionColumn(),
        PortColumns.enablementColumn(),
        PortColumns.vectorColumn(),
        PortColumns.wireColumn(),
        PortColumns.transactionalColumn(),
        PortColumns.accessColumn(),
        PortColumns.dependencyColumn(),
        PortColumns.presenceColumn(),
        PortColumns.signalTypeColumn(),
        PortColumns.physicalLeftColumn(),
        PortColumns.physicalRightColumn(),
        PortColumns.logicalNameColumn(),
        PortColumns.logicalLeftColumn(),
        PortColumns.logicalRightColumn(),
        PortColumns.portMapColumn()
    );

    public PortAndInterfaceFacetTable(ProjectDesignWindow projectWindow, IpPackagerView view)
    {
        // An empty BusInterface and an empty Port are passed with FACET_TYPES as the kinds of
        // model object this table covers.
        super(projectWindow, view, Arrays.asList(new ModelObject[]{new BusInterface(), new Port()}), FACET_TYPES, PAResource3.PortAndInterfaceFacetTable_PORT_AND_INTERFACE_FACET_TABLE);

        String title = "Port and Interface Facet Table";
        // Adds port maps to the inherited dependency list, on top of what the superclass
        // registers, since interface rows are grouped through their port maps.
        this.dependencies.add(ComponentElementType.PORT_MAP);

        // Rows are built before the saved settings for this table's key are applied to it.
        reloadRows();

        JTableUtils.applySettings(table3, table3.getSettingsKey());
    }

    @Override
    protected String getTitle()
    {
        return "PortAndInterfaceFacetTable";
    }

    @Override
    public void createTableModel()
    {
        // Every cell is read-only. Changes go through EditPortDialog and EditInterfaceDialog,
        // opened from onClicked and the menu actions.
        treeModel = new PropertyTableModel2(new ArrayList<>(), columns)
        {
            @Override
            public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        };
        setModel4(treeModel);
    }

    /**
     * Runs the superclass column build, then swaps the bus interface column with the logical port
     * column in a copy of the result.
     */
    @Override
    void buildColumns(List<? extends CoreObject> allTypes)
    {
        super.buildColumns(allTypes);

        ArrayList<ColumnDescriptor> newColumns = new ArrayList<>();
        newColumns.addAll(columns);
        // The guard matters because Collections.swap on an empty list would fail on get(0).
        if(newColumns.size() > 0)
        {
            int addToIdx = 0;
            int copyIdx = 0;
            // Each index starts at 0, and the last matching column wins. Example: if only the
            // logical port column exists, at index 5, then swap(5, 0) moves it to the front and
            // the old first column to 5. If neither column exists, swap(0, 0) changes nothing.
            for (int i = 0; i < newColumns.size(); i++)
            {
                ColumnDescriptor col = newColumns.get(i);
                if (col.matches(PortColumns.busInterfaceColumn()))
                {
                    addToIdx = i;
                }
                if (col.matches(PortColumns.logicalPortColumn()))
                {
                    copyIdx = i;
                }
            }

            Collections.swap(newColumns, copyIdx, addToIdx);
        }
        // Stored unmodifiable, so later code must replace the list rather than edit it.
        columns = Collections.unmodifiableList(newColumns);
    }

    @Override
    public void populate()
    {
        // onCleanup runs before any row is built. Everything below adds rows afresh from the
        // project.
        onCleanup();

        // The group node is added to the table only if at least one interface ends up under it,
        // and then only after all the interface rows.
        PropertyRowNode clocks = new PropertyRowNode(treeModel, "Clock and Reset Signals");

        AxiInterfaceVector busIfs = getProject().getBusInterfaces();

        for (BusInterface busIf : busIfs)
        {
            // The interface row gets its port children before the code decides whether it goes
            // under the clock group or at the top level.
            PropertyRowNode busIfRow = new PropertyRowNode(this.treeModel, busIf);
            Collection<Port> ports = getPortsOfInterface(busIf);
            for (Port element : ports)
            {
                // Properties are loaded before the row is created, so the row is built from loaded
                // values. A port mapped by two interfaces appears under both.
                element.loadProperties();

                PropertyRowNode portRow = new PropertyRowNode(this.treeModel, element);

                addRowAfter(busIfRow, portRow);
            }

            // The interface is placed through its bus definition, found by its bus type VLNV key.
            // A missing definition sends the interface to the top level.
            BusDefinition def = ComponentLookup.findBusDefinition(source, busIf.getBusTypeVlnv().getKey());
            if (def != null)
            {
                PackagerEnums.GroupCategory busCategory = PackagerEnums.GroupCategory.fromLabel(def.getGroup());
                // The name test is exact and case-sensitive. Example: an interface of bus type
                // "clock" in a SIGNAL-group definition goes under the group, while "Clock" or an
                // interrupt signal interface stays at the top level.
                boolean isClockOrReset = busIf.getBusTypeName().equals("clock") || busIf.getBusTypeName().equals("reset") || busIf.getBusTypeName().equals("clockenable");
                if (busCategory != null && busCategory == PackagerEnums.GroupCategory.SIGNAL && isClockOrReset)
                {
                    addRowAfter(clocks, busIfRow);
                }
                else
                {
                    // The cast picks the TreeRow overload. A null parent is used here for every
                    // top-level row.
                    addRowAfter((TreeRow) null, busIfRow);
                }
            }
            else
            {
                addRowAfter((TreeRow) null, busIfRow);
            }
        }

        // Root handles are shown only when interfaces exist, since only interface rows and the
        // clock group carry children.
        table3.setShowsRootHandles(busIfs.size() != 0);

        if (clocks.getChildrenCount() > 0)
        {
            addRowAfter((TreeRow) null, clocks);
        }

        // Adds a top-level row for each project port that has no row yet, found by name through
        // findRowFor. Example: "aclk", already listed under interface S_AXI, is skipped, while an
        // unmapped "led" gets its own read-only row. A port named like an interface is also
        // treated as present.
        for (Port element : getProject().getPorts())
        {
            if(findRowFor(element) == null)
            {
                element.loadProperties();
                addRowAfter((TreeRow) null, new ReadOnlyRowNode(treeModel, element));
            }
        }
    }

    /**
     * Resolves each port map's physical name to a project port, in port map order. Names with no
     * matching port are skipped, and a null interface yields an empty list. Two maps naming the
     * same physical port add it twice.
     */
    private Collection<Port> getPortsOfInterface(BusInterface busIf)
    {
        ArrayList<Port> ports = new ArrayList<>();
        if (busIf == null)
        {
            return ports;
        }

        for (PortMap element : busIf.getAllPortMap())
        {
            String portName = element.getPhysicalName();
            Port port = getProject().getPort(portName);
            if (port != null)
            {
                ports.add(port);
            }
        }
        return ports;
    }

    @Override
    protected void onClicked()
    {
        // Double-clicks are ignored while the source window is busy.
        if (source.isBusy())
        {
            return;
        }

        SelectableObject selection = getSelectionState().getSelectedObject();

        if (selection instanceof Port)
        {
            // Port edits open their dialog without a refresh afterwards. Interface edits below do
            // refresh.
            EditPortDialog dialog = new EditPortDialog(view, (Port)selection);
            dialog.showCentered();
        }
        else if(selection instanceof BusInterface)
        {
            // The row index is taken before the dialog opens because refresh11 rebuilds the rows.
            // reselect falls back to this index when the interface can no longer be found by name.
            int row = table3.getSelectedRow();
            // Open the interface editor
            EditInterfaceDialog dialog = new EditInterfaceDialog(view, (BusInterface)selection);
            dialog.showCentered();

            //update the rows in case changes were made
            refresh11();
            reselect(row, selection);
        }
    }

    @Override
    protected void populateMenu(JPopupMenu popupMenu)
    {
        // A new builder is made each time the menu opens. Its actions and enabled states reflect
        // the selection at that moment, and the superclass items follow after a separator.
        ContextMenuActions actionItems = new ContextMenuActions();

        popupMenu.add(actionItems.getEditPortItem());
        popupMenu.add(actionItems.getEditInterfaceItem());
        popupMenu.add(actionItems.getAssociateClocksItem());

        popupMenu.addSeparator();

        popupMenu.add(actionItems.getAddInterfaceItem());
        popupMenu.add(actionItems.getCreateInterfaceItem());
        popupMenu.add(actionItems.getRemovePortItem());
        popupMenu.add(actionItems.getRemoveInterfaceItem());
        popupMenu.add(actionItems.getMakeBoardItem());
        popupMenu.add(actionItems.getRemoveBoardItem());

        popupMenu.addSeparator();

        popupMenu.add(actionItems.getSingleBitMenu());

        popupMenu.add(actionItems.getImportPortItem());
        popupMenu.add(actionItems.getAutoInferInterfaceItem());
        popupMenu.add(actionItems.getAutoInferBlockItem());
        popupMenu.add(actionItems.getAutoInferSpaceItem());
        popupMenu.add(actionItems.getEditBusDefItem());

        popupMenu.addSeparator();

        super.populateMenu(popupMenu);
    }

    /**
     * Selects the object's row again after the rows were rebuilt. When no row holds the object,
     * the row at the old index is selected, if there still is one.
     */
    void reselect(int row, SelectableObject object)
    {
        // Example: the edited interface was at row 4 and the rebuild moved it to row 6, so it is
        // selected again by name. If no row has its name, row 4 is selected as long as the table
        // still has more than 4 rows.
        if (object != null && findRowFor(object) != null)
        {
            selectObject2(object);
        }
        else if (row >= 0 && row < table3.getRowCount())
        {
            table3.getSelectionModel().setSelectionInterval(row, row);
        }
    }

    /**
     * Walks the model's rows, looking only at PropertyRowNode instances, and selects the value of
     * the first one whose name equals findObj's name. If nothing matches, the selection is left
     * unchanged.
     */
    public void selectObject2(SelectableObject findObj)
    {
        Object row2Obj = null;
        for (Object rowObj : treeModel.getRows(false))
        {
            if (!(rowObj instanceof PropertyRowNode))
            {
                continue;
            }

            PropertyRowNode row = (PropertyRowNode) rowObj;
            if (row.getValue2() != null && row.getName().contentEquals(findObj.getName()))
            {
                getSelectionState().selectObject(row.getValue2(), this);
                break;
            }
        }
    }

    @Override
    public void handleTclEvent(TclEvent event)
    {
        // The selection info is read from the event before the superclass handles it. It is then
        // used to skip events that belong to another component.
        final PackagerSelection selectionInfo = new PackagerSelection(event);

        super.handleTclEvent(event);

        if (selectionInfo.hasComponentParent() && !selectionInfo.matchesComponent(getProject()))
        {
            return;
        }

        // Only port map, bus interface and port events are acted on. Other event types and other
        // secondary types change nothing here.
        switch ((EventType) event.getType())
        {
            case PACKAGER_OBJECT_ADD:
                if (event.isPostEvent() && (selectionInfo.getSecondaryType() == ComponentElementType.PORT_MAP || selectionInfo.getSecondaryType() == ComponentElementType.BUS_INTERFACE || selectionInfo.getSecondaryType() == ComponentElementType.PORT))
                {
                    // Additions rebuild all rows, because a new port map can move existing ports
                    // under an interface.
                    expandTreeModel();
                    populate();
                    collapseTreeModel();
                }
                break;

            case PACKAGER_OBJECT_CHANGE:
                if (event.isPostEvent() && (selectionInfo.getSecondaryType() == ComponentElementType.PORT_MAP || selectionInfo.getSecondaryType() == ComponentElementType.BUS_INTERFACE || selectionInfo.getSecondaryType() == ComponentElementType.PORT))
                {
                    expandTreeModel();
                    // The row is looked up by the changed object's name while the tree is
                    // expanded. A missing row (-1) or an out-of-range index falls back to a full
                    // data-changed event.
                    int rowIndex = indexOfRowByName(selectionInfo.getSecondary().getName());
                    if (rowIndex > -1 && rowIndex < getRowCount2())
                    {
                        treeModel.fireTableRowsUpdated(rowIndex, rowIndex);
                    }
                    else
                    {
                        treeModel.fireTableDataChanged();
                    }
                    collapseTreeModel();
                }
                break;

            case PACKAGER_OBJECT_DELETE:
                // Deletes are handled on the event before the object is removed, not on the post
                // event. The row is removed by name, and a name with no row is ignored.
                if (event.isNotPostEvent() && (selectionInfo.getSecondaryType() == ComponentElementType.PORT_MAP || selectionInfo.getSecondaryType() == ComponentElementType.BUS_INTERFACE || selectionInfo.getSecondaryType() == ComponentElementType.PORT))
                {
                    expandTreeModel();
                    PropertyRowNode rowToDelete = findRowByName(selectionInfo.getSecondary().getName());
                    if (rowToDelete != null)
                    {
                        removeRow(rowToDelete);
                    }
                    collapseTreeModel();
                }
                break;
        }
    }

    /**
     * Builds the context menu items and the actions behind them. The builder is given the view
     * context and its selected objects, and the items are enabled or shown according to what
     * dataModel reports as selected.
     */
    class ContextMenuActions extends HighlightMenuBuilder
    {
        private ResourceMenuItem         importPortItem;
        private ResourceMenuItem         removePortItem;
        private ResourceMenuItem         addInterfaceItem;
        private ResourceMenuItem         removeInterfaceItem;
        private ResourceMenuItem         autoInferInterfaceItem;
        private ResourceMenuItem         autoInferSpaceItem;
        private ResourceMenuItem         autoInferBlockItem;
        private ResourceMenuItem           editBusDefItem;
        private ResourceMenuItem         editInterfaceItem;
        private ResourceMenuItem         editPortItem;
        private ResourceMenuItem createInterfaceItem;
        private ResourceMenuItem          associateClocksItem;
        private ResourceMenu              singleBitMenu;
        private ResourceMenuItem          makeBoardItem;
        private ResourceMenuItem          removeBoardItem;

        private ContextMenuActions()
        {
            super(PortAndInterfaceFacetTable.this.view.getViewContext(), PortAndInterfaceFacetTable.this.view.getViewContext().getProjectDataJ().getSelectedObjects());
        }

        @Override
        protected void onInit()
        {
            // The import, add interface and auto-infer interface items are command items. The
            // other items wrap actions defined in this class.
            importPortItem = createItem(CommandId.PACKAGER_PORT_IMPORT);
            String label = "Remove Port";
            removePortItem = new ResourceMenuItem(new RemovePortAction(source), PAResource3.PortAndInterfaceFacetTable_REMOVE_PORT);
            addInterfaceItem = createItem(CommandId.PACKAGER_ADD_BUS_INTERFACE);
            label = "Remove Interface";
            removeInterfaceItem = new ResourceMenuItem(new RemoveInterfaceAction(source), PAResource3.PortAndInterfaceFacetTable_REMOVE_INTERFACE);
            label = "Auto Infer Interface";
            autoInferInterfaceItem = createItem(CommandId.PACKAGER_AUTO_INFER_INTERFACE);
            label = "Auto Infer Address Space";
            autoInferSpaceItem = new ResourceMenuItem(new AutoInferAddressSpaceAction(source), PAResource3.PortAndInterfaceFacetTable_AUTO_INFER_ADDRESS_SPACE);
            label = "Auto Infer Address Block";
            autoInferBlockItem = new ResourceMenuItem(new AutoInferAddressBlockAction(source), PAResource3.PortAndInterfaceFacetTable_AUTO_INFER_ADDRESS_BLOCK);
            label = "Edit Bus Definition";
            editBusDefItem = new ResourceMenuItem(new EditBusDefinitionAction(source), PAResource3.PortAndInterfaceFacetTable_EDIT_BUS_DEFINITION);
            label = "Edit Port";
            editPortItem = new ResourceMenuItem(new EditPortAction(source), PAResource3.PortAndInterfaceFacetTable_EDIT_PORT);
            label = "Edit Interface";
            editInterfaceItem = new ResourceMenuItem(new EditInterfaceAction(source), PAResource3.PortAndInterfaceFacetTable_EDIT_INTERFACE);

            label = "Create Interface Definition";
            createInterfaceItem = new ResourceMenuItem("Create Interface Definition...", PAResource3.PortAndInterfaceFacetTable_CREATE_INTERFACE_DEFINITION);
            final BusInterface[] newIf = { null };  //we use an array 'cuz of final
            final IpPackagerView[] designPanel = { null }; //we use an array 'cuz of final
            createInterfaceItem.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The ports are captured before the dialog opens. If the dialog finishes with
                    // a definition pair, the pair is registered with those ports, the bus
                    // definition and then the abstraction definition are saved, and the IP catalog
                    // is updated.
                    final ArrayList<Port> selectedPorts = getSelectedPorts();
                    InterfaceDefinitionDialog dialog = new InterfaceDefinitionDialog(projectWindow, true);
                    dialog.showCentered();
                    if(dialog.isFinished())
                    {
                        final DefinitionPair pair = dialog.getDefinitionPair();
                        if(pair != null)
                        {
                            projectWindow.getDesignPanel().addPackagerDialogWithFiles(pair, selectedPorts);
                            PackagerActions.saveBusDefinition(pair.getBusDefinition());
                            PackagerActions.saveAbstractionDefinition(pair.getAbstractionDefinition());

                            DesignActions.updateIpCatalog(projectWindow.getProjectManager(), true);

                            // With no ports selected, the definitions stay saved and the catalog
                            // updated, but no interface is offered. The item is enabled only when
                            // areAllPortsSelected holds.
                            if(selectedPorts == null || selectedPorts.isEmpty()) return;

                            //Ask to create the New Interface in the IP
                            if(HOptionPane.showConfirm(PortAndInterfaceFacetTable.this, "Do you want to add the newly created interface to the IP? The name will be automatically inferred.", "Create Interface", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                            {
                                new AsyncDialogTask()
                                {
                                    @Override
                                    public void execute()
                                    {
                                        // The selected ports are gathered into a BusDefinition2.
                                        // MiscCommands.createInterface then builds the interface
                                        // from them against the new bus definition's VLNV key.
                                        BusDefinition2 bpi = new BusDefinition2();
                                        for(Port port : selectedPorts)
                                        {
                                            bpi.addPort(port);
                                        }
                                        
                                        newIf[0] = MiscCommands.createInterface(getProject(), bpi, pair.getBusDefinition().getVLNV().getKey());
                                    }
                                }.run();

                                // The new interface is selected in this table only when the design
                                // panel reports a current component editor. That editor is
                                // activated between the two selections.
                                designPanel[0] = projectWindow.getDesignPanel().findCurrentComponentEditor();
                                if(designPanel[0] != null)
                                {
                                    selectObject2(newIf[0]);
                                    projectWindow.getDesignPanel().activate(designPanel[0]);
                                    selectObject2(newIf[0]);
                                }
                            }
                        }
                    }
                }
            });

            associateClocksItem = new ResourceMenuItem("Associate Clocks...", PAResource3.PortAndInterfaceFacetTable_ASSOCIATE_CLOCKS);
            associateClocksItem.addActionListener(new AssociateClocksAction());

            singleBitMenu = createSingleBitMenu();

            makeBoardItem = new ResourceMenuItem("Make Board Interface", PAResource3.PortAndInterfaceFacetTable_MAKE_BOARD_INTERFACE);
            makeBoardItem.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Acts on the first selected bus interface and does nothing when none is
                    // selected. updateEnabledStates shows this item only for a single selected
                    // interface.
                    BusInterface c = (BusInterface)dataModel.getFirstOfType(ObjectType.IP_BUS_INTERFACE);
                    if(c != null)
                    {
                        MiscCommands.makeBoardInterface(c);
                    }
                }
            });

            removeBoardItem = new ResourceMenuItem("Remove Board Support", PAResource3.PortAndInterfaceFacetTable_REMOVE_BOARD_SUPPORT);
            removeBoardItem.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    BusInterface c = (BusInterface)dataModel.getFirstOfType(ObjectType.IP_BUS_INTERFACE);
                    if(c != null)
                    {
                        MiscCommands.removeBoardSupport(c);
                    }
                }
            });

            updateEnabledStates();
        }

        private ResourceMenu createSingleBitMenu()
        {
            // Holds one action per signal-group definition pair from the source window's catalog.
            // The menu is empty when there are none.
            ResourceMenu menu = new ResourceMenu("Auto Infer Single Bit Interface", PAResource3.PortAndInterfaceFacetTable_AUTO_INFER_SINGLE_BIT_INTERFACE);
            for(DefinitionPair pair : ComponentLookup.getDefinitionPairs(source))
            {
                // one entry per signal-type bus definition
                PackagerEnums.GroupCategory busCategory = PackagerEnums.GroupCategory.fromLabel(pair.getBusDefinition().getGroup());
                if(busCategory == PackagerEnums.GroupCategory.SIGNAL)
                {
                    menu.add(new CreateSignalInterfaceAction(source, pair.getAbstractionDefinition()));
                }
            }

            return menu;
        }

        private void updateEnabledStates()
        {
            // Port counts come from dataModel's selection. oneSelected means exactly one port,
            // whatever else is also selected.
            boolean hasPortsSelected = dataModel.getObjectsOfType(ObjectType.IP_PORT).size() > 0;
            boolean oneSelected = dataModel.getObjectsOfType(ObjectType.IP_PORT).size() == 1;

            ArrayList<SelectableObject> interfacesSelected = dataModel.getObjectsOfType(ObjectType.IP_BUS_INTERFACE);

            boolean hasBusIfsSelected = interfacesSelected.size() > 0;
            boolean oneInterfaceSelected = interfacesSelected.size() == 1;
            // Association needs exactly one interface selected, and canAssociateClocks must also
            // hold: every selected object is an interface, and none of them is itself a clock
            // interface.
            boolean canAssociateClocks = canAssociateClocks() && oneInterfaceSelected;

            boolean compTaskRunning = AppEnvironment.isTaskRunning();

            // Removing ports needs at least one selected port and no active project in the view.
            removePortItem.setEnabled(hasPortsSelected && !view.hasActiveProject());
            addInterfaceItem.setEnabled(!compTaskRunning);
            editPortItem.setEnabled(hasPortsSelected);
            associateClocksItem.setEnabled(canAssociateClocks);
            removeInterfaceItem.setEnabled(hasBusIfsSelected);
            autoInferBlockItem.setEnabled(oneInterfaceSelected);
            // The address block and address space items are hidden unless advanced mode is on.
            // Editing the bus definition likewise needs advanced mode.
            autoInferBlockItem.setVisible(FeatureFlags.isAdvancedMode());
            autoInferSpaceItem.setEnabled(oneInterfaceSelected);
            autoInferSpaceItem.setVisible(FeatureFlags.isAdvancedMode());
            editInterfaceItem.setEnabled(oneInterfaceSelected);
            editBusDefItem.setEnabled(oneInterfaceSelected && FeatureFlags.isAdvancedMode());
            // With exactly one port selected, the single-bit menu is shown instead of the
            // auto-infer interface item. Zero or several ports show auto-infer instead.
            singleBitMenu.setVisible(oneSelected);
            singleBitMenu.setEnabled(!compTaskRunning);
            autoInferInterfaceItem.setVisible(!oneSelected);

            createInterfaceItem.setEnabled(areAllPortsSelected());

            // Both board items first follow the flag and the single-interface rule. For one
            // interface, the block below then shows only the item that fits: make when the
            // interface is not board-aware, remove when it is. Example: with the flag on and a
            // board-aware interface, only "Remove Board Support" is visible. With the flag off,
            // neither is visible.
            makeBoardItem.setVisible(FeatureFlags.getParams().getBoolean("ips.enableSimplifiedBoardSupportFlow") && oneInterfaceSelected);
            removeBoardItem.setVisible(FeatureFlags.getParams().getBoolean("ips.enableSimplifiedBoardSupportFlow") && oneInterfaceSelected);

            if(oneInterfaceSelected)
            {
                final BusInterface c = (BusInterface)dataModel.getFirstOfType(ObjectType.IP_BUS_INTERFACE);
                boolean isBoardAware = c.isBoardAware();

                makeBoardItem.setVisible(FeatureFlags.getParams().getBoolean("ips.enableSimplifiedBoardSupportFlow") && !isBoardAware);
                removeBoardItem.setVisible(FeatureFlags.getParams().getBoolean("ips.enableSimplifiedBoardSupportFlow") && isBoardAware);
            }
        }

        /**
         * Checks every selected object, not only interfaces, against the component's clock
         * interfaces by name. Any non-interface, or any interface that is already a clock, gives
         * false. An empty selection gives true, but the caller also requires exactly one
         * interface.
         */
        private boolean canAssociateClocks()
        {
            ArrayList<SelectableObject> selectedBusInterfaces = dataModel.getSelectedObjects();

            AxiInterfaceVector existingClocks = new AxiInterfaceVector();
            Component2 component = getProject();
            GuiDataLoader.loadClockInterfaces(component, existingClocks);

            for(SelectableObject busIfObject : selectedBusInterfaces)
            {
                if(busIfObject.getObjectType() != ObjectType.IP_BUS_INTERFACE)
                {
                    return false;
                }

                BusInterface busIf = (BusInterface)busIfObject;
                if(containsInterfaceNamed(existingClocks, busIf))
                {
                    return false;
                }
            }

            return true;
        }

        /**
         * Linear scan comparing names only, so a different object with the same name counts as
         * contained.
         */
        private boolean containsInterfaceNamed(AxiInterfaceVector interfaces, BusInterface busIf)
        {
            for(BusInterface currentIf : interfaces)
            {
                if(currentIf.getName().equals(busIf.getName()))
                {
                    return true;
                }
            }

            return false;
        }

        public ResourceMenuItem getImportPortItem()
        {
            return importPortItem;
        }

        public ResourceMenuItem getRemovePortItem()
        {
            return removePortItem;
        }

        public ResourceMenuItem getAddInterfaceItem()
        {
            return addInterfaceItem;
        }

        public ResourceMenuItem getCreateInterfaceItem()
        {
            return createInterfaceItem;
        }

        public ResourceMenuItem getRemoveInterfaceItem()
        {
            return removeInterfaceItem;
        }

        public ResourceMenuItem getAutoInferInterfaceItem()
        {
            return autoInferInterfaceItem;
        }

        public ResourceMenuItem getAutoInferSpaceItem()
        {
            return autoInferSpaceItem;
        }

        public ResourceMenuItem getAutoInferBlockItem()
        {
            return autoInferBlockItem;
        }

        public ResourceMenuItem getEditBusDefItem()
        {
            return editBusDefItem;
        }

        public ResourceMenuItem getEditPortItem()
        {
            return editPortItem;
        }

        public ResourceMenuItem getAssociateClocksItem()
        {
            return associateClocksItem;
        }

        public ResourceMenuItem getEditInterfaceItem()
        {
            return editInterfaceItem;
        }

        public ResourceMenu getSingleBitMenu()
        {
            return singleBitMenu;
        }

        public ResourceMenuItem          getMakeBoardItem()
        {
            return makeBoardItem;
        }

        public ResourceMenuItem          getRemoveBoardItem()
        {
            return removeBoardItem;
        }

        private class RemovePortAction extends DocumentAction
        {
            /**
             * Every action takes the source window. The label string defined in the constructor is
             * not used further.
             */
            private RemovePortAction(ProjectDesignWindow projectWindow)
            {
                super("Remove Port", projectWindow, PAResource3.PortAndInterfaceFacetTable_REMOVE_PORT);
                String label = "Remove Port";
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Expects at least one selected port, which is when this item is enabled.
                ArrayList<SelectableObject> selection = getObjectsOfType(ObjectType.IP_PORT);
                int selectionSize = selection.size(), i = 0;

                // With n selected ports, the first n-1 are removed inside one change batch, with
                // onCleanup before it and refresh11 after it. The last port is then removed alone
                // through removePortWithFlag with false. Example: for 3 ports, indices 0 and 1 go
                // in the batch and index 2 is removed afterwards. For 1 port, the loop is skipped
                // and index 0 is removed directly.
                if (selectionSize > 1)
                {
                    ChangeBatch.begin();
                    onCleanup();
                }
                for (; i < selectionSize - 1; i++)
                {
                    Port port = (Port) selection.get(i);

                    PackagerActions.removePort(getFacet(), port.getName());

                    // Each removed port is also dropped from the selection model, tagged with the
                    // event's source.
                    dataModel.removeObject(port, e.getSource());
                }

                if (selectionSize > 1)
                {
                    ChangeBatch.end();
                    refresh11();
                }

                Port port = (Port) selection.get(i);
                PackagerActions.removePortWithFlag(getFacet(), port.getName(), false);
                dataModel.removeObject(port, e.getSource());
            }
        }

        private class RemoveInterfaceAction extends DocumentAction
        {
            private RemoveInterfaceAction(ProjectDesignWindow projectWindow)
            {
                super("Remove Interface", projectWindow, PAResource3.PortAndInterfaceFacetTable_REMOVE_INTERFACE);
                String label = "Remove Interface";
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // All selected interfaces are removed in one PackagerActions call. A change batch,
                // preceded by onCleanup, wraps the call only when there is more than one.
                final ArrayList<SelectableObject> selection = getObjectsOfType(ObjectType.IP_BUS_INTERFACE);
                int selectionSize = selection.size();
                if (selectionSize > 1)
                {
                    ChangeBatch.begin();
                    onCleanup();
                }

                PackagerActions.removeBusInterfaces(getFacet(), selection);

                if (selectionSize > 1)
                {
                    ChangeBatch.end();
                }
            }
        }

        private class AutoInferAddressSpaceAction extends DocumentAction
        {
            private final BusInterface busIf;
            private AutoInferAddressSpaceAction(ProjectDesignWindow projectWindow)
            {
                super("Auto Infer Address Space", projectWindow, PAResource3.PortAndInterfaceFacetTable_AUTO_INFER_ADDRESS_SPACE);
                String label = "Auto Infer Address Space";
                // The interface is captured when the menu is built, so the action works on the
                // selection at menu-open time even if the selection changes later. The item is
                // enabled only for exactly one interface.
                busIf = (BusInterface)dataModel.getFirstOfType(ObjectType.IP_BUS_INTERFACE);
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                if(busIf != null)
                {
                    // The inference runs inside an AsyncDialogTask rather than directly in the
                    // listener.
                    new AsyncDialogTask()
                    {
                        @Override
                        public void execute()
                        {
                            MiscCommands.inferAddressSpace(busIf);
                        }
                    }.run();
                }
            }
        }

        private class AutoInferAddressBlockAction extends DocumentAction
        {
            private final BusInterface busIf;
            private AutoInferAddressBlockAction(ProjectDesignWindow projectWindow)
            {
                super("Auto Infer Address Block", projectWindow, PAResource3.PortAndInterfaceFacetTable_AUTO_INFER_ADDRESS_BLOCK);
                String label = "Auto Infer Address Block";
                // Captured at menu-build time like the address space action, and run the same way
                // through an AsyncDialogTask.
                busIf = (BusInterface)dataModel.getFirstOfType(ObjectType.IP_BUS_INTERFACE);
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                if(busIf != null)
                {
                    new AsyncDialogTask()
                    {
                        @Override
                        public void execute()
                        {
                            MiscCommands.inferAddressBlock(busIf);
                        }
                    }.run();
                }
            }
        }

        private class EditBusDefinitionAction extends DocumentAction
        {
            private final BusInterface busIf;
            private EditBusDefinitionAction(ProjectDesignWindow projectWindow)
            {
                super("Edit Bus Definition...", projectWindow, PAResource3.PortAndInterfaceFacetTable_EDIT_BUS_DEFINITION);
                String label = "Edit Bus Definition";
                busIf = (BusInterface)dataModel.getFirstOfType(ObjectType.IP_BUS_INTERFACE);
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                if(busIf == null)
                {
                    return;
                }

                String busTypeVlnvString = busIf.getBusTypeVlnv().getKey();
                // The bus definition is found through its bus type VLNV key. Without it, the
                // action returns without any message, unlike EditInterfaceAction.
                BusDefinition def = ComponentLookup.findBusDefinition(ContextMenuActions.this.view, busTypeVlnvString);
                if(def == null)
                {
                    return;
                }

                // The open-bus-editor command handler is cast to BusEditorHandler so it can be
                // pointed at the definition's file. It runs only when it reports it can execute.
                CommandHandler busEditHandler = ContextMenuActions.this.view.getCommandHandler(CommandId.PACKAGER_OPEN_BUS_EDITOR);
                if(busEditHandler != null)
                {
                    ((BusEditorHandler)busEditHandler).setFilePath(def.getFile());
                    if(busEditHandler.isExecutable())
                    {
                        busEditHandler.execute();
                    }
                }
            }
        }

        private class EditPortAction extends DocumentAction
        {
            private final Port port;
            private EditPortAction(ProjectDesignWindow projectWindow)
            {
                super("Edit Port...", projectWindow, PAResource3.PortAndInterfaceFacetTable_EDIT_PORT);
                // The first selected port is captured at menu-build time. With no port selected,
                // the action does nothing.
                port = (Port)dataModel.getFirstOfType(ObjectType.IP_PORT);
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                if(port == null)
                {
                    return;
                }

                EditPortDialog dialog = new EditPortDialog(PortAndInterfaceFacetTable.this.view, port);
                dialog.showCentered();
            }
        }

        private class EditInterfaceAction extends DocumentAction
        {
            private final BusInterface busIf;
            private EditInterfaceAction(ProjectDesignWindow projectWindow)
            {
                super("Edit Interface...", projectWindow, PAResource3.PortAndInterfaceFacetTable_EDIT_INTERFACE);
                busIf = (BusInterface)dataModel.getFirstOfType(ObjectType.IP_BUS_INTERFACE);
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                if(busIf == null)
                {
                    return;
                }

                String busTypeVlnvString = busIf.getBusTypeVlnv().getKey();
                // Unlike onClicked, the bus definition must be found before the editor opens.
                // Otherwise the missing VLNV key is reported and nothing is edited.
                BusDefinition def = ComponentLookup.findBusDefinition(ContextMenuActions.this.view, busTypeVlnvString);
                if(def == null)
                {
                    HOptionPane.showMessage(PortAndInterfaceFacetTable.this, "Cannot find bus definition file for " + busTypeVlnvString, "Missing Bus Definition", JOptionPane.OK_CANCEL_OPTION);
                    return;
                }

                // As in onClicked, the row index is kept as the fallback for reselect after
                // refresh11 rebuilds the rows.
                int row = table3.getSelectedRow();
                // Open the interface editor
                EditInterfaceDialog dialog = new EditInterfaceDialog(PortAndInterfaceFacetTable.this.view, busIf);
                dialog.showCentered();

                //update the rows in case changes were made
                refresh11();
                reselect(row, busIf);
            }
        }

        private class CreateSignalInterfaceAction extends DocumentAction
        {
            private final AbstractionDefinition signal;
            private final Port port;

            private CreateSignalInterfaceAction(ProjectDesignWindow projectWindow, AbstractionDefinition signal)
            {
                // The label is the display name, or the plain name when the display name is empty,
                // with "_rtl" removed and then formatted. Example: name "clock_rtl" with an empty
                // display name becomes "clock" before formatting.
                super(StringUtils2.formatLabel(signal.getDisplayName().isEmpty()? signal.getName().replace("_rtl", "") : signal.getDisplayName().replace("_rtl", "")), projectWindow, PAResource3.PortAndInterfaceFacetTable_CREATE_SIGNAL_INTERFACE);
                String label = "Create Signal Interface";
                this.signal = signal;

                port = (Port)dataModel.getFirstOfType(ObjectType.IP_PORT);
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                if(port == null)
                {
                    return;
                }

                // Creates a signal interface on the port's parent component from the abstraction
                // definition's VLNV key. The port was captured at menu-build time.
                MiscCommands.createSignalInterface(port.getParentComponent(), port, signal.getVLNV().getKey());
            }
        }

        private class AssociateClocksAction extends AbstractAction
        {
            @Override
            public void actionPerformed(ActionEvent actionEvent)
            {
                // Treats the single selected object as an interface. The item is enabled only when
                // exactly one interface is selected.
                BusInterface busIf = (BusInterface)dataModel.getSelectedObject();
                AxiInterfaceVector existingBusIfs = new AxiInterfaceVector();
                Component2 component = getProject();
                GuiDataLoader.loadClockInterfaces(component, existingBusIfs);

                // Go through current clocks and find which ones have already been associated with busIf
                HashMap<String, String> associatedClocks = new HashMap<>();
                BusDefinition def = ComponentLookup.findBusDefinition(ContextMenuActions.this.view, busIf.getBusTypeVlnv().getKey());
                if(def == null)
                {
                    HOptionPane.showMessage(PortAndInterfaceFacetTable.this, "Cannot find bus definition file for " + busIf.getBusTypeVlnv().getKey(), "Missing Bus Definition", JOptionPane.OK_CANCEL_OPTION);
                    return;
                }
                // A signal interface is matched through its first port map's physical name under
                // ASSOCIATED_RESET. Other interfaces are matched by name under ASSOCIATED_BUSIF.
                boolean isSignalInterface = isSignalInterface(busIf);
                String parameterName = "ASSOCIATED_BUSIF";
                String associationName = busIf.getName();
                if(isSignalInterface)
                {
                    parameterName = "ASSOCIATED_RESET";
                    associationName = busIf.getAllPortMap().first().getPortMap().getPhysicalName();
                }

                // Collects the clocks whose parameter value lists the association name among its
                // ':'-separated entries, and skips empty values. Example: clock "aclk" with
                // ASSOCIATED_BUSIF "S_AXI:M_AXI" is recorded when the selected interface is M_AXI,
                // but not when it is M_AXI_LITE.
                for(BusInterface currentClockIf : existingBusIfs)
                {
                    BusParameter existingParam = currentClockIf.getBusParameter(parameterName);
                    if(existingParam != null)
                    {
                        String associatedBusIfString = existingParam.getValue();
                        if(associatedBusIfString.isEmpty())
                        {
                            continue;
                        }
                        String[] associatedInterfaces = associatedBusIfString.split(":");
                        for (String associatedInterface : associatedInterfaces)
                        {
                            if (associatedInterface.equals(associationName))
                            {
                                associatedClocks.put(currentClockIf.getName(), currentClockIf.getName());
                                break;
                            }
                        }
                    }
                }

                // Exactly one of the two names is non-empty. The dialog uses a non-empty reset
                // name to switch to reset mode.
                String resetName = "";
                String busIfName = "";
                if(isSignalInterface(busIf))
                {
                    resetName = busIf.getAllPortMap().first().getPortMap().getPhysicalName();
                }
                else
                {
                    busIfName = busIf.getName();
                }

                // Only launch the dialog if there are interfaces to attach
                AxiInterfaceVector allExistingBusIfs = new AxiInterfaceVector();
                GuiDataLoader.loadClockInterfaces(component, allExistingBusIfs);
                // The clock interfaces are loaded again. The dialog opens only when the component
                // has at least one, and a message is shown otherwise.
                if(allExistingBusIfs.size() > 0)
                {
                    AssociateClocksDialog dialog = new AssociateClocksDialog(associatedClocks, busIfName, resetName);
                    dialog.showCentered();   // Open the dialog to the user
                }
                else
                {
                    HOptionPane.showMessage(PortAndInterfaceFacetTable.this, "No valid clock options were found for association.", "Associate Clocks", JOptionPane.YES_NO_CANCEL_OPTION);
                }
            }

            private class AssociateClocksDialog extends StandardDialog2
            {
                /**
                 * selectedClocks holds the clocks currently checked, and clockOptions holds the
                 * clocks already associated at open time. unselectedClocks maps clocks that
                 * started unchecked, or every clock in reset mode, to whether they should be kept.
                 */
                private HashMap<String, String> selectedClocks = new HashMap<>();
                private HashMap<String, String> clockOptions;
                private String busIf;
                private String resetBusIf;
                private HashMap<String, Boolean> unselectedClocks;

                public AssociateClocksDialog(HashMap<String, String> clockOptions, String busIfName, String resetName)
                {
                    super(PortAndInterfaceFacetTable.this, "Associate Clocks");
                    this.clockOptions = clockOptions;
                    busIf = busIfName;
                    resetBusIf = resetName;
                    unselectedClocks = new HashMap<>();
                    init();
                }

                @Override
                protected String getTitleText()
                {
                    return "Choose the single-ended clock interfaces to associate with selected AXI or reset interfaces.";
                }

                @Override
                protected Component createBodyComponent()
                {
                    FormPanel panel = new FormPanel();
                    AxiInterfaceVector clocks = new AxiInterfaceVector();

                    Component2 component = getProject();
                    GuiDataLoader.loadClockInterfaces(component, clocks);

                    int index = 0;
                    // Builds one checkbox per clock interface, checked when the clock was already
                    // associated. The seeding depends on mode. In reset mode every clock goes into
                    // unselectedClocks with true, even a checked one. Otherwise checked clocks
                    // start in selectedClocks and unchecked ones in unselectedClocks.
                    for(BusInterface busIf : clocks)
                    {
                        String clockName = busIf.getName();
                        boolean associated = false;
                        if(!resetBusIf.equals(""))
                        {
                            associated = true;
                        }

                        final CheckBox checkBox = panel.addCheckBox(0, index++, busIf.getName(), clockOptions.containsKey(clockName), (Resource2) null, true, true);
                        if(associated || !clockOptions.containsKey(clockName))
                        {
                            unselectedClocks.put(clockName, true);
                        }
                        else
                        {
                            selectedClocks.put(clockName, clockName);
                        }
                        checkBox.addActionListener(new ActionListener()
                        {
                            @Override
                            public void actionPerformed(ActionEvent e)
                            {
                                // Unchecking removes the clock from selectedClocks, and checking
                                // adds it. The third branch runs only for an unchecked clock that
                                // was not in selectedClocks, which happens for clocks seeded in
                                // reset mode. It records false, so submit treats the clock as
                                // unchecked.
                                String clockName = checkBox.getText();
                                if(!checkBox.isSelected() && selectedClocks.containsKey(clockName))
                                {
                                    selectedClocks.remove(clockName);
                                }
                                else if(checkBox.isSelected())
                                {
                                    selectedClocks.put(clockName, clockName);
                                }
                                else if(unselectedClocks.containsKey(clockName))
                                {
                                    unselectedClocks.put(clockName, checkBox.isSelected());
                                }
                            }
                        });
                    }
                    return panel;
                }

                @Override
                public void submit()
                {
                    // The base dialog is submitted before any association commands are
                    // issued.
                    super.submit();

                    // The reset-mode test mirrors the one in createBodyComponent.
                    Component2 component = getProject();
                    boolean associated = false;
                    if(!resetBusIf.equals(""))
                    {
                        associated = true;
                    }

                    if(!associated)
                    {
                        // For bus interfaces, each originally associated clock that is no longer
                        // checked gets associateClock with true, and every checked clock gets it
                        // with false. Example: with aclk associated, unchecking aclk and checking
                        // clk2 sends true for aclk and false for clk2. A clock left checked is
                        // sent false again.
                        for(String clockName : clockOptions.keySet())
                        {
                            if(!selectedClocks.containsKey(clockName))
                            {
                                MiscCommands.associateClock(component, busIf, clockName, resetBusIf, true);
                            }
                        }

                        for(String clockName : selectedClocks.keySet())
                        {
                            MiscCommands.associateClock(component, busIf, clockName, resetBusIf, false);
                        }
                    }
                    else
                    {
                        // In reset mode, a clock gets the true-flag call only when it was
                        // associated at open time, is not checked now, and has been recorded false
                        // by an uncheck. Clocks the user left alone keep their seeded true and are
                        // not sent.
                        for(String clockName : clockOptions.keySet())
                        {
                            if(!selectedClocks.containsKey(clockName) && !unselectedClocks.get(clockName))
                            {
                                MiscCommands.associateClock(component, busIf, clockName, resetBusIf, true);
                            }
                        }

                        for(String clockName : selectedClocks.keySet())
                        {
                            MiscCommands.associateClock(component, busIf, clockName, resetBusIf, false);
                        }
                    }

                }

            }

        }
    }

    /**
     * Expects the bus definition to resolve, since its group is read without a null check.
     * AssociateClocksAction looks the definition up first and returns when it is missing.
     */
    private boolean isSignalInterface(BusInterface busIf)
    {
        BusDefinition def = ComponentLookup.findBusDefinition(source, busIf.getBusTypeVlnv().getKey());
        PackagerEnums.GroupCategory busCategory = PackagerEnums.GroupCategory.fromLabel(def.getGroup());
        if(busCategory == PackagerEnums.GroupCategory.SIGNAL)
        {
            return true;
        }

        return false;
    }

    @Override
    public Object findRowFor(SelectableObject selObj)
    {
        // Rows are matched by name, so an interface and a port with the same name are not told
        // apart and the first row found wins. A null argument matches the first row that carries
        // no value.
        for(Object rowObj : ((TreeTableModel) getTable3().getTreeModel()).getRows(true))
        {
            if(rowObj instanceof TreeRow)
            {
                TreeRow row = (TreeRow) rowObj;
                SelectableObject rowSelObj = row.getValue2();
                if(selObj != null? rowSelObj != null && selObj.getName().equals(rowSelObj.getName()) : rowSelObj == null)
                {
                    return rowObj;
                }
            }
        }
        return null;
    }

    /**
     * True only for a non-empty selection of top-level rows that are all ports, which means ports
     * not mapped by any interface. Example: selecting unmapped "led" gives true. Selecting a port
     * listed under S_AXI gives false, because that row's parent is the interface row rather than
     * the root.
     */
    private boolean areAllPortsSelected()
    {
        int[] selectedRows = table3.getSelectedRows();

        if(selectedRows.length == 0)
        {
            return false;
        }

        for(int row : selectedRows)
        {
            Object tableRoot = treeModel.getRoot();
            if(!((Object) table3.getRowAt(row).getParent()).equals(tableRoot))
            {
                return false;
            }
        }

        for(ObjectType2 objectType : getSelectionState().getObjectTypes())
        {
            if ( objectType != ObjectType.IP_PORT)
            {
                return false;
            }
        }

        return true;
    }

    public final ArrayList<Port> getSelectedPorts()
    {
        final ArrayList<Port> ports = new ArrayList<>();
        // Every selected object is cast to Port. The assert is checked only when assertions are
        // enabled, and the create-interface item is enabled only for a selection of top-level
        // ports.
        Iterable<SelectableObject> selectedObjs =  getSelectionState().getSelectedObjects();
        for(SelectableObject obj : selectedObjs)
        {
            assert obj instanceof Port;

            Port p = (Port)obj;
            ports.add(p);
        }

        return ports;
    }
}

/*
 * Builds and drives a tabbed pblock properties dialog with three modes: viewing and editing an
 * existing pblock, creating a new one from a given extent, or editing the grid settings of a given
 * pblock. The constructor used fixes the mode. initContent builds the General tab, plus the cell,
 * connectivity, rectangle and statistics tabs in edit mode, and onObjectSet then loads a pblock
 * and fills them. General tab edits are applied when that tab is selected, through onItemSelected,
 * savePblock and applyCellAssignment, while hasChanges validates and then saves grid settings or
 * creates the pblock. Shared fields tie these steps together: block, the extent, the checkbox
 * snapshots, and the updatingFields and suppressEvents flags.
 */
package ui.dlg.pblock;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.bdcmd.PblockCommands;
import ui.bdcmd.Transaction;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.Rect;
import ui.data.common.XmlNode;
import ui.data.common.lists.ConstraintList;
import ui.data.common.filter.IndexSet;
import ui.data.common.filter.CommonIterator;
import ui.data.floorplan.model.GridTypes;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.pblockops.LocModes;
import ui.data.pblockops.PblockAssigner;
import ui.data.pblockops.PblockMove;
import ui.data.pblockops.PblockMove2;
import ui.data.pblockops.PblockOp;
import ui.data.pblockops.PblockOpts;
import ui.data.pblockops.apply.PblockApply;
import ui.data.rpm.RpmEntry;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm.GridSelectionPanel;
import ui.dlg.instterm.ItemValidator;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.dlg.instterm2.NetTable;
import ui.dlg.pblock2.PblockRectTable;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.resource.Resource2;
import ui.menu.LeafCellMenu;
import ui.resources.PAResource3;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.PropertiesView;
import ui.views.fed.editor.FloorplanEditor;

/**
 * Properties panel for viewing, editing and creating Pblocks.
 */
public class PblockPropertiesPanel extends PropertyPanelsDialog {
    /**
     * Tab indexes shared by the item callbacks below; each callback switches on them and passes
     * any index without its own case to the base class.
     */
    public final static int TAB_GENERAL=0;
    public final static int TAB_SUMMARY=1;
    public final static int TAB_STATISTICS=2;
    public final static int TAB_CELLS=3;
    public final static int TAB_CONNECTIVITY=4;
    public final static int TAB_RECTANGLES=5;

    public final static int MODE_EDIT=0; // View/edit pblock properties
    public final static int MODE_CREATE=1; // Creator
    public final static int MODE_EDIT_CLOCK=2; // Edit Grid properties

    /**
     * Number of tab indexes; getItemCount subtracts three from it outside a project context.
     */
    public static int TAB_COUNT=6;

    private static String SAVE_STATS_TITLE = "Save Pblock statistics to file";

    public StatisticsTablePanel generalPanel;
    private javax.swing.JPanel generalTab;
    private InstanceTablePanel cellsPanel;
    private PblockRectTable rectanglesPanel;
    private GridSelectionPanel gridOptions;
    private NetTable connectivityPanel;

    /**
     * One of the MODE_ constants, fixed by whichever constructor was used.
     */
    private int mode;

    // Initialized in the constructors to the pblock in edit, or null in create mode
    private Pblock block;
    /**
     * True when the loaded pblock has no parent; it hides the parent row, locks the name field and
     * makes savePblock skip validation and the property command.
     */
    private boolean isTopLevel;

    /**
     * Optional strategies handed in by the creator constructor: pblockCommand and gridAssigner
     * shape the grid options, and pblockCreator, when set, replaces the create command with a
     * validity check in createPblock.
     */
    private PblockOpts pblockCommand;
    private PblockOp gridAssigner;
    private ItemValidator pblockCreator;

    // Pblock extent used for the create operation
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;;

    private ResourceTextField nameField;
    private ResourceComboBox parentCombo;
    /**
     * Set while updateGeneralValues rewrites the widgets, so the parent combo listener does not
     * report those programmatic changes as user edits.
     */
    private boolean updatingFields;

    private CheckBox assignCheckBox;

    /**
     * False only in create mode with an all-zero extent; the grid options panel is built only when
     * this is true.
     */
    private boolean hasLocation=false;
    /**
     * Set by checkLocationConstraints when the user agrees to clear outside constraints, and
     * passed on to setProperty by savePblock.
     */
    private boolean clearOutsideConstraints=false;

    private PblockLocationPanel modificationTracker;

    private FormPanel gridRangePanel;
    /**
     * Grid type checkboxes indexed by grid type; an entry stays null for types not listed in the
     * Grid Range panel, and the selection and comparison helpers skip null entries.
     */
    private CheckBox clockRegionBoxes[]=new CheckBox[GridTypes.GRID_TYPE_COUNT];
    private CheckBox clockRegionCheck, sliceCheck;
    /**
     * Checkbox states captured when the Grid Range panel was last built, so later reads can tell
     * whether the user turned SLR or clock region on or off.
     */
    private boolean wasClockRegion,wasSlr;
    private TextPanel gridRangeTab;

    private RecordableLabel parentLabel;
    /**
     * Set during the apply in onItemSelected, so hasUnsavedChanges reports no modification while
     * the pblock itself is being changed.
     */
    private boolean suppressEvents;

    private ResourceTextField cellCountLabel;
    /**
     * Latest statistics report, written by the load step in setupTableModel and read by its show
     * step.
     */
    private XmlNode tableModel;

    /** Default constructor. */
    public PblockPropertiesPanel(ProjectDesignWindow viewContext, Component owner) {
	    super(viewContext, owner);
        // The pblock and extent stay unset until onObjectSet supplies them.
        mode = MODE_EDIT;
        suppressEvents=false;
    }

    /** Creator constructor. A null pblock selects create mode, otherwise the grid properties of the pblock are edited. */
    public PblockPropertiesPanel(ProjectDesignWindow viewContext, Component owner, Pblock pblock, FloorplanDesign grid, PblockOpts pblockCommand,
            PblockOp gridAssigner, ItemValidator pblockCreator, int minX, int minY, int maxX, int maxY) {
	super(viewContext, owner);
        // A given pblock means its grid settings are edited; a null one means a new pblock is
        // created.
        mode = (pblock==null) ? MODE_CREATE : MODE_EDIT_CLOCK;
        // Example: create mode with extent 0,0,0,0 gives hasLocation false, so no grid options are
        // shown; any nonzero coordinate, or grid edit mode, gives true.
        hasLocation = !((mode==MODE_CREATE) && (minX==0) && (minY==0) && (maxX==0) && (maxY==0));
        block = pblock;
        // The given design becomes panelContext, which every later name, parent and grid lookup in
        // this class goes through.
        panelContext = grid;
        isTopLevel = false;
        this.pblockCommand = pblockCommand;
        this.gridAssigner = gridAssigner;
        this.pblockCreator = pblockCreator;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        wasClockRegion=false;
        wasSlr=false;
        suppressEvents=false;
    }

    /**
     * Outside a project context getItemCount allows three tabs, so TAB_STATISTICS is the highest
     * index that exists in every context.
     */
    public static int getLastTabIndex() {
        return TAB_STATISTICS;
    }

    /** Builds the panels of the dialog. */
    @Override
    public void initContent() {
        // The General tab is built in every mode; the other tabs exist only in edit mode, where a
        // pblock is loaded later by onObjectSet.
        buildGeneralPanel();
        if (mode==MODE_EDIT) {
            createCellsPanel();
            createConnectivityPanel();
            createRectanglesPanel();
            initStatisticsPanel();
            createPanel(1);
        }
    }

    @Override
    public void onObjectSet(SelectableObject object) {
        // The pblock is resolved again from the project data on each call, and its rectangle is
        // copied into the extent fields used by the parent checks.
        panelContext = context2.getProjectData();
        block = (Pblock) panelContext.resolveObject(object);
        isTopLevel = (block.getParent()==null);
        Rect rect=block.getRect();
        minX=rect.getLowX();
        maxX=rect.getHighX();
        minY=rect.getLowY();
        maxY=rect.getHighY();
        ensureInitialized();
        updateGeneralValues();

        setupTableModel();

        // In interactive sessions the tables are filled at once; otherwise the fill is queued on
        // the event thread, and the null check skips it if clear ran in the meantime.
        if (AppEnvironment.isInteractive())
            refreshData();
        else
            SwingUtilities.invokeLater(() -> {
            if (block!=null)
                refreshData();
        });
    }

    /** Refreshes the data of all panels */
    private void refreshData() {
        // Cells and connectivity always refresh; the rectangles and the base panel content need a
        // project context.
        updateCellsPanel();
        updateConnectivityPanel();
        if (isProjectContext()) {
            updateRectanglesPanel();
            updatePanelContent(block);
        }
    }

    public JTextField getNameField() { return nameField; }

    /** Constructs the general panel. */
    private void buildGeneralPanel() {
        generalTab = new javax.swing.JPanel(new BorderLayout());
        generalTab.setName("General");

        // Table panel
        generalPanel = new StatisticsTablePanel();
        generalTab.add(generalPanel);
        FormPanel formPanel = generalPanel.getTable();

        int y=0;
        int x=0;
        String label=Pblock.getLabel(0) + ": ";
        // In create mode there is no pblock yet, so the field starts with a fresh name from the
        // design.
        String value= (block!=null) ? block.getName(0) :
            panelContext.newPblockName();
        nameField = createEditField(formPanel, 0, x, y, label, value, null, PAResource3.PhyBlockPropPanels_NAME, true, false);
        y++;
        nameField.setColumns(15);
        parentLabel = null;
        parentCombo = null;

        boolean multipleItems=false;

        // Parent selection
        if (mode!=MODE_CREATE) {
            parentLabel = formPanel.addLabelFor(x, y, Pblock.getLabel(1) + ": ", parentCombo, null);
            parentCombo = formPanel.addComboBoxWithLabel(x + 1, y, (String) null,
                            (Resource2) PAResource3.PhyBlockPropPanels_PARENT, (Iterator) null,
                                    false, multipleItems);
            formPanel.addEmptyRow(x + 2, y);
            y++;

            // A top-level pblock gets an empty, disabled combo. Otherwise edit mode asks for the
            // valid parents, while grid edit mode derives them from the stored extent.
            if (isTopLevel)
                parentCombo.setEnabled(false);
            else {
                ArrayList<Pblock> parents;
                if (mode==MODE_EDIT)
                    parents=panelContext.getValidParents(block);
                else {
                    Rect rect = new Rect((short) maxX, (short) maxY, (short) minX, (short) minY);
                    parents = panelContext.computeParents(rect, null, block);
                }
                populateParentCombo(parents);
            }

            // The listener is attached after the first population, so filling the combo here does
            // not fire it; later refills from updateGeneralValues do fire it, but with
            // updatingFields set, which skips notifyParentModified.
            parentCombo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    onParentChanged();
                    if (!updatingFields) {
                        parentCombo.setCursor(ComponentUtils.WAIT_CURSOR);
                        notifyParentModified();
                        parentCombo.setCursor(ComponentUtils.DEFAULT_CURSOR);
                    }
                }
            });
        }

        // Number of cells
        if (parentComponent instanceof PropertiesView) {
            cellCountLabel=formPanel.addTextFieldWithLabel(0, y++, "Number of assigned cells: ", "", false);
        }

        // Grid options
        gridOptions=null;
        // Grid choices are offered only when creating with an extent or editing grid settings;
        // pblockCommand takes precedence over gridAssigner.
        if (hasLocation && (mode!=MODE_EDIT)) {
            if (pblockCommand!=null) {
                gridOptions= new GridSelectionPanel();

                gridOptions.configureBlocks(panelContext, pblockCommand);

                gridOptions.setEnabledBits(pblockCommand.defaultEnabledBits(panelContext));

                // Preselect grid types which are included by default
                long checkedGrids=panelContext.getNotEnabledByDefaultSiteGridTypeSet();
                gridOptions.setCheckedBits(~checkedGrids);

                // pblockCommand can optionally specify a tooltip
                if (pblockCommand.hasOptionTooltip()) {
                    gridOptions.setOptionTooltip(pblockCommand.getOptionTooltip(panelContext));
                    gridOptions.setLockedBits(0);
                }

                // pblockCommand can optionally specify a description label
                StringBuilder builder=new StringBuilder();
                if (pblockCommand.appendDescription(builder)) {
                    gridOptions.setOptionLabel(new String(builder), (Resource2) null);
                    gridOptions.setLockedBits(0);
                }

                formPanel.addComponentRow(x, y, gridOptions.buildPanel("Grids",false),true);
                y++;

            } else if (gridAssigner!=null) {
                gridOptions= new GridSelectionPanel();
                gridOptions.setGrid(panelContext);

                long enabledBits=gridAssigner.computeEnabledBits(panelContext);
                gridOptions.setEnabledBits(enabledBits);

                formPanel.addComponentRow(x, y, gridOptions.buildPanel("Grids",false),true);
                y++;
            }
        }

        // Grid Range
        if (mode==MODE_EDIT) {
            gridRangeTab = createGridRangePanel();
            formPanel.addComponentRow(0, y, gridRangeTab, true);
        }

        // Create mode adds the assign option below the form; toggling it re-derives the suggested
        // name from the selection.
        if (mode==MODE_CREATE) {
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

            Descriptions.text = "Assign selected cells to the newly-created Pblock";
            assignCheckBox = new CheckBox("Assign selected cells", true, PAResource3.PhyBlockPropPanels_ASSIGN_SELECTED_CELLS);
            assignCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    updateNameFromSelection();
                }
            });
            panel.add(assignCheckBox);
            generalTab.add(panel,BorderLayout.SOUTH);
        }
    }

    /**
     * Updates the UI values of the "General" tab
     */
    private void updateGeneralValues() {
        // Keeps the parent combo listener quiet while the combo is refilled below.
        updatingFields=true;

        String name=block.getName(0);
        nameField.setText(name);
        if (cellCountLabel!=null)
            cellCountLabel.setIntValueFormatted(Integer.valueOf(block.getCellCount()), true);

        // A top-level pblock has no parent to choose and its name cannot be edited; a nested one
        // gets a freshly computed parent list.
        if (isTopLevel) {
            parentCombo.removeAllItems();
            parentCombo.setVisible(false);
            parentLabel.setVisible(false);
            nameField.setEditable(false);
        } else {
            parentCombo.setVisible(true);
            parentCombo.setEnabled(true);
            parentLabel.setVisible(true);
            populateParentCombo(panelContext.getValidParents(block));
            nameField.setEditable(true);
        }

        // The Grid Range section is shown only for a nested pblock that has grid ranges.
        if (isTopLevel || !block.hasGridRanges())
            gridRangeTab.setVisible(false);
        else
            gridRangeTab.setVisible(true);

        // Rebuilding the range panel also resets the SLR and clock region snapshots used to detect
        // changes.
        if (mode==MODE_EDIT)
            updateClockRegionPanel();

        updatingFields=false;
    }

    /** The cells panel */
    private void createCellsPanel() {
        cellsPanel = new InstanceTablePanel(context2, true,false, false, true);
        cellsPanel.setFocusComponent(parentComponent);
    }

    private void updateCellsPanel() {
        // Lists the cells currently assigned to the loaded pblock.
        cellsPanel.setInstances(getHierarchyModel(), null, block.getCells().iterator());
    }

    /** Creates the net panel. */
    private void createConnectivityPanel(){
        connectivityPanel = new NetTable(context2, false, false, true, true);
        connectivityPanel.setName("Connectivity");
        connectivityPanel.setFocusComponent(parentComponent);
    }

    private void updateConnectivityPanel() {
        // The connections are computed again against the current design on each refresh.
        ArrayList nets = block.getConnections(panelContext);
        connectivityPanel.setNetlist(hierarchy, null, nets.iterator());
    }

    /** Initialize the Statistics panel. */
    @Override
    protected void initStatisticsPanel() {
        super.initStatisticsPanel();
    }

    /** Updates the statistics panel. */
    protected void setupTableModel() {

        // The same task object is shared by the load and show steps handed to showWhenReady.
        FloorplanSession.PBlockStatsTask statsTask = new FloorplanSession.PBlockStatsTask(panelContext, block);

        // Loads the report for the current pblock
        Runnable loadStats = new Runnable() {
            @Override
            public void run() {
                // Skips the load if the dialog was cleared before the task ran.
                if (block!=null)
                    tableModel = panelContext.getPblockReport(block, statsTask);
            }
        };

        // Shows the report if the pblock is still the current one
	    final Pblock pblockAtStart = block;
        Runnable showStats = new Runnable() {
            @Override
            public void run() {
                // Comparing with the pblock captured at the start drops a report that arrives
                // after the user has moved to another pblock, so old statistics never replace
                // newer ones.
                if (pblockAtStart.equals(block) && (tableModel!=null)) {
                    statisticsPanel.removeAll();
                    rebuildStatistics(tableModel);
                    statisticsPanel.revalidate();
                    statisticsPanel.repaint();
                }
            }
        };
        showWhenReady(statisticsPanel, statsTask, loadStats, showStats);
    }
    
    @Override
	public void configureTable(FilterableTable2 statsTable) {
        // Wrapped JIDE models are unwrapped so that the name check and the row lookup see the
        // underlying model.
        final TableModel actualModel = TableModelWrapperUtils.getActualTableModel(statsTable.getModel());
        // Only the resource estimates table gets the custom renderer; every other table keeps the
        // base configuration.
        if (actualModel!=null && 
            actualModel.toString().equalsIgnoreCase("Physical Resource Estimates")) {
            statsTable.setDefaultCellRenderer(new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value,
                        boolean isSelected, boolean hasFocus, int row, int column) {
                    Component r = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                    // Flags NA values (except in first, label column) in whole row in red
                    boolean isOk=true;
                    if (actualModel instanceof XmlNode.XmlTableModel) {
                        ArrayList rowContent = ((XmlNode.XmlTableModel) actualModel).getRowValues(row);
                        for (int x=1; x<rowContent.size(); x++) {
                            String cellVal=(String) rowContent.get(x);
                            if (cellVal.equals("NA") || cellVal.equals("-NA-")) {
                                isOk=false;
                                break;
                            }
                        }
                    }

                    if (r instanceof JLabel && value!=null) {
                        // Right-align numeric values, left-align others
                        try {
                            Float.valueOf(value.toString());
                            ((JLabel)r).setHorizontalAlignment(SwingConstants.RIGHT);
                        } catch(NumberFormatException nex){
                            ((JLabel)r).setHorizontalAlignment(SwingConstants.LEFT);
                        }
                        // The foreground is set in both branches because a
                        // DefaultTableCellRenderer reuses one component for every cell.
                        if (!isOk)
                            r.setForeground(Color.red);
                        else
                            r.setForeground(Color.black);
                    }
                    return r;
                }
            });
        } else {
            super.configureTable(statsTable);
        }
    }

    @Override
    public void clear() {
        // Each sub-panel exists only in edit mode, hence the null checks.
        if(connectivityPanel != null){
            connectivityPanel.onCleanup();
        }
        if (cellsPanel != null) {
            cellsPanel.onCleanup();
        }
        if (rectanglesPanel != null) {
            rectanglesPanel.onCleanup();
        }
        // Clearing block makes a pending deferred refresh and a pending statistics load skip their
        // work.
        block=null;
        super.clear();
    }

    /** Creates the rectanglesPanel. */
    private void createRectanglesPanel() {
        // Edits made in the rectangle table become a PblockMove of that rectangle from its current
        // bounds to the new ones, run with a PblockMove2 filter.
        rectanglesPanel = new PblockRectTable(panelContext, context2) {
            @Override
            public void setRect(PblockRect rect, short lowX, short lowY, short highX, short highY) {
                PblockMove2 filter = new PblockMove2(PblockPropertiesPanel.this.panelContext, PblockPropertiesPanel.this.block, 0);
                PblockMove operation = new PblockMove();
                Rect sourceRect = rect.getRect();
                // Coordinates are passed high corner first, the same order used for every Rect
                // built from an extent in this class.
                Rect targetRect = new Rect(highX, highY, lowX, lowY);
                operation.apply(null, PblockPropertiesPanel.this.viewContext, PblockPropertiesPanel.this.panelContext,
                        PblockPropertiesPanel.this.block, sourceRect, targetRect, filter);
            }
        };
        rectanglesPanel.setFocusComponent(parentComponent);
    }

    private void updateRectanglesPanel() {
        rectanglesPanel.setRects(block.getRects());
    }

    @Override
    public void onActivate() {
        // The assign option is refreshed on each activation from the current selection; when
        // nothing is assignable it is both disabled and unchecked.
        if (mode==MODE_CREATE) {
            StringBuilder builder=new StringBuilder();
            boolean canAssign=LeafCellMenu.appendAssignDescription(panelContext, builder);
            assignCheckBox.setText(builder.toString());
            assignCheckBox.setEnabled(canAssign);
            assignCheckBox.setSelected(canAssign);
            updateNameFromSelection();
        }

        // In create mode the whole suggested name is selected, so typing replaces it.
        if (block==null) {
            // Focus on field and ensure selection
            nameField.selectAll();
            nameField.requestFocus();
        }
    }

    private void updateNameFromSelection() {
        SelectionModel2 selection = panelContext.getSelection();
        // Starts from a generic unique name and replaces it only when assignment is on and exactly
        // one instance is selected.
        nameField.setText(panelContext.newPblockName());
        if (assignCheckBox.isSelected() && selection.hasType(ObjectType.INSTANCE)) {
            Collection instances = selection.getObjects(ObjectType.INSTANCE);
            if (instances.size() == 1) {
                // The derived name gets the pblock_ prefix and is made unique; a result over 32
                // characters is dropped so the default name remains, matching the limit checked in
                // hasChanges.
                String pname = "pblock_" + Pblock.toPblockName(((SelectableObject)instances.iterator().next()).getName());
                pname = panelContext.uniquePblockName(pname);
                if (pname.length()<=32) {
                    nameField.setText(pname);
                }
            }
        }
    }

    /** Action handler for specific tabs */
    @Override
    public void onItemSelected(int index) {
        switch (index) {
        case TAB_GENERAL:
            // Apply any changed grid settings
            boolean newClockRegion, newSlr;
            newClockRegion=clockRegionCheck.isSelected();
            newSlr=sliceCheck.isSelected();
            // Example: wasClockRegion false, clock region now checked and SLR unchanged gives
            // regionAdded and regionChanged true and the other flags false.
            boolean regionAdded = newClockRegion && !wasClockRegion,
                    regionRemoved = !newClockRegion && wasClockRegion,
                    slrAdded = newSlr && !wasSlr,
                    slrRemoved = !newSlr && wasSlr,
                    regionChanged = !( (wasClockRegion==newClockRegion) && (wasSlr==newSlr) );
            boolean gridTypesChanged=gridTypesChanged();
            boolean attributesChanged=checkChanges(false);
            boolean checkGridTypes=true;

            // Only when a region change comes together with name, parent or grid type edits are
            // the two commands wrapped in one project transaction group.
            boolean needsProject=(regionChanged && (gridTypesChanged || attributesChanged));
            long gridMask=getSelectedGridMask();
            Transaction transaction=(Transaction)TclCommandManager.getInstance();
            try {
                suppressEvents=true;

                PblockAssigner assigner = new PblockAssigner(panelContext);
                // Adding SLR or clock region makes the grid type check depend on isRegionValid;
                // otherwise the check is skipped unless both were removed or the pblock uses all
                // grid types.
                if (regionAdded || slrAdded) { // Add CLOCKREGION or SLR - validate
                    checkGridTypes=assigner.isRegionValid(block);
                } else if ( (!regionRemoved || !slrRemoved) && !block.usesAllGridTypes() ) {
                    checkGridTypes=false;
                }
                // With no grid type checked the edit is rejected and the widgets are reset; this
                // return still runs the finally block but skips super.onItemSelected.
                if (checkGridTypes && getSelectedGridTypes().size() == 0) {
                    HOptionPane.showTranslated(viewContext, "Please specify at least one grid type", "Save Pblock Properties on apply", JOptionPane.ERROR_MESSAGE);
                    updateGeneralValues();
                    return;
                }

                // Group the operations
                if (needsProject) {
                    transaction.runForProject(context2.getProject(), context2.getProjectBase());
                }

                boolean failed=false;
                // A failed save leaves the region assignment unapplied; no follow-up action is
                // passed from here.
                if (gridTypesChanged || attributesChanged) {
                    failed=!savePblock();
                }
                if (!failed && regionChanged)
                    applyCellAssignment(newSlr, newClockRegion, gridMask, null);

                if (needsProject)
                    transaction.endGroup();

                // Rebuilding refreshes the snapshots, so the next comparison starts from the
                // applied state.
                updateClockRegionPanel();
                onParentChanged();
            } finally {
                suppressEvents=false;
            }
            break;
        }
        super.onItemSelected(index);
    }

    @Override
    public void onItemClosed(int index) {
        switch (index) {
        case TAB_GENERAL:
            // Update fields (actions actually performed on tab select)
            if (mode==MODE_EDIT) {
                updateGeneralValues();
            }
            break;
        }
        super.onItemClosed(index);
    }

    /** Action handler for any cell fields which must perform actions on Notify */
    @Override
    public void onItemChanged(int index) {
        switch (index) {
        case TAB_GENERAL:
            onParentChanged();
            break;

	case TAB_STATISTICS:
	    registerSaveAction();
	    break;
        }
        super.onItemChanged(index);
    }

    private TextPanel createGridRangePanel() {
        // Starts with placeholder text; updateClockRegionPanel clears and repopulates this panel.
        gridRangePanel=new FormPanel();

        gridRangePanel.setBorder(ComponentUtils.createTopPaddedBorder(new TitledBorder2("Grid Range")));
        gridRangePanel.addText(0, 0, "EMPTY");
        return gridRangePanel;
    }

    /**
     * Builds a range name from the given corners; for example, type name T with corners 1,2 and
     * 3,4 gives T_X1Y2:T_X3Y4.
     */
    public String formatRegionName(int regionType, short lowX, short lowY, short highX, short highY) {
        GridTypes gridTypes=new GridTypes();
        Rect rect=new Rect(-1,-1,-1,-1);
        block.fillRegion(regionType, 0, rect);
        String gridName=gridTypes.nameOf(regionType);
        return gridName+"_X"+lowX+"Y"+lowY+":"+gridName+"_X"+highX+"Y"+highY;
    }

    /** Applies the SLR, clock region or grid type assignment of the pblock */
    private void applyCellAssignment(final boolean newSlr, final boolean newClockRegion, long gridMask, Runnable afterSuccess) {
        // One assigner call is chosen from the new checkbox states and the snapshots; each
        // receives the same locModes, which PblockApply.apply then gets along with afterSuccess.
        PblockAssigner assigner=new PblockAssigner(panelContext);
        LocModes locModes=new LocModes(panelContext, block);
        locModes.setFlags(LocModes.DEFAULT_FLAGS);

        // If both are checked, addClockRegion runs when clock region was already on, else
        // removeSlr. SLR alone runs clearClockRegion. Clock region alone runs addSlr if SLR was on
        // before, else addClockRegion. Neither applies the grid mask.
        if ( (newSlr || newClockRegion) ) {
            // Update SLR or clock region
            if (newSlr) {
                if (newClockRegion) {
                    if (wasClockRegion) {
                        assigner.addClockRegion(block, locModes);
                    } else {
                        assigner.removeSlr(block, locModes);
                    }
                } else {
                    assigner.clearClockRegion(block, locModes);
                }
            } else {
                if (wasSlr) {
                    assigner.addSlr(block, locModes);
                } else {
                    assigner.addClockRegion(block, locModes);
                }
            }
        } else {
            // Neither SLR nor clock region: apply the selected grid types
            assigner.applyGridMask(block, gridMask, locModes);
        }
        PblockApply.apply(parentComponent, panelContext, block, locModes, afterSuccess);
    }

    private void updateClockRegionPanel() {
        // Only the edit mode General tab has this panel.
        if (gridRangePanel==null) return;
        gridRangePanel.clear2();
        // Old boxes are dropped so the helpers never read a checkbox left over from a previous
        // pblock.
        Arrays.fill(clockRegionBoxes, null);
        if (block==null) return;

        GridTypes gridTypes=new GridTypes();
        IndexSet checkSet=gridTypes.getSliceRegions(block, panelContext);
        IndexSet clockSet=gridTypes.getClockRegions(block, panelContext);

        int x=0;
        int y=0;

        int gridType=GridTypes.CLOCKREGION;
        int gridCount=block.getCount(gridType);
        PblockAssigner assigner=new PblockAssigner(panelContext);

        // Order: SLR, clock region, then each grid type
        ArrayList<String> sliceValues=new ArrayList<String>();
        boolean canSlr=assigner.collectSlrNames(block, sliceValues);
        wasSlr=canSlr && assigner.isSlrSelected(block);
        String msg = "SLR " + String.join(":",sliceValues);
        sliceCheck=gridRangePanel.addCheckBox(x, y++, msg, wasSlr, PAResource3.PhyBlockPropPanels_SLR, canSlr, false);
        sliceCheck.setVisible(canSlr);

        // Clock region is offered only while SLR is not selected and the assigner reports it
        // available; its box shares the next row with the clock region ranges.
        boolean canClockRegion=!wasSlr && assigner.isClockRegionAvailable(block);
        wasClockRegion=canClockRegion && assigner.isClockRegionSelected(block);
        clockRegionCheck=gridRangePanel.addCheckBox(x++, y, gridTypes.nameOf(gridType), wasClockRegion,
                PAResource3.PhyBlockPropPanels_CLOCKREGION, canClockRegion, false);

        ActionListener listener=new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Turning SLR on while it was off in the snapshot unchecks the clock region box.
                if (!wasSlr && sliceCheck.isSelected()) {
                    clockRegionCheck.setSelected(false);
                }
                // Neither SLR nor clock region: re-enable the grid type boxes
                if (!sliceCheck.isSelected() && !clockRegionCheck.isSelected()) {
                    GridTypes gridTypes=new GridTypes();
                    IndexSet scopeRegions=gridTypes.getSliceRegions(block, panelContext);
                    boolean doClearAll=(scopeRegions.size()==0);

                    IndexSet sliceRegions=gridTypes.getClockRegions(block, panelContext);
                    for (CommonIterator it=sliceRegions.iterator(); it.hasNext(); ) {
                        int gridType=it.nextValue();
                        clockRegionBoxes[gridType].setEnabled(true);
                        if (doClearAll)
                            clockRegionBoxes[gridType].setSelected(true);
                    }
                }
                // The wait cursor covers the synchronous notifyParentModified call.
                clockRegionCheck.setCursor(ComponentUtils.WAIT_CURSOR);
                notifyParentModified();
                clockRegionCheck.setCursor(ComponentUtils.DEFAULT_CURSOR);
            }
        };
        sliceCheck.addActionListener(listener);
        clockRegionCheck.addActionListener(listener);

        // Show the clock regions
        Rect slice=new Rect(-1,-1,-1,-1);
        for (int index=0; index<gridCount; index++) {
            block.fillRegion(gridType, index, slice);

            // Example: a range from 2,3 to 5,7 reads CLOCKREGION_X2Y3:CLOCKREGION_X5Y7.
            String name="CLOCKREGION"+"_X"+slice.getLowX()+"Y"+slice.getLowY()+":"+"CLOCKREGION"+"_X"+slice.getHighX()+"Y"+slice.getHighY();

            gridRangePanel.addText(x++, y, name);
        }
        gridRangePanel.addEmptyRow(x,y);
        y++;
        // Show the ranges for each grid type
        boolean canCustom=block.usesAllGridTypes();
        for (CommonIterator it=clockSet.iterator(); it.hasNext(); ) {
            gridType=it.nextValue();
            String typeStr=gridTypes.nameOf(gridType);

            // A type counts as checked when it is in the slice region set, the same set
            // gridTypesChanged compares against.
            boolean check = checkSet.contains(gridType);
            CheckBox cb=gridRangePanel.addCheckBox(0, y, typeStr, check, (Resource2) null, canCustom, false);
            clockRegionBoxes[gridType]=cb;
            clockRegionBoxes[gridType].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    CheckBox checkBox=(CheckBox)e.getSource();
                    checkBox.setCursor(ComponentUtils.WAIT_CURSOR);
                    // notifyParentModified is deferred to a later event, so the wait cursor set
                    // above can appear first.
                    SwingUtilities.invokeLater(() -> {
                        notifyParentModified();
                        checkBox.setCursor(ComponentUtils.DEFAULT_CURSOR);
                    });
                }
            });

            gridCount=block.getCount(gridType);
            // Range labels start in column 1, next to the type box.
            x=0;
            x++;
            Rect range=new Rect(-1,-1,-1,-1);
            for (int index=0; index<gridCount; index++) {
                block.fillRegion(gridType, index, range);
                String name;
                // Unchecked types show their ranges struck through with HTML S tags.
                if (check) {
                    name=typeStr+"_X"+range.getLowX()+"Y"+range.getLowY()+":"+typeStr+"_X"+range.getHighX()+"Y"+range.getHighY();
                } else {
                    name="<html><S>"+typeStr+"_X"+range.getLowX()+"Y"+range.getLowY()+":"+typeStr+"_X"+range.getHighX()+"Y"+range.getHighY()+"</S></html>";
                }
                gridRangePanel.addLabel(x++, y, name, false);
            }
            gridRangePanel.addEmptyRow(x, y);
            y++;
        }
        gridRangePanel.refreshLayout();
    }

    private void populateParentCombo(ArrayList<Pblock> parents) {
        // The root pblock is moved or inserted at the front of the caller's list, which is
        // modified in place, so the combo always offers it first.
        Pblock rootPblock = panelContext.getRootPBlock();
        if (parents.contains(rootPblock)) {
            parents.remove(rootPblock);
            parents.add(0, rootPblock);
        } else {
            parents.add(0, rootPblock);
        }

        parentCombo.removeAllItems();
        for (Iterator<Pblock> it = parents.iterator(); it.hasNext();) {
            parentCombo.addItem(it.next());
        }

        // Editing keeps the current parent when it is a candidate; creating prefers the primary
        // selected object; otherwise the first entry, the root, is selected.
        if (block!=null) {
            Pblock curParent=block.getParent();
            if (parents.contains(curParent)) {
                parentCombo.setSelectedItem(curParent);
            } else {
                if (parents.size()>0)
                    parentCombo.setSelectedIndex(0);
            }
        } else {
            SelectableObject parent=context2.getProjectDataJ().getPrimaryObject();
            if (parents.contains(parent)) {
                parentCombo.setSelectedItem(parent);
            } else {
                if (parents.size()>0)
                    parentCombo.setSelectedIndex(0);
            }
        }
    }

    /** Creates a FilterableTable2 for use as one of the panels for the Pblock Properties panel. */
    protected FilterableTable2 createResourceTable(TableModel actualModel) {
        // In a four-column resource estimates table the fourth column gets ResourceCellRenderer;
        // tables of any other shape keep the base setup.
        FilterableTable2 statsTable = super.createStatisticsTable(actualModel, PAResource3.PhyBlockPropPanels_PHYSICAL_RESOURCE_ESTIMATES);

        String modelNameResources = actualModel.toString();
        int colCount = statsTable.getColumnCount();
        if (modelNameResources.equals("Physical Resource Estimates") && colCount == 4) {

            TableColumn col4  = JTableUtils.getTableColumnByIndex(statsTable, 3);
            if(col4 != null) {
               col4.setCellRenderer(new ResourceCellRenderer());
            }
        }
        return statsTable;
    }

    @Override
    public int getItemCount() { return isProjectContext() ? TAB_COUNT : (TAB_COUNT-3); }

    @Override
    public javax.swing.JPanel createItemPanel(int index) {
        javax.swing.JPanel panel = null;
        switch (index) {
        case TAB_GENERAL:
            panel=generalTab;
            break;

        case TAB_CELLS:
            panel=cellsPanel;
            break;

        case TAB_CONNECTIVITY:
            panel=connectivityPanel;
            break;

        case TAB_RECTANGLES:
            panel=rectanglesPanel;
            break;

        case TAB_STATISTICS:
            panel=statisticsPanel;
            break;
        }
        // Indexes with no panel here, such as TAB_SUMMARY, are built by the base class.
        return (panel==null) ? super.createItemPanel(index) : panel;
    }

    @Override
    public boolean isItemModified(int index) {
        boolean modified = false;
        switch (index) {
        case TAB_GENERAL:
            // Only the General tab computes its own modified state; the rest defer to the base
            // class.
            modified=hasUnsavedChanges();
            break;

        default:
            modified = super.isItemModified(index);
        }
        return modified;
    }

    @Override
    public String getItemTitle(int index) {
        String title=null;
        switch (index) {
        case TAB_GENERAL:
            title=generalTab.getName();
            break;

        case TAB_CELLS:
            title=cellsPanel.getName();
            break;

        case TAB_CONNECTIVITY:
            title=connectivityPanel.getName();
            break;

        case TAB_RECTANGLES:
            title=rectanglesPanel.getName();
            break;

        case TAB_STATISTICS:
            title=statisticsPanel.getName();
            break;
        }
        return (title==null) ? super.getItemTitle(index) : title;
    }

    @Override
    public Resource2 getItemLabelKey(int index) {
        PAResource3 labelKey=null;
        switch (index) {
        case TAB_GENERAL:
            labelKey=PAResource3.PhyBlockPropPanels_GENERAL;
            break;

        case TAB_CELLS:
            labelKey=PAResource3.PhyBlockPropPanels_CELLS;
            break;

        case TAB_CONNECTIVITY:
            labelKey=PAResource3.PhyBlockPropPanels_CONNECTIVITY;
            break;

        case TAB_RECTANGLES:
            labelKey=PAResource3.PhyBlockPropPanels_RECTANGLES;
            break;

        case TAB_STATISTICS:
            labelKey=PAResource3.PhyBlockPropPanels_STATISTICS;
            break;
        }
        return (labelKey==null)? super.getItemLabelKey(index) : labelKey;
    }

    /** Returns true if an attached sub-panel will let the data be saved. */
    public boolean canSave() { return true; }

    /**
     * Returns false only when the user cancels; Yes also sets clearOutsideConstraints, and No
     * continues without it.
     */
    private boolean checkLocationConstraints(int newMinX, int newMinY, int newMaxX, int newMaxY) {
        // A pblock with grid ranges skips the check entirely.
        if (block.hasGridRanges()) return true;

        Rect newRect = new Rect((short) newMaxX, (short) newMaxY, (short) newMinX, (short) newMinY);
        if (!panelContext.getFloorplanConstraints().hasConstraintsOutside(block, newRect)) return true;

        String message="Also clear the location constraints that fall outside of the specified rectangle?";
        int opt=HOptionPane.showConfirm(viewContext, message, "Set Pblock Size",
                        JOptionPane.YES_NO_CANCEL_OPTION);

        clearOutsideConstraints=(opt==JOptionPane.YES_OPTION);
        return (opt!=JOptionPane.CANCEL_OPTION);
    }

    private void onParentChanged() {
        if (updatingFields) return;

        if (mode==MODE_CREATE) return;
    }

    private boolean hasUnsavedChanges() {
        // While an apply is running, the tab reports no changes.
        if (suppressEvents) return false;

        boolean modified=false;
        // Compares against the live pblock rather than a snapshot, so edits already applied no
        // longer count.
        if (!nameField.getText().equals(block.getName())) {
            modified=true;
        }
        if (!isTopLevel) {
            Pblock selectedParent=(Pblock)parentCombo.getSelectedItem();
            if (selectedParent==null) {
                // A missing parent selection is logged and not counted as a change.
                AppEnvironment.logSluggish("null parent in pblock properties");
            } else if (!selectedParent.equals(block.getParent())) {
                modified=true;
            }
        }
        if (modificationTracker!=null && modificationTracker.isModified()) {
            modified=true;
        }

        // Grid range edits count only in edit mode, where those checkboxes exist.
        if (mode==MODE_EDIT) {
            if (gridTypesChanged()) {
                modified=true;
            }
            if (wasClockRegion != clockRegionCheck.isSelected()) {
                modified=true;
            }
            if (wasSlr != sliceCheck.isSelected()) {
                modified=true;
            }
        }

        return modified;
    }

    /**
     * Checks only name and parent; with applyChanges true it also prints what changed, while
     * onItemSelected passes false.
     */
    private boolean checkChanges(boolean applyChanges) {
        boolean modified=false;
        if (!nameField.getText().equals(block.getName())) {
            if (applyChanges)
                AppEnvironment.printLine("Name is changed");
            modified=true;
        }

        if (!isTopLevel) {
            Pblock selectedParent=(Pblock)parentCombo.getSelectedItem();
            if (selectedParent!=null &&
                !selectedParent.equals(block.getParent())) {
                if (applyChanges)
                    AppEnvironment.printLine("Parent is changed");
                modified=true;
            }
        }

        return modified;
    }

    public GridSelectionPanel getGridSettings() { return gridOptions; }

    /**
     * Get the currently selected grid types
     * @return   the list of the grid types
     */
    private ConstraintList getSelectedGridTypes() {
        // Example: boxes for types 1 and 4 checked give the list 1,4; null boxes are skipped.
        ConstraintList gridTypes=new ConstraintList();
        for (int gridType=0; gridType< GridTypes.GRID_TYPE_COUNT; gridType++) {
            if (clockRegionBoxes[gridType]!=null && clockRegionBoxes[gridType].isSelected())
                gridTypes.add(gridType);
        }
        return gridTypes;
    }

    /**
     * Get the bit mask of the currently selected grid types
     *
     * @return   the grid type bits
     */
    private long getSelectedGridMask() {
        // Unlike getSelectedGridTypes, this maps each checked type to the design's site grid type
        // bits and ORs them together.
        long gridTypes=0;
        for (int gridType=0; gridType< GridTypes.GRID_TYPE_COUNT; gridType++) {
            if (clockRegionBoxes[gridType]!=null && clockRegionBoxes[gridType].isSelected())
                gridTypes|=panelContext.getSiteGridTypeBits(gridType);
        }
        return gridTypes;
    }

    /**
     * Reports a change when any listed box differs from membership in the slice region set; types
     * without a box never count.
     */
    private boolean gridTypesChanged() {
        GridTypes gridTypes=new GridTypes();
        IndexSet checkSet=gridTypes.getSliceRegions(block, panelContext);

        for (int gridType=0; gridType< GridTypes.GRID_TYPE_COUNT; gridType++) {
            if (clockRegionBoxes[gridType]!=null) {
                boolean check=clockRegionBoxes[gridType].isSelected();
                boolean has=checkSet.contains(gridType);
                if (check && !has)
                    return true;
                else if (has && !check)
                    return true;
            }
        }
        return false;
    }

    /**
     * Method applies changed pblock attributes
     */
    private boolean savePblock() {
        // Resolves and validates the name, picks the parent, then sends the values to
        // PblockCommands.setProperty.
        boolean ok = true;
        String oldName = block.getName();
        String newName = nameField.getText();
        // An empty name reverts the field to the old name instead of failing.
        if (newName.length() == 0) {
            nameField.setText(oldName);
            newName=oldName;
        } else {
            // Check that name is valid and unique
            if (!isTopLevel)
                ok = validateName(block, newName,parentComponent, AppEnvironment.getProductName());
        }
        // Don't pass the name if it hasn't changed
        if (newName.equals(oldName))
            newName=null;

        Pblock newParent = null;
        if (!isTopLevel)
            newParent = (Pblock)parentCombo.getSelectedItem();

        if (ok && !isTopLevel)
            ok = canSave();

        // Grid types are passed only when a box differs from the pblock's current set; otherwise
        // null is passed.
        ConstraintList gridTypes=null;
        if (gridTypesChanged()) {
            gridTypes=getSelectedGridTypes();
        }
        if (ok && !isTopLevel) {
            try {
                // The coordinate arguments are all -1, and a top-level pblock never reaches this
                // call, so saving it returns true.
                PblockCommands.setProperty(panelContext, block, gridTypes, newName, newParent, null, -1, -1, -1, -1,
                                    null, clearOutsideConstraints);
            } catch (CommandFailedException ex) {
                // A failed command is shown to the user and reported to the caller as false.
                ok = false;
                HOptionPane.showException(parentComponent, ex, AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
            }

        }
        return ok;
    }

    /** Attempts to save the changes. Returns <i>true</i> if successful, <i>false</i> otherwise. */
    @Override
    public boolean hasChanges() {
        boolean ok = true;

        // Grid edit mode saves directly; any other mode takes the creation path below.
        if (mode==MODE_EDIT_CLOCK) {

            if (getSelectedGridTypes().size() == 0) {
                HOptionPane.showTranslated(viewContext, "Please specify at least one grid type", "Save Pblock Properties", JOptionPane.ERROR_MESSAGE);
                ok = false;
            }
            if (ok) {
                ok = savePblock();
            }
            updateClockRegionPanel();
        } else {
            String name = nameField.getText();
            // Name checks run in order: empty, longer than 32 characters, then exact duplicate;
            // the duplicate check runs only if the earlier ones passed.
            if (name.length() == 0) {
                HOptionPane.showTranslated(
                    parentComponent, "Please specify a Pblock name", AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
                ok = false;
            }
            if (name.length() > 32) {
                // Check length against pblock name length limit
                String message = "'Pblock name '" + name + "' length is more than 32 characters. Please enter another name. ";
                HOptionPane.showTranslated(parentComponent, message, AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
                ok = false;
            }

            if (ok && (panelContext.findPblockExact(name)!=null)) {
                String message = "A Pblock named '" + name + "' already exists. Please choose another name.";
                HOptionPane.showTranslated(parentComponent, message, AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
                ok = false;
            }
            
            if (ok)
                ok = canSave();

            if (ok) {
                // Coordinates must be all set or all unset, a negative value meaning unset: minX
                // 10 with the rest -1 is rejected, while the all-zero extent of a plain create
                // counts as fully set.
                boolean anySpecified = (minX>=0 || minY>=0 || maxX>=0 || maxY>=0);
                boolean allSpecified = (minX>=0 && minY>=0 && maxX>=0 && maxY>=0);
                if (anySpecified && !allSpecified) {
                    ok=false;
                    HOptionPane.showTranslated(parentComponent, "Please specify all pblock coordinates or none of them", AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
                }
            }

            // If the parent has been changed, check that it is a valid choice
            Pblock parent=null;
            if (parentCombo!=null) {
                parent = (Pblock) parentCombo.getSelectedItem();
                if (ok) {
                    // The candidate parents are recomputed from the extent; if the chosen parent
                    // is not among them, the list is refreshed and the user must choose again. An
                    // empty candidate list skips this check.
                    Rect rect = new Rect((short) maxX, (short) maxY, (short) minX, (short) minY);
                    ArrayList<Pblock> parents = panelContext.computeParents(rect, null, block);
                    if (parents.size() > 0 && !parents.contains(parent)) {
                        // Rebuild parent list
                        ok = false;
                        populateParentCombo(parents);
                        HOptionPane.showTranslated(parentComponent, "Please re-select parent Pblock", AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }

            if (ok)
                ok=validateName(null, name,parentComponent, AppEnvironment.getProductName());

            // Leaf objects are collected from primitives, instances or paths in the selection
            // before any early return.
            boolean withAssign = ((mode==MODE_CREATE) && assignCheckBox.isChecked());
            SelectionModel2 selectionModel = context2.getProjectDataJ();
            if (withAssign && (selectionModel.hasType(ObjectType.PRIMITIVES) ||
                    selectionModel.hasType(ObjectType.INSTANCE) || selectionModel.hasType(ObjectType.PATH))) {
                LeafCellMenu.collectLeafObjects(selectionModel.getObjects(), getDialogContext(),true);
            }

            if (!ok)
                return false;

            ok = createPblock(parent, name, withAssign);
            // A drag rectangle held by the floorplan editor as the command manager's user object
            // is cleared, and the user object reset, once creation has been attempted.
            Object userObj = TclCommandManager.getInstance().getUserObject();
            if (userObj != null && userObj instanceof FloorplanEditor)
                ((FloorplanEditor)userObj).clearDragRectangle();
            TclCommandManager.getInstance().setUserObject(null);
        }
        return ok;
        }

    /**
     * Creates a pblock, optionally assigning the selected cells to it within one group of operations.
     * @param parent  the parent
     * @param name  the name of the new pblock
     * @param withAssign  indicates if the selected cells should be assigned to the new pblock
     */
    private boolean createPblock(Pblock parent, String name, boolean withAssign) {
        // With assignment, creation and assignment are grouped in one project transaction, which
        // is closed after the try block.
        Transaction transaction = (Transaction)TclCommandManager.getInstance();
        if (withAssign)
            transaction.runForProject(context2.getProject(), context2.getProjectBase());

        Pblock createdPblock = null;
        boolean status=true;
        try {
            SelectionModel2 selectionModel = panelContext.getSelection();
            ArrayList selectedCells = selectionModel.getSelectedObjectList();
            // RPM entries are remembered by name and the selection list is emptied; after creation
            // it is refilled with the RPMs found again.
            ArrayList<String> rpmNames = new ArrayList<String>();
            for (SelectableObject obj : (ArrayList<SelectableObject>) selectedCells) {
                if (obj instanceof RpmEntry)
                    rpmNames.add(obj.getName());
            }
            // RPM entries are put back into the selection after the pblock is created
            if (rpmNames.size() > 0)
                selectedCells.clear();

            // Unchecked slice or custom options in the grid panel are cleared from the command
            // before it runs.
            if ((gridOptions!=null && pblockCommand!=null) && !gridOptions.isSliceSelected())
                pblockCommand.clearSliceOption();

            if ((gridOptions!=null && pblockCommand!=null) && !gridOptions.isCustomSelected())
                pblockCommand.clearCustomOption();

            // A pblockCreator only validates the request and creates nothing here, so
            // createdPblock stays null on that path.
            if (pblockCreator!= null) {
                if (!pblockCreator.isValid(parent, name, gridOptions.getSelectedBits())) {
                    status = false;
                    HOptionPane.showTranslated(
                        parentComponent, "Unable to create Pblock", "Create Pblock", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                if (pblockCommand!=null && gridOptions!=null)
                    pblockCommand.applyGridOptions(gridOptions, panelContext);
                if (gridAssigner!=null && gridOptions!=null)
                    gridAssigner.applyGridOptions(gridOptions, panelContext);

                // Success is checked by looking up the name afterwards, not by a return value.
                PblockCommands.createPblock(panelContext, name, parent, pblockCommand, minX, minY, maxX, maxY);

                createdPblock = panelContext.findPblock(name);
                if (createdPblock == null) {
                    status = false;
                    HOptionPane.showTranslated(
                        parentComponent, "Unable to create Pblock", "Create Pblock", JOptionPane.ERROR_MESSAGE);
                } else {
                    if (gridOptions!=null) {
                        // Disable any unchecked but enabled grid types
                        long enabledBits=gridOptions.getEnabledBits();
                        long checkedBits=gridOptions.getSelectedBits();
                        // Example: enabled 0b1011 and checked 0b0011 give disabled bits 0b1000,
                        // which are applied to the new pblock.
                        long disabledBits=enabledBits & (~checkedBits);
                        createdPblock.applyGridBits(panelContext, disabledBits);
                    }
                }
            }
            // If required, do the assign operation
            if (status && withAssign) {
                // RPMs that the RPM manager no longer finds are left out of the restored
                // selection.
                for (String rpmName : rpmNames) {
                    RpmEntry rpm = panelContext.getRpmManager() != null ? panelContext.getRpmManager().findRpm(rpmName) : null;
                    if (rpm != null)
                        selectedCells.add(rpm);
                }
                selectionModel.setSelectionItems(selectedCells.iterator(), this);
                LeafCellMenu.assignCellsToPblock(panelContext, createdPblock, (AppWindow)viewContext);
            }
        } catch (CommandFailedException ex) {
            status = false;
            HOptionPane.showException(parentComponent, ex, AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
        }

        // Stop batching
        if (withAssign)
            transaction.endGroup();

        // The new pblock becomes the selection even when the later assignment step failed.
        if (createdPblock!=null)
            panelContext.getSelection().selectObject(createdPblock, this);
        return status;
    }

    /**
     * Passing a null block, as hasChanges does, makes any existing pblock of that name a failure;
     * passing the edited pblock lets it keep its own name.
     */
    private boolean validateName(Pblock block, String name, Component parent, String title) {
        // Check for illegal characters, etc...
        if (!StringUtils2.isValidPblockName(name)) {
            HOptionPane.showTranslated(parent, "Illegal character(s) in Pblock name: \"" + name + "\"", title,
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Check for existing pblock with same name
        Pblock existing=panelContext.findPblock(name);
        if (existing==null)
            return true;

        // Validate that we are not a duplicate
        if ((block!=null) && block.equals(existing)) {
            return true;
        } else {
            // It's not us...fail if there's a duplicate
            HOptionPane.showTranslated(parent, "Pblock '" + name + "' already exists. Please choose another name.", title,
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /** Returns true if the dialog supports editing. */
    @Override
    protected boolean supportsEditing() { return true; }

    /** This renderer colors resources that are above 100.
     */
    protected static class ResourceCellRenderer extends DefaultTableCellRenderer {

      public ResourceCellRenderer() {}

      @Override
      public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int rowIndex,
        int vColIndex) {
          // Focus is always passed as false, so focused cells render without the focus border.
          super.getTableCellRendererComponent(table, value, isSelected, false,
                                              rowIndex, vColIndex);
          // Integers over 100 stay red and the others take the table's color; text that is not an
          // integer keeps its value but also stays red.
          String valStr = value.toString();
          Color  color = Color.red;
          try {
              Integer val = Integer.valueOf(valStr);

              if (val <= 100) {
                  color = table.getForeground();
              }
              // Example: "85" renders as "  85" in the table's color and "120" as " 120" in red.
              super.setValue(String.format("%4d", val));
          } catch (java.lang.NumberFormatException e) {
              super.setValue(value);
          }

          setForeground(color);
          setHorizontalAlignment(SwingConstants.RIGHT);
          return this;
        }
    }
}

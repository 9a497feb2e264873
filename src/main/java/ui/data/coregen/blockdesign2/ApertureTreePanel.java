/*
 * Shows and edits the address apertures of each addressable bus interface, and lets the user pick
 * a DFX training module, keeping both in step with the customizer model. Apertures are read once
 * from the bill of materials into apertureMap. The tree is rebuilt from that map after each add or
 * remove, and pushApertures turns it into one parameter per interface. Tree cell edits write into
 * the Aperture objects the map holds and push at once. When a background panel exists, a push also
 * runs each time the page becomes visible, but only while DFX is enabled. refresh re-reads model
 * parameters into the combo, and updatingFlag keeps the combo's listener from writing back during
 * that rebuild.
 */
package ui.data.coregen.blockdesign2;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.rsbi;
import ui.data.addr.AddressPair;
import ui.data.addr.AddressPairList;
import ui.data.coregen.BillOfMaterials;
import ui.data.coregen.BusInterface;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.TableCells.HotspotRenderer;
import ui.views.propertyeditor.TableCells.TextCellEditor;

/**
 * @brief A widget to display and edit addressing apertures for buses
 */
public class ApertureTreePanel extends CustomWidgetBase implements ActionListener {

    /**
     * True only while refresh repopulates the combo, so selections made by code are not stored as
     * TRAINING_MODULE.
     */
    private boolean updatingFlag;

    /**
     * Parameter names read from or written to the HAC model; the value under LIST_SYNTH_BD is
     * split on colons in refresh.
     */
    private final String activeSynthKey = "ACTIVE_SYNTH_BD";
    private final String synthListKey = "LIST_SYNTH_BD";
    private final String dfxEnabledKey = "ENABLE_DFX";
    private final String trainingModuleKey = "TRAINING_MODULE";
    private ResourceComboBox dfxModuleCombo;

    /**
     * Maps each addressable bus interface name to its apertures; insertion order follows the bill
     * of materials and fixes both the tree order and the push order.
     */
    private LinkedHashMap<String, ArrayList<Aperture>> apertureMap = new LinkedHashMap<String, ArrayList<Aperture>>();
    private ApertureTreeModel treeModel;
    private FilterableTreeTable apertureTree;
    private ResourceJideButton removeButton;

    /**
     * @brief Constructor
     * @param model
     * @param component
     */
    public ApertureTreePanel(HACGCJModel model, HACGCGuiCustomWidget component) {
        super(model, component);
        setLayout(new BorderLayout());

        // Runs before anything is built; when there is no top panel, no listener is added and
        // apertures are pushed only when the user changes them.
        registerListener();
        // loadApertures must come before buildPanel because createTreePanel builds the rows from
        // apertureMap, and buildPanel must come before refresh because refresh fills
        // dfxModuleCombo.
        loadApertures();
        buildPanel();
        refresh();
    }

    /**
     * @brief Load the list of apertures for all addressable bus interfaces
     */
    private void loadApertures() {
        BillOfMaterials bom = model.getCustomizer().getXciBom();
        for (BusInterface intf : bom.getBusInterfaces()) {
            // Non-addressable interfaces get no map entry, so they never reach the tree, the add
            // dialog or a push.
            if (!rsbi.isComponentInterfaceAddressable(BusInterface.getCPtr(intf))) {
                continue;
            }

            String name = intf.getName();
            AddressPairList apList = new AddressPairList();
            // Fills apList through its native pointer with this interface's boundary apertures.
            rsbi.getBoundaryApertures(BillOfMaterials.getCPtr(bom), BusInterface.getCPtr(intf), apList.getPointer());

            ArrayList<Aperture> list = new ArrayList<Aperture>();
            for (AddressPair pair : apList) {
                // The base address is kept as hex text and the range as size text; these strings
                // are both what the tree shows and what gets pushed.
                String baseAddress = pair.getBaseAddress().toHexString();
                String range = pair.getRange().toSizeString();
                list.add(new Aperture(baseAddress, range));
            }
            // An interface with no apertures still gets an empty list, so it shows as a node with
            // no children and pushes an empty string.
            apertureMap.put(name, list);
        }
    }

    /**
     * @brief Set parameter values for an aperture
     * @param bIntf
     * @param paramName
     * @param value
     */
    public void setApertureParam(String bIntf, String paramName, String value) {
        // The parameter name is built from the interface name; for interface X and paramName
        // APERTURES it is BUSIFPARAM_VALUE.X.APERTURES.
        getHacModel().getCustomizer().getComponent().addDynamicParamActiononGui("BUSIFPARAM_VALUE." + bIntf + "." + paramName, value);
    }

    @Override
    public void update(HACGCJModel model) {
        refresh();
    }

    /**
     * @brief Build the panel
     */
    private void buildPanel() {
        TextPanel leftPanel = new TextPanel(new BorderLayout());
        {
            // Combo box to assign a reconfigurable module
            final String comboLabel = "DFX Training Module:";
            dfxModuleCombo = new ResourceComboBox(comboLabel, PaResource.BdcDfxWidget_DFX_TRAINING_MODULE);
            dfxModuleCombo.addActionListener(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Skips selection changes caused by refresh; only user selections are stored
                    // as the training module.
                    if (updatingFlag) {
                        return;
                    }
                    getHacModel().setParamValue(trainingModuleKey, dfxModuleCombo.getSelectedText());
                }
            });

            FormPanel comboPanel = new FormPanel(false);
            comboPanel.addLabel(0, 0, comboLabel);
            comboPanel.addComponentRow(1, 0, dfxModuleCombo, false);
            comboPanel.addComponentRow(0, 1, createTreePanel(), true);
            leftPanel.add(comboPanel, BorderLayout.WEST);
        }
        add(leftPanel);
    }

    /**
     * @brief Rebuild the tree based on the current contents of apertureMap
     */
    public void rebuildTree() {
        // Clears and refills the rows without firing any event; callers that rebuild after the
        // table exists fire fireTableDataChanged themselves.
        treeModel.clear();

        for (String bIntfName : apertureMap.keySet()) {
            // Top-level rows hold the interface name string, and child rows hold the very Aperture
            // objects in the map, so cell edits change the map's entries directly.
            ApertureNode bIntfNode = new ApertureNode(bIntfName);
            treeModel.addRow(bIntfNode);

            for (Aperture aperture : apertureMap.get(bIntfName)) {
                bIntfNode.addChild(new ApertureNode(aperture));
            }
        }
    }

    /**
     * @brief Create the aperture tree panel
     * @return
     */
    private JPanel createTreePanel() {
        // Create the tree
        treeModel = new ApertureTreeModel(new ArrayList<ApertureTreePanel.ApertureNode>());
        // Runs before the FilterableTreeTable is created, so the rows are in place when the table
        // first reads the model.
        rebuildTree();
        apertureTree = new FilterableTreeTable(treeModel, PaResource.BdcDfxWidget_TREE_TABLE) {

            @Override
            public TableCellRenderer getCellRenderer(int row, int col) {
                // The view column is mapped back through any wrapping models to a treeModel column
                // index, so the comparisons below stay correct after columns move or the model is
                // wrapped.
                int column = TableModelWrapperUtils.getActualColumnAt(
                        apertureTree.getModel(), apertureTree.convertColumnIndexToModel(col), treeModel);
                ApertureNode node = (ApertureNode) getRowAt(row);
                // Only aperture rows get the monospaced renderer in the address and range columns;
                // interface rows use the default renderer.
                if ((column == ApertureTreeModel.COLUMN_BASE_ADDRESS || column == ApertureTreeModel.COLUMN_RANGE) && node.isAperture()) {
                    return new HotspotRenderer() {

                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
                            component.setFont(ComponentUtils.getMonospacedFont());
                            return component;
                        }
                    };
                }
                return super.getCellRenderer(row, col);
            }

            @Override
            public TableCellEditor getCellEditor(int row, int col) {
                int column = TableModelWrapperUtils.getActualColumnAt(
                        apertureTree.getModel(), apertureTree.convertColumnIndexToModel(col), treeModel);

                // The text editor is returned for these columns on every row; editing itself is
                // still gated by ApertureNode.isCellEditable, which refuses interface rows.
                if (column == ApertureTreeModel.COLUMN_BASE_ADDRESS || column == ApertureTreeModel.COLUMN_RANGE) {
                    return new TextCellEditor();
                } else {
                    return super.createColumnEditor(column);
                }
            }

            @Override
            protected void processMouseEvent(MouseEvent e) {
                super.processMouseEvent(e);
            }
        };
        apertureTree.expandAll();
        apertureTree.resetExpansion();
        apertureTree.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        apertureTree.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The view row is converted to a model row before lookup. Remove stays enabled
                // only while an aperture row is selected; an interface row or no selection
                // disables it.
                int i = JTableUtils.getActualRowIndex(apertureTree, apertureTree.getSelectedRow());
                if (i == -1) {
                    removeButton.setEnabled(false);
                } else {
                    ApertureNode node = (ApertureNode) treeModel.getTypedRow(i);
                    removeButton.setEnabled(node.isAperture());
                }
            }
        });

        // Create the toolbar
        ProjectDesignWindow projectWindow = ((IpCustomizeDialog) model.getParentDialog()).getDesignView();
        ToolBarPanel treeToolbar = new ToolBarPanel("Apertures Panel", this, projectWindow);
        ScrollPane treeScroller = new ScrollPane(apertureTree);
        treeScroller.setPreferredSize(ComponentUtils.scaledDimension(500, 300));

        treeToolbar.addNamedButton("collapse_all", "Collapse All", PaResource.BdcDfxWidget_COLLAPSE_ALL, this, this, "_aperture_pamel");
        treeToolbar.addNamedButton("expand_all", "Expand All", PaResource.BdcDfxWidget_EXPAND_ALL, this, this, "_aperture_panel");
        treeToolbar.addNamedButton("new", "Add Aperture", PaResource.BdcDfxWidget_ADD_APERTURE, this, this, "_aperture_panel").setToggled(false);
        removeButton = treeToolbar.addNamedButton("remove", "Remove Aperture", PaResource.BdcDfxWidget_REMOVE_APERTURE, this, this, "_aperture_panel");
        removeButton.setToggled(false);
        // Starts disabled until the selection listener sees an aperture row selected.
        removeButton.setEnabled(false);

        // Add the toolbar and tree to a container
        String trStr = "Addressing Apertures";
        TextPanel treePanel = ComponentUtils.createTitledPanelOpt(trStr, true);
        treePanel.add(ComponentUtils.wrapWithHeader(treeToolbar, treeScroller), BorderLayout.CENTER);
        return treePanel;
    }

    /**
     * @brief Update the display
     */
    public void refresh() {
        // Raised for the whole method so that removeAllItems, addItem and setSelectedItem below do
        // not write TRAINING_MODULE.
        updatingFlag = true;

        // Is the project using a Versal device ?
        boolean isVersal = ((IpCustomizeDialog) model.getParentDialog()).isVersalProject();

        // Is DFX enabled ?
        String dfxEnabled = getHacModel().getParamValue(dfxEnabledKey);
        // Only "true" or "1", in any letter case, counts as enabled; any other value means DFX is
        // off.
        boolean hasDfx = dfxEnabled.equalsIgnoreCase("true") || dfxEnabled.equalsIgnoreCase("1");

        // Get the current training model and list of modules
        String trainingModule = getHacModel().getParamValue(trainingModuleKey);
        String activeSynth = getHacModel().getParamValue(activeSynthKey);
        // A value such as a:b:c gives three combo items a, b and c, in that order.
        String[] synthList = getHacModel().getParamValue(synthListKey).split(":");
        boolean containsTraining = false;

        // Rebuild the combo
        dfxModuleCombo.removeAllItems();
        for (String synth : synthList) {
            dfxModuleCombo.addItem(synth);
            // The match ignores case, and the stored value itself is what gets passed to
            // setSelectedItem below.
            if (trainingModule.equalsIgnoreCase(synth)) {
                containsTraining = true;
            }
        }

        // Set the training module if still a valid option
        if (containsTraining) {
            // When the stored module is no longer listed it is not selected here, and because
            // updatingFlag is set the parameter keeps its old value.
            dfxModuleCombo.setSelectedItem(trainingModule);
        }

        // Enable or disable the combo box
        if (isVersal && hasDfx) {
            // Allow selection of any synthesis module
            dfxModuleCombo.setEnabled(true);
            dfxModuleCombo.setToolTipText("This will assign " + activeSynth + " as the default Reconfigurable Module of the Partition Definition that gets created for this container");
        } else {
            // Reset to active synthesis module
            dfxModuleCombo.setSelectedItem(activeSynth);

            // Disable the combo box
            dfxModuleCombo.setEnabled(false);
            // In this branch the combo shows the active synthesis module and is locked, and that
            // selection is not written to TRAINING_MODULE because updatingFlag is still set.
            dfxModuleCombo.setToolTipText("This option allows you to specify a Source from the list of Synthesis sources, as the default Reconfigurable Module "
                    + "of the Partition Definition that gets created for this container. This option is only available if the project is using a Versal device "
                    + "and Dynamic Function eXchange has been enabled for this container");
        }

        // Cleared last so that later user selections are saved again.
        updatingFlag = false;
    }

    /**
     * @brief Register listener for UI visibility
     */
    private void registerListener() {
        final IpTopPanel topPanel = getBgPanel();
        // Without a background panel no visibility listener is added.
        if (topPanel == null) {
            return;
        }
        topPanel.addVisibilityListener(new IpTopPanel.VisibilityListener() {
            @Override
            public void onChanged(boolean isPageVisible, boolean isWidgetVisible) {
                // Hiding the page does nothing; each time the page becomes visible the current map
                // is pushed, whatever the widget visibility flag says.
                if (!isPageVisible) {
                    return;
                }

                pushApertures();
            }
        });
    }

    /**
     * @brief Push the aperture information to the hardware customizer
     */
    private void pushApertures() {
        // Apertures are only pushed if DFX is enabled
        String dfxEnabled = getHacModel().getParamValue(dfxEnabledKey);
        // Same enabled test as in refresh; with DFX off nothing is pushed, so edits stay only in
        // apertureMap until a later push.
        boolean hasDfx = dfxEnabled.equalsIgnoreCase("true") || dfxEnabled.equalsIgnoreCase("1");
        if (!hasDfx) {
            return;
        }

        for (Map.Entry<String, ArrayList<Aperture>> entry : apertureMap.entrySet()) {
            // Get the bus interface associated with this list of apertures
            String bIntfName = entry.getKey();
            ArrayList<Aperture> apertures = entry.getValue();

            // Convert the aperture list to a UI string
            StringBuffer apStr = new StringBuffer();
            // Each aperture becomes {base range}, with single spaces between them: apertures (B1,
            // R1) and (B2, R2) give "{B1 R1} {B2 R2}". n stops a space after the last one, and an
            // empty list yields an empty string.
            int n = 0;
            for (Aperture aperture : apertures) {
                apStr.append("{");
                apStr.append(aperture.getBaseAddress());
                apStr.append(" ");
                apStr.append(aperture.getRange());
                apStr.append("}");
                if (n < apertures.size() - 1) {
                    apStr.append(" ");
                }
                n++;
            }
            // One parameter is written for every interface in the map, including interfaces whose
            // list is empty.
            setApertureParam(bIntfName, "APERTURES", apStr.toString());
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals("expand_all")) {
            apertureTree.expandAll();
        } else if (actionCommand.equals("collapse_all")) {
            apertureTree.collapseAll();
        } else if (actionCommand.equals("new")) {
            // Get a list of bus interface names
            ArrayList<String> busIntfNames = new ArrayList<String>();
            busIntfNames.addAll(apertureMap.keySet());
            // With no addressable interfaces the dialog is never opened.
            if (busIntfNames.size() <= 0) {
                return;
            }

            // Get the currently selected node
            String defaultName = busIntfNames.get(0);
            int i = JTableUtils.getActualRowIndex(apertureTree, apertureTree.getSelectedRow());
            if (i == -1) {
                defaultName = busIntfNames.get(0);
            } else {
                // Selecting an existing aperture pre-fills the dialog with the parent bus interface names
                // Selecting an interface pre-fills the dialog wit the same bus interface name
                ApertureNode node = (ApertureNode) treeModel.getTypedRow(i);
                ApertureNode bIntfNode;
                // For an aperture row the interface name comes from its parent node;
                // getRawValue(0) on an interface node returns the name string.
                if (node.isAperture()) {
                    bIntfNode = (ApertureNode) node.getParent();
                } else {
                    bIntfNode = node;
                }
                defaultName = bIntfNode.getRawValue(0).toString();
            }

            // Open the dialog
            AddApertureDialog dialog = new AddApertureDialog(this, busIntfNames, defaultName);
            // The dialog appends the new aperture to apertureMap itself, in submit; the code below
            // only redraws and pushes.
            dialog.setOkAllowed(false);
            dialog.showCentered();

            // Update the display
            if (dialog.isFinished()) {
                // The expanded state is saved before the rows are replaced and restored after the
                // change event, so interfaces the user had open stay open.
                treeModel.pushExpandedState();
                rebuildTree();
                treeModel.fireTableDataChanged();
                treeModel.popExpandedState();
                pushApertures();
            }
        } else if (actionCommand.equals("remove")) {
            // Get the currently selected aperture to be deleted
            int rowNum = JTableUtils.getActualRowIndex(apertureTree, apertureTree.getSelectedRow());
            if (rowNum == -1) {
                return;
            }
            ApertureNode node = (ApertureNode) treeModel.getTypedRow(rowNum);
            // Interface rows cannot be removed, matching the disabled Remove button for them.
            if (!node.isAperture()) {
                return;
            }

            // Delete the node from the list
            Aperture aperture = (Aperture) node.getObject();
            ApertureNode parentNode = (ApertureNode) node.getParent();
            String busIntf = parentNode.getRawValue(0).toString();
            if (apertureMap.containsKey(busIntf)) {
                // Aperture does not override equals, so remove matches this exact instance, which
                // is the same object the map holds.
                apertureMap.get(busIntf).remove(aperture);
            }

            // Update the display
            treeModel.pushExpandedState();
            rebuildTree();
            treeModel.fireTableDataChanged();
            treeModel.popExpandedState();
            pushApertures();
        }
    }

    /**
     * @brief Check whether the range value is valid for a base address
     * @param baseAddress
     * @param range
     * @return true if valid, false otherwise
     */
    private boolean isValidRange(String baseAddress, String range) {
        // Builds an AddressPair from the two strings and returns its isValid result; the same
        // check guards cell edits and the add dialog.
        return new AddressPair(baseAddress, range).isValid();
    }

    /**
     * @brief Aperture
     */
    private class Aperture {
        /**
         * Mutable pair of display strings; each instance is shared between apertureMap and the
         * tree node built from it, so a setter call changes both.
         */
        private String baseAddress;
        private String range;

        /**
         * @brief Constructor
         * @param baseAddress
         * @param range
         */
        private Aperture(String baseAddress, String range) {
            this.baseAddress = baseAddress;
            this.range = range;
        }

        public String getBaseAddress() {
            return baseAddress;
        }

        public void setBaseAddress(String baseAddress) {
            this.baseAddress = baseAddress;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

    }

    /**
     * @brief A row in the aperture tree
     * @details Each tree node contains one of the following objects:
     * - The Aperture object<br>
     * - A simple string indicating the name of a main node
     */
    public class ApertureNode extends TreeRow {
        /**
         * Holds either an interface name string or an Aperture; isAperture tells them apart.
         */
        private Object m_object;

        public ApertureNode(Object object) {
            m_object = object;
        }

        @Override
        public String getLabel(boolean expanded) {
            return m_object.toString();
        }

        /**
         * @brief Check whether a column of this row is editable
         * @param col
         * @return true if editable, false otherwise
         */
        @Override
        public boolean isCellEditable(int col) {
            // Only aperture rows are editable, and only in the address and range columns; the name
            // column is never editable.
            return isAperture() &&
                    (col == ApertureTreeModel.COLUMN_BASE_ADDRESS || col == ApertureTreeModel.COLUMN_RANGE);
        }

        @Override
        public Object getRawValue(int col) {
            switch (col) {
            // The name column is blank for apertures, so only interface rows show text there; a
            // null object also shows blank.
            case ApertureTreeModel.COLUMN_NAME:
                if (m_object instanceof Aperture) {
                    return "";
                } else if (m_object != null) {
                    return m_object.toString();
                } else {
                    return "";
                }
            case ApertureTreeModel.COLUMN_BASE_ADDRESS:
                // A non-Aperture object falls through to the range case, fails that check too and
                // ends at the blank return, so interface rows show no address or range.
                if (m_object instanceof Aperture) {
                    return ((Aperture) m_object).getBaseAddress();
                }
                //$FALL-THROUGH$
            case ApertureTreeModel.COLUMN_RANGE:
                if (m_object instanceof Aperture) {
                    return ((Aperture) m_object).getRange();
                }
            }
            return "";
        }

        @Override
        public void setValueAt(Object aValue, int col) {
            // A new value is stored only if it is non-empty and the pair it would form passes
            // isValidRange. A base address edit is checked against the current range, and a range
            // edit against the current base address. A rejected value shows a message and leaves
            // the Aperture unchanged.
            if (m_object instanceof Aperture && StringUtils2.isNotEmpty(aValue)) {
                if (col == ApertureTreeModel.COLUMN_BASE_ADDRESS) {
                    if (isValidRange(aValue.toString(), ((Aperture) m_object).getRange())) {
                        ((Aperture) m_object).setBaseAddress(aValue.toString());
                    } else {
                        HOptionPane.showTranslated(ApertureTreePanel.this,
                                "Please enter a valid value for base address", "Invalid value", 0);
                    }
                } else if (col == ApertureTreeModel.COLUMN_RANGE) {
                    if (isValidRange(((Aperture) m_object).getBaseAddress(), aValue.toString())) {
                        ((Aperture) m_object).setRange(aValue.toString());
                    } else {
                        HOptionPane.showTranslated(ApertureTreePanel.this,
                                "Please enter a valid value for range", "Invalid value", 0);
                    }
                }
            }
            // After the superclass call the whole map is pushed, so each committed edit reaches
            // the customizer at once while DFX is enabled.
            super.setValueAt(aValue, col);
            pushApertures();
        }

        public boolean isAperture() {
            return m_object instanceof Aperture;
        }

        public Object getObject() {
            return m_object;
        }

    }

    public class ApertureTreeModel extends ExpandableTableModel {

        /**
         * Column indexes shared by the renderer, the editor and ApertureNode, registered in this
         * order by initColumns.
         */
        private static final int COLUMN_NAME = 0;
        private static final int COLUMN_BASE_ADDRESS = 1;
        private static final int COLUMN_RANGE = 2;

        protected ColumnModel columnModel;

        /**
         * Starts with the empty list passed in by createTreePanel; rows are added by rebuildTree.
         */
        public ApertureTreeModel(List<ApertureNode> nodeList) {
            super(nodeList);
            columnModel = new ColumnModel();
            initColumns();
        }

        protected void initColumns() {
            columnModel.addColumn(new ColumnInfo(COLUMN_NAME, String.class, "Name"));
            columnModel.addColumn(new ColumnInfo(COLUMN_BASE_ADDRESS, String.class, "Base Address"));
            columnModel.addColumn(new ColumnInfo(COLUMN_RANGE, String.class, "Range"));
        }

        public int toModelColumn(int col) {
            return columnModel.getModelIndex(col);
        }

        public int toColumnIndex(int column) {
            return columnModel.getColumnIndex(column);
        }

        @Override
        public int getColumnCount() {
            return columnModel.getColumnCount();
        }

        @Override
        public String getColumnName(int col) {
            return columnModel.getColumnName(col);
        }

        @Override
        public Class getColumnClass(int col) {
            return columnModel.getColumnClass(col);
        }

    }

    /**
     * @brief Add Aperture Dialog
     */
    public class AddApertureDialog extends StandardDialog2 {

        /**
         * Filled from apertureMap's keys by actionPerformed, so every name offered has a list to
         * add to.
         */
        private ArrayList<String> interfaceNames;
        private String defaultInterface;
        private ResourceComboBox interfaceCombo;
        private ResourceTextField baseAddressField;
        private ResourceTextField rangeField;

        /**
         * @brief Constructor
         * @param parent
         * @param interfaceNames
         * @param defaultInterface
         */
        public AddApertureDialog(Component parent, ArrayList<String> interfaceNames,
                String defaultInterface) {
            super(parent, "Add Aperture");
            this.interfaceNames = interfaceNames;
            this.defaultInterface = defaultInterface;
            init();
        }

        @Override
        protected String getTitleText() {
            return "Add an aperture to interface";
        }

        @Override
        protected Component createBodyComponent() {
            FormPanel panel = new FormPanel();

            int n = 0;
            // n numbers the form rows 0, 1 and 2 in order; the combo then preselects the interface
            // derived from the tree selection.
            interfaceCombo = panel.addComboBoxWithLabel(0, n++, "Interface ", PaResource.BdcDfxWidget_INTERFACE, interfaceNames.iterator(), false, true);
            interfaceCombo.setSelectedItem(defaultInterface);

            baseAddressField = panel.addTextFieldWithLabel(0, n++, "Base Address ", "", PaResource.BdcDfxWidget_BASE_ADDRESS, true, true);
            rangeField = panel.addTextFieldWithLabel(0, n++, "Range ", "", PaResource.BdcDfxWidget_RANGE, true, true);

            return panel;
        }

        @Override
        public void submit() {
            // Checks run in order and stop at the first failure: base address numeric, range
            // numeric, then the pair valid. A failure leaves the dialog open because super.submit
            // is never reached.
            if (!StringUtils2.isNumber(baseAddressField.getText())) {
                HOptionPane.showTranslated(this,
                        "Please enter a valid value for base address", "Invalid values", 0);
                return;
            }
            if (!StringUtils2.isNumber(rangeField.getText())) {
                HOptionPane.showTranslated(this,
                        "Please enter a valid value for range", "Invalid values", 0);
                return;
            }
            if (!isValidRange(baseAddressField.getText(), rangeField.getText())) {
                HOptionPane.showTranslated(this,
                        "Please enter a valid base address and range", "Invalid values", 0);
                return;
            }

            // Add the aperture entry to the list
            String bIntfName = interfaceCombo.getSelectedText();
            // The aperture is stored only in apertureMap. The caller rebuilds the tree afterwards
            // and pushes the apertures.
            if (apertureMap.containsKey(bIntfName)) {
                // The combo's names are the map's keys, so this check passes for any listed
                // interface.
                apertureMap.get(bIntfName).add(
                        new Aperture(baseAddressField.getText(), rangeField.getText()));
            }
            // Reached only after the aperture has been added; actionPerformed then checks
            // isFinished to decide whether to redraw and push.
            super.submit();
        }
    }

}

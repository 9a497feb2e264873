/*
 * A dialog that adds an interface to a block design, either as a port on the design's root
 * container or as a pin on a cell, with a name, a mode and a VLNV picked from a table. The
 * constructor stores the arguments and calls initDialog. The body holds the name field, the mode
 * combo, an optional connect checkbox and the VLNV table panel, and that panel fills the shared
 * table field that submit later reads. On submit the inputs go through validateInputs, then a Task
 * runs the block design commands inside a ProgressDialog and calls onFinish if the task finishes
 * with status done. When an unconnected existing interface is given, it seeds the default name,
 * mode and VLNV, and the new interface can be connected to it.
 */
package ui.views.systembuilder;

import com.jidesoft.list.SortableListModel;
import com.jidesoft.list.StyledListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ProductEnvironment;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockDesign;
import ui.data.addr.ConnType;
import ui.data.addr.Endpoint;
import ui.data.common.NoneObject;
import ui.data.common.TaskStatus;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.InterfaceRecord;
import ui.data.coregen.Vlnv;
import ui.dlg.base.FormPanel;
import ui.dlg.base.FilterController;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SelectableListPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.DefinitionPair;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterlist.FilterList;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.resources.PaResource;
import ui.e.icon.Icons;

public class CreateInterfaceDialog extends StandardDialog2 {
    private ResourceTextField nameField;
    private ResourceComboBox modeCombo;
    private CheckBox connectCheckBox;
    private BlockDesign cell;
    /**
     * Container that receives the new interface; when it equals the cell's root container the
     * dialog makes a port, otherwise a pin on interfaces.getCell().
     */
    private BlockContainer interfaces;
    /**
     * Stays null unless the given interface has no connection, and later code tests it for null,
     * so a connected interface is handled as if none had been passed.
     */
    private BifPort existingInterface;
    /**
     * Run only when the task reports STATUS_DONE; may be null.
     */
    private Runnable onFinish;
    private ProjectDesignWindow view;
    private Component parent;
    private VlnvTablePanel tablePanel;
    /**
     * Assigned inside the VlnvTablePanel constructor; submit reads the selected row's VLNV from
     * it.
     */
    private FilterableTable2 table;

    public CreateInterfaceDialog(Component parent, ProjectDesignWindow view, BlockDesign cell, BlockContainer interfaces,
            BifPort existingInterface, Runnable onFinish) {
        // The super call cannot use instance fields yet, so the port or pin title is chosen
        // directly from the arguments.
        super(parent, cell.getRootContainer().equals(interfaces) ? "Create Interface Port" : "Create Interface Pin");
        this.view = view;
        this.parent = parent;
        this.cell = cell;
        this.interfaces = interfaces;
        if (existingInterface != null && existingInterface.getConnection() == null) {
            this.existingInterface = existingInterface;
        }
        this.onFinish = onFinish;
        initDialog();
        addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowLostFocus(WindowEvent e) {
            }

            @Override
            public void windowGainedFocus(WindowEvent e) {
                nameField.selectAll();
                nameField.requestFocus();
            }
        });
    }

    @Override
    protected String getTitleText() {
        String interfaceType = "";
        // The root container gives a port heading; any other container gives a pin heading that
        // names the owning cell, e.g. "Create interface pin for cell u1.".
        if (cell.getRootContainer().equals(interfaces)) {
            interfaceType = "interface port";
        } else {
            interfaceType = "interface pin for cell " + interfaces.getCell().getName() + ".";
        }
        return "Create " + interfaceType;
    }

    @Override
    protected Component createBodyComponent() {
        JPanel bodyPanel = createContentPanel();
        FormPanel formPanel = new FormPanel();
        int row = 0;
        String defaultName = "";
        if (existingInterface != null) {
            // The default name is interfaces.getUniqueName applied to the existing interface's
            // name; with no existing interface the field starts empty.
            defaultName = interfaces.getUniqueName(existingInterface.getName());
        }

        nameField = formPanel.addTextFieldWithLabel(0, row++, "Interface name:", defaultName, PaResource.CreateRSBInterfaceDialog_INTERFACE_NAME, true, true);
        String defaultMode = null;
        if (existingInterface != null) {
            if (existingInterface.getVlnvKey().length() > 0) {
            }
        }
        // The combo always offers MASTER, SLAVE and MONITOR. An existing interface's mode outside
        // these, e.g. MIRRMASTER, is appended so that setSelectedItem below can select it.
        ArrayList<ConnType> rsbModes = new ArrayList<ConnType>();
        rsbModes.add(ConnType.MASTER);
        rsbModes.add(ConnType.SLAVE);
        rsbModes.add(ConnType.MONITOR);
        if (existingInterface != null && !rsbModes.contains(existingInterface.getMode())) {
            rsbModes.add(existingInterface.getMode());
        }
        modeCombo = formPanel.addComboBoxWithLabel(0, row++, "Mode: ", PaResource.CreateRSBInterfaceDialog_MODE, rsbModes.iterator(), false, false);
        if (existingInterface != null) {
            modeCombo.setSelectedItem(existingInterface.getMode());
        }
        if (existingInterface != null) {
            String s = "Connect to selected interface ";
            String c = s + existingInterface.getName();
            // The checkbox exists only when there is an existing interface and starts checked;
            // later reads test existingInterface first, because connectCheckBox stays null
            // otherwise.
            connectCheckBox = formPanel.addCheckBox(0, row++, c, true, PaResource.CreateRSBInterfaceDialog_CONNECT_TO_SELECTED_INTERFACE, true, true);
        }
        createTitledPanel("Interfaces").setBorder(null);
        tablePanel = new VlnvTablePanel();
        // The table panel takes the next free form row, after the checkbox when there is one.
        formPanel.addComponentRow(0, row, tablePanel, true);
        bodyPanel.add(formPanel, BorderLayout.CENTER);
        return bodyPanel;
    }

    /**
     * MASTER and SLAVE swap, as do MIRRMASTER and MIRRSLAVE, while SYSTEM and MIRRSYSTEM map to
     * themselves. MONITOR and any mode not listed keep the initial SLAVE. A null mode throws
     * NullPointerException at the switch.
     */
    private ConnType oppositeMode(ConnType mode) {
        ConnType ret = ConnType.SLAVE;
        switch (mode) {
            case MASTER:
                ret = ConnType.SLAVE;
                break;
            case MIRRMASTER:
                ret = ConnType.MIRRSLAVE;
                break;
            case SLAVE:
                ret = ConnType.MASTER;
                break;
            case MIRRSLAVE:
                ret = ConnType.MIRRMASTER;
                break;
            case MIRRSYSTEM:
                ret = ConnType.MIRRSYSTEM;
                break;
            case SYSTEM:
                ret = ConnType.SYSTEM;
                break;
            case MONITOR: {
                break;
            }
        }
        return ret;
    }

    public String getInterfaceName() {
        // Returns the field's current text without validating it.
        return nameField.getText();
    }

    @Override
    public void submit() {
        final String interfaceName = nameField.getText();
        final String vlnvKey;
        int selectedRow = table.getSelectedRow();
        // The VLNV comes from column COL_VLNV of the selected row. With no selection it is empty,
        // which validateInputs rejects, so a row must be chosen.
        if (selectedRow >= 0) {
            vlnvKey = (String) table.getValueAt(selectedRow, VlnvTableModel.COL_VLNV);
        } else {
            vlnvKey = "";
        }
        final ConnType mode = (ConnType) modeCombo.getSelectedItem();
        // validateInputs has already shown its warning on failure, and returning here skips both
        // the task and super.submit.
        if (!validateInputs(this, interfaces, nameField.getText(), vlnvKey)) {
            return;
        }
        // interfaceName, vlnvKey and mode are captured as finals before the task runs, while
        // connectCheckBox is read only when execute runs.
        Task task = new Task() {
            @Override
            public String getTaskTitle() {
                return "Create Interface Port";
            }

            @Override
            public String getProgressMessage() {
                return "Creating interface port...";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void execute() {
                // When connecting, creation and connection are bracketed between beginCommandGroup
                // and endCommandGroup, which closes the group at the end of the same condition
                // below.
                if (existingInterface != null && connectCheckBox.isSelected()) {
                    TclCommandManager.getInstance().beginCommandGroup();
                }
                // Only a root-container port with connect selected uses makeBlkIntfPortExternal on
                // the existing interface. A pin, or a port without connecting, is created from the
                // chosen VLNV key through createIntfPort.
                if (cell.getRootContainer().equals(interfaces) && (existingInterface != null && connectCheckBox.isSelected())) {
                    BlockDesignCommands.makeBlkIntfPortExternal(view.getProject(), cell, existingInterface, interfaceName, mode);
                } else {
                    BlockDesignCommands.createIntfPort(view.getProject(), cell, interfaces, interfaceName, vlnvKey, mode);
                }
                if (existingInterface != null && connectCheckBox.isSelected()) {
                    // The new interface is looked up by name in the container and connected to the
                    // existing one only if it is found and still has no connection.
                    Endpoint addedIntf = interfaces.findInterface(interfaceName);
                    if (addedIntf != null) {
                        if (addedIntf.getConnection() == null) {
                            BlockDesignCommands.connectIntfNets(view.getProject(), cell, addedIntf, existingInterface);
                        }
                    }
                    TclCommandManager.getInstance().endCommandGroup();
                }
            }

            @Override
            public void taskFinished(int status) {
                // A status other than STATUS_DONE skips the onFinish callback.
                if (status == TaskStatus.STATUS_DONE && onFinish != null) {
                    onFinish.run();
                }
            }

            @Override
            public boolean runsInBackground() {
                return false;
            }

            @Override
            public boolean showsProgress() {
                return true;
            }
        };
        new ProgressDialog(parent, task).start();
        super.submit();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a warning titled with
     * the product name and returns false. The order is: a non-empty name, ASCII only, no message
     * from BlockContainer.checkName, isValidName, no interface of that name in the container, then
     * a non-empty VLNV. A null vlnvKey skips only the last check, while an empty one fails it.
     */
    public static boolean validateInputs(Component parent, BlockContainer container, String interfaceName, String vlnvKey) {
        final String dialogType = "interface";
        String errMsg;
        String vlnvErrMsgPart;
        ProductEnvironment productEnv = ProductEnvironment.getInstance();
        String dialogTitle = productEnv.getProductName();
        if (!StringUtils2.isNotEmpty(interfaceName)) {
            errMsg = "Please enter a valid " + dialogType + " name";
            HOptionPane.showTranslated(parent, errMsg, dialogTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (!StringUtils2.isAscii(interfaceName)) {
            vlnvErrMsgPart = "for the " + dialogType;
            ComponentUtils.showNonAsciiWarning(parent, dialogTitle, vlnvErrMsgPart);
            return false;
        }
        // checkName reports a problem as a non-empty message; null or empty means the name passed.
        errMsg = BlockContainer.checkName(interfaceName);
        if (errMsg != null && errMsg.length() > 0) {
            HOptionPane.showTranslated(parent, errMsg, dialogTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (!StringUtils2.isValidName(interfaceName, true)) {
            HOptionPane.showTranslated(parent, "Invalid name for " + dialogType, dialogTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Duplicate names are checked only within the given container.
        if (container.findInterface(interfaceName) != null) {
            HOptionPane.showTranslated(parent, "An " + dialogType + " named '" + interfaceName + "' already exists. Please enter another name.", dialogTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (vlnvKey != null && !StringUtils2.isNotEmpty(vlnvKey)) {
            vlnvErrMsgPart = "VLNV for the new interface port";
            HOptionPane.showTranslated(parent, "Please select a valid " + vlnvErrMsgPart, dialogTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * A search panel wrapping the VLNV table; its constructor assigns the outer table field, so
     * submit can use the table only after this panel has been built.
     */
    public class VlnvTablePanel extends SearchPanel {

        public VlnvTablePanel() {
            super(PaResource.CreateRSBInterfaceDialog_TABLE);
            String panelTitle = "Table";
            final VlnvTableModel model = new VlnvTableModel();
            table = new FilterableTable2(model, PaResource.CreateRSBInterfaceDialog_TABLE) {
                @Override
                public String getColumnSettingsKey() {
                    return "CREATE_RSB_INTERFACE_PORT_TABLE";
                }
            };
            // Single selection makes getSelectedRow in submit name exactly one VLNV.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.selectRow(model.getInitialSelection());
            if (model.getInitialSelection() >= 0) {
                table.selectRow(model.getInitialSelection());
                // Scrolling is deferred with invokeLater, so it runs after the events already
                // queued, once the table has been placed in its scroll pane.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        table.scrollRowToVisible(model.getInitialSelection());
                    }
                });
            }
            // Preferred widths of 200 and 500 go through ComponentUtils.scaleFloat, and a column
            // that is not found is skipped.
            TableColumn col = JTableUtils.getTableColumnByIndex(table, 0);
            if (col != null) {
                col.setPreferredWidth(ComponentUtils.scaleFloat(200));
            }
            col = JTableUtils.getTableColumnByIndex(table, 1);
            if (col != null) {
                col.setPreferredWidth(ComponentUtils.scaleFloat(500));
            }
            add(new ScrollPane(table));
            setReady(true);
        }

        @Override
        public FilterController getFilterController() {
            // The table is the filter controller, so the panel's search filters the VLNV rows.
            return table;
        }
    }

    /**
     * A read-only model over DefinitionPair entries; it shows each abstraction definition's VLNV
     * key and its bus definition's trimmed description.
     */
    private class VlnvTableModel extends AbstractTableModel {

        static final int COL_VLNV = 0;
        static final int COL_DESCRIPTION = 1;
        static final int COL_EXTRA = 2;

        private final String[] columnNames = {"VLNV", "Description"};

        private ArrayList<DefinitionPair> entries = new ArrayList<DefinitionPair>();

        private int initialSelection = -1;

        public VlnvTableModel() {
            // Entries are copied into a new list and ordered by NaturalOrderComparator over each
            // pair's abstraction VLNV key, which fixes the row order and the indices used for
            // initialSelection.
            entries = new ArrayList<DefinitionPair>(ComponentLookup.getDefinitionPairs(view));
            entries.sort(new NaturalOrderComparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    DefinitionPair ip1 = (DefinitionPair) o1;
                    DefinitionPair ip2 = (DefinitionPair) o2;
                    return super.compare(ip1.getAbstractionDefinition().getVLNV().getKey(), ip2.getAbstractionDefinition().getVLNV().getKey());
                }
            });
            String defaultVlnv = "";
            if (existingInterface != null) {
                defaultVlnv = existingInterface.getVlnvKey();
            }
            // initialSelection becomes the index of the first entry whose key equals the existing
            // interface's VLNV key. It stays -1 when there is no existing interface, its key is
            // empty, or nothing matches; for example, a match at the third sorted entry gives 2.
            if (defaultVlnv.length() > 0) {
                int index = -1;
                for (DefinitionPair pair : entries) {
                    index++;
                    if (pair.getAbstractionDefinition().getVLNV().getKey().equals(defaultVlnv)) {
                        initialSelection = index;
                        break;
                    }
                }
            }

        }

        public int getInitialSelection() {
            return initialSelection;
        }

        @Override
        public int getRowCount() {
            return entries.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Any column other than COL_VLNV returns the description.
            if (columnIndex == COL_VLNV) {
                return entries.get(rowIndex).getAbstractionDefinition().getVLNV().getKey();
            } else {
                return entries.get(rowIndex).getBusDefinition().getDescription().trim();
            }
        }

        @Override
        public String getColumnName(int column) {
            // Any column other than 0 is named Description.
            if (column == 0) {
                return "VLNV";
            } else {
                return "Description";
            }
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    /**
     * A list panel of interface records, each shown as its VLNV key followed by the description in
     * parentheses. doRemove ignores its iterator and rebuilds the whole list model each time it is
     * called.
     */
    private class InterfaceVlnvList extends SelectableListPanel {
        /**
         * Backing list replaced by each doRemove run; getItemAt and clear work on it directly.
         */
        private DefaultListModel items;
        /** The list made by createList; the base constructor sets it. */
        private FilterList filterList;

        public InterfaceVlnvList(Resource2 resource) {
            super(resource);
            applyRemoval(null);
        }

        @Override
        public SelectableObject getItemAt(int i) {
            return (SelectableObject) items.get(i);
        }

        @Override
        protected FilterList createList() {
            filterList = new FilterList(getResource());
            return filterList;
        }

        @Override
        protected void doRemove(Iterator i) {
            final String INTERFACE_HTSC_VENDOR = "xilinx.com";
            final String SIGNAL_INTERFACE = "signal";

            ArrayList<NoneObject> interfaceList = new ArrayList<NoneObject>();
            String selectedDefinition = "";
            int selectedIndex = -1;
            int index = 0;
            NoneObject rsbInterface;
            String rsbVlnv;
            if (existingInterface != null) {
                selectedDefinition = existingInterface.getVlnvKey();
            }
            for (InterfaceRecord interfaceRecord : ComponentLookup.getInterfaceRecords(view.getProject())) {
                Vlnv vlnv = interfaceRecord.getVLNV();
                // Records whose vendor and library both equal the two constants above are left
                // out; every other record becomes one list item.
                if (!(vlnv.getVendor().equals(INTERFACE_HTSC_VENDOR) && vlnv.getLibrary().equals(SIGNAL_INTERFACE))) {
                    rsbVlnv = vlnv.getKey();
                    String defName = interfaceRecord.getBusType().getKeyString();
                    // The description comes from the record's bus definition; if no bus definition
                    // is found, the description stays empty.
                    BusDefinition material = ComponentLookup.findBusDefinition(view, defName);
                    String materialDescription = "";
                    if (material != null) {
                        materialDescription = material.getDescription();
                    }
                    // A 150-character description is cut to its first 100 characters plus "...".
                    // An empty description adds no parentheses, so the item is the key alone.
                    if (materialDescription.length() > 100) {
                        materialDescription = materialDescription.substring(0, 100) + "...";
                    }
                    rsbInterface = new NoneObject(ObjectType.NONE, rsbVlnv + (materialDescription.length() > 0 ? " (" + materialDescription + ")" : ""));
                    interfaceList.add(rsbInterface);
                }
            }

            // Sort the model
            // Make a SortableListModel out of it
            Collections.sort(interfaceList, new NaturalOrderComparator());
            items = new DefaultListModel();

            // index counts every item added, so selectedIndex ends as the position of the last
            // item whose name equals the existing VLNV key, or -1.
            for (NoneObject iFace : interfaceList) {
                items.addElement(iFace);
                if (iFace.getName().equals(selectedDefinition)) {
                    selectedIndex = index;
                }
                index++;
            }

            // The items are wrapped in a SortableListModel that always applies the natural
            // comparator.
            SortableListModel model = new SortableListModel(items);
            model.setComparator(StringUtils2.getNaturalComparator());
            model.setAlwaysUseComparators(true);
            model.setSortOrder(1);
            setModel(model);

            // Single selection, with the matching entry preselected when one was found.
            filterList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
            if (selectedIndex != -1) {
                filterList.setSelectedIndex(selectedIndex);
            }
            filterList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                }
            });
            // Every cell gets the block interface icon, and addGrayParenStyle is applied to the
            // renderer for the parenthesised description.
            filterList.setCellRenderer(new StyledListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    setIcon(Icons.RSB_BLOCK_INTERFACE_OBJECT.getIcon());
                    ComponentUtils.addGrayParenStyle(this);
                    return this;
                }
            });
            filterList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // A double left click submits the whole dialog with the current form values.
                    if (ComponentUtils.isDoubleLeftClick(e)) {
                        CreateInterfaceDialog.this.submit();
                    }
                }
            });

            // Without a match the first row is selected; otherwise the preselected row is scrolled
            // into view.
            if (selectedIndex == -1) {
                selectFirstRow();
            } else {
                filterList.ensureIndexIsVisible(selectedIndex);
            }
            setReady(true);
        }

        @Override
        protected void buildPopupMenu(JPopupMenu menu) {
        }

        @Override
        protected void autoSelectItem(SelectableObject object) {
        }

        @Override
        public Icon getItemIcon(SelectableObject object) {
            return view.getIcon(object, false);
        }

        @Override
        public boolean isItemHighlighted(SelectableObject item) {
            // An item is highlighted whenever the list contains it.
            return containsItem(item);
        }

        @Override
        public Integer getItemIndex(SelectableObject item) {
            return rowOf(item);
        }

        /** All objects of the list model, in model order. */
        @Override
        public ArrayList<SelectableObject> getItems() {
            ArrayList<SelectableObject> all = new ArrayList<SelectableObject>();
            // Walks rows 0 to getItemCount minus one through getItemAt.
            for (int row = 0; row < getItemCount(); row++) {
                all.add(getItemAt(row));
            }
            return all;
        }

        public void clear() {
            // Empties the backing items list.
            items.clear();
        }

        private void selectFirstRow() {
            filterList.setSelectedIndex(0);
        }
    }
}

/*
 * Shows and edits, as a three-level tree table, the address remaps stored as a text parameter on
 * each master interface of the design. The first call to loadRemaps parses each interface's
 * REMAPS_PROPERTY string into top-level rows named after the interface, second-level rows named
 * after each target, and leaf rows holding a RemapEntry with incoming address, outgoing address
 * and range. Later calls only prune rows whose interfaces or connections no longer exist in the
 * design. Cell edits, the Add Remap dialog and the remove button each check values through
 * validateRemap and write the text back through buildRemapString, so the format written there must
 * stay readable by splitTokens and createEntries. The model, row, entry and dialog classes are
 * inner classes that share remapModel, remapTable and design with the panel.
 */
package ui.data.coregen.axinoc;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.addr.AddrRemap;
import ui.data.common.filter.StringList;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.TableCells.HotspotRenderer;
import ui.views.propertyeditor.TableCells.TextCellEditor;
import ui.views.propertyeditor.TableCells.TextFieldRenderer;
import ui.e.icon.Icons;

/**
 * Panel that owns the remap tree table and its toolbar, and handles the toolbar commands itself as
 * the ActionListener.
 */
public class RemapPanel extends TextPanel implements ActionListener {

    private ProjectDesignWindow window;

    /**
     * Supplies the interface lists, the connections and the parameter store that remap strings are
     * read from and written to.
     */
    private EventLocation design;

    private ResourceJideButton addButton;

    private ResourceJideButton removeButton;

    /**
     * Holds the rows in model order; the table can present them in another order, so selected view
     * rows are converted with JTableUtils.getActualRowIndex before lookup here.
     */
    private RemapTableModel remapModel;

    private FilterableTreeTable remapTable;

    /**
     * Parameter key under which each interface's remap string is kept; loadRemaps reads it and
     * saveRemaps and saveAllRemaps write it.
     */
    public static final String REMAPS_PROPERTY = "REMAPS";

    public RemapPanel(ProjectDesignWindow window, EventLocation design) {
        super(new BorderLayout());
        this.window = window;
        this.design = design;

        // createPanel assigns remapModel and remapTable, so loadRemaps and the handlers work only
        // once the constructor has finished.
        add(createPanel());
    }

    private JComponent createPanel() {
        // The model starts empty, and that empty state is what makes the first loadRemaps call
        // parse the design instead of pruning.
        remapModel = new RemapTableModel(new ArrayList<>());
        String tableName = "Remaps Table";
        remapTable = new FilterableTreeTable(remapModel, null) {

            @Override
            public TableCellRenderer getCellRenderer(int row, int col) {
                // The view column is mapped back through convertColumnIndexToModel and the wrapper
                // chain to a RemapTableModel column constant, so the checks below hold even if
                // columns are moved.
                int index = TableModelWrapperUtils.getActualColumnAt(remapTable.getModel(),
                        remapTable.convertColumnIndexToModel(col), remapModel);
                RemapNode node = (RemapNode) getRowAt(row);

                if (index == RemapTableModel.COL_OUTGOING || index == RemapTableModel.COL_RANGE
                        || index == RemapTableModel.COL_INCOMING) {
                    // Address rows take the hotspot renderer in the three address columns before
                    // the validity check is reached.
                    if (node.isAddress()) {
                        return new HotspotRenderer();
                    }

                    if (!node.isValidRemap()) {
                        return new TextFieldRenderer() {
                            @Override
                            public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean isFocus, int row, int col) {
                                Component c = super.getTableCellRendererComponent(table,value, isSelected, isFocus, row, col);
                                c.setForeground(Color.red);
                                return c;
                            }
                        };
                    }
                }

                return super.getCellRenderer(row, col);
            }

            @Override
            public TableCellEditor getCellEditor(int row, int col) {
                // Same view-to-model column mapping as the renderer; a fresh TextCellEditor is
                // built on each call, while RemapNode.isCellEditable limits which rows can be
                // edited at all.
                int index = TableModelWrapperUtils.getActualColumnAt(remapTable.getModel(),
                        remapTable.convertColumnIndexToModel(col), remapModel);

                if (index == RemapTableModel.COL_OUTGOING || index == RemapTableModel.COL_RANGE
                        || index == RemapTableModel.COL_INCOMING) {
                    return new TextCellEditor();
                } else {
                    return super.createColumnEditor(index);
                }
            }

            @Override
            public String getToolTipText(MouseEvent event) {
                String defaultTip = super.getToolTipText(event);
                // getCellAtPoint yields the cell under the mouse with the row in y, or null when
                // the pointer is not over a cell, in which case the default tip is kept.
                Point mousePos = JTableUtils.getCellAtPoint(this, event.getPoint());
                if (mousePos != null) {
                    RemapNode node = (RemapNode) remapTable.getRowAt(mousePos.y);
                    if (!node.isValidRemap())
                        return ToolTipUtils.wrapHtml("This is not a valid Remap");
                }

                return defaultTip;
            }

            // The indexes 1, 2 and 3 are compared directly with col and correspond to
            // COL_INCOMING, COL_OUTGOING and COL_RANGE in model order; any other column gets no
            // header tip.
            public String getTableHeaderToolTipText(int col) {
                if ( col == 1 ) {
                    return "<html>This is the address coming into the NoC NMU from an upstream AXI master.<br>"
                            + "This corresponds to the Master Base Address in the address editor (assuming no other address changes before the NoC).<br><br>"
                            + "The upper incoming address bits (above the range) are replaced to create the outgoing address<br>"
                            + "The lower address bits (within the range) are passed through the NoC unchanged.</html>";
                }
                if ( col == 3 )
                    return "<html>The range must be a power of 2 with a minimum size of 64K.<br>" +
                            "The range gives the size of the remapped region.</html>";
                if ( col == 2 ) {
                    return "<html>This is the address leaving the NoC NMU going to the downstream AXI slave.<br>"
                            + "This corresponds to the Slave Base Address in the address editor (assuming no other address changes after the NoC).<br><br>"
                            + "The upper incoming address bits (above the range) are replaced to create the outgoing address<br>"
                            + "The lower address bits (within the range) are passed through the NoC unchanged.</html>";
                }
                return null;
            }

            @Override
            protected void processMouseEvent(MouseEvent event) {
                super.processMouseEvent(event);
            }

            @Override
            public void reset3() {
                // Adds one icon size to the preferred width of the column at index 1; each further
                // call to reset3 adds it again, so the width grows with every call.
                TableColumn c = remapTable.getColumnModel().getColumn(1);
                c.setPreferredWidth(c.getPreferredWidth() + Icons.getIconSize());
            }

        };

        remapTable.expandAll();
        remapTable.resetExpansion();
        // Single selection matches the handlers, which read only getSelectedRow.
        remapTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        remapTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent event) {
                // Converts the selected view row to a model row; -1 means nothing is selected, and
                // removal is switched off.
                int actualRow = JTableUtils.getActualRowIndex(remapTable, remapTable.getSelectedRow());
                if (actualRow == -1) {
                    removeButton.setEnabled(false);
                    return;
                }
                RemapNode node = (RemapNode) remapModel.getTypedRow(actualRow);
                RemapNode masterNode = node.getMasterNode();
                // For an address leaf getMasterNode returns its parent, so removal is enabled; for
                // a second-level row it returns the row itself and removal is disabled; for a
                // top-level row it returns null and the button keeps its previous state.
                if (masterNode != null) {
                    removeButton.setEnabled(node.isAddress());
                }
            }
        });

        // Each button's first argument is a command string that actionPerformed compares against,
        // and this panel is passed as the listener.
        ToolBarPanel bar = new ToolBarPanel("Remaps Panel", this, window);
        bar.addNamedButton("collapse_all", "Collapse All", null, remapTable, this, "_Remap_pamel");
        bar.addSeparator();
        bar.addNamedButton("expand_all", "Expand All", null, remapTable, this, "_Remap_panel");
        bar.addSeparator();
        addButton = bar.addNamedButton("new", "Add Remap", null, remapTable, this, "_Remap_panel");
        addButton.setToggled(false);
        bar.addSeparator();
        removeButton = bar.addNamedButton("remove", "Remove Remap", null, remapTable, this, "_Remap_panel");
        removeButton.setToggled(false);
        // Remove starts disabled until the selection listener sees an address row.
        removeButton.setEnabled(false);

        return ComponentUtils.wrapWithHeader(bar, new ScrollPane(remapTable));

    }

    /**
     * Fills the model from the design the first time, when it is empty, and on any later call only
     * removes rows that the design no longer supports, never adding new ones.
     */
    public void loadRemaps() {
        if (remapModel.getRowCount() == 0) { // Initial loading from table
            Vector<NocInterface> masters = design.getMasters();
            for (NocInterface master : masters) {
                String masterName = master.getName();
                // The string holds name and braced-group pairs; for example "B {{0x1000 0x2000
                // 0x10000}}" splits into "B" and "{{0x1000 0x2000 0x10000}}".
                String remaps = master.getFirstParam(REMAPS_PROPERTY);
                // The top-level row carries the interface name and type SLAVE; it is added only
                // when the string has text, so interfaces without remaps get no row.
                RemapNode slaveNode = new RemapNode(masterName, RemapNodeType.SLAVE);
                if (StringUtils2.hasText(remaps)) {
                    remapModel.addRow(slaveNode);
                    String[] mapped = splitTokens(remaps);

                    // mapped[i] gives the name it is mapped to, mapped[i+1] its {} braced entries

                    for (int i = 0; i < mapped.length; i += 2) {
                        String slaveName = mapped[i];
                        slaveName = slaveName.trim();
                        // The second-level row carries the target name with type MASTER, and the
                        // address leaves parsed from its group are hung beneath it.
                        RemapNode SlaveNode = new RemapNode(slaveName, RemapNodeType.MASTER);
                        remapModel.addRow(slaveNode, SlaveNode);
                        List<RemapEntry> remapEntrys = createEntries(masterName, slaveName, mapped[i+1].trim());
                        for (RemapEntry remapEntry : remapEntrys) {
                            remapModel.addRow(SlaveNode, new RemapNode(remapEntry, RemapNodeType.ADDRESS));
                        }
                    }
                }
            }
            // Columns are sized once after the first fill so the parsed values fit.
            TableUtils.autoResizeAllColumns(remapTable);
            remapTable.expandAll();

        } else { // reload from design
            Vector<NocInterface> masters = design.getMasters();
            Vector<NocInterface> slaves = design.getSlaves();
            ArrayList<RemapNode> removeRows = new ArrayList<>();

            for (Object remapRow : remapModel.getRows()) {
                if (!(remapRow instanceof RemapNode))
                    continue;
                RemapNode remapNode = (RemapNode) remapRow;
                if (!remapNode.getNodeType().isSlave()) {
                    continue;
                }

                // A top-level row survives only while a design master still has its name;
                // otherwise the row is queued and removing it drops its whole subtree.
                String masterName = remapNode.getObject().toString();
                if(masters.stream().anyMatch(e -> e.getName().equals(masterName)))
                {
                    List<RemapNode> children = (List<RemapNode>) remapNode.getChildren();
                    for (RemapNode remapSlave : children) {
                        String slaveName = remapSlave.getObject().toString();
                        // Connections are looked up by the top-level name, and the key set lists
                        // the names that interface is connected to.
                        Set<String> slaveSet = design.getConnectionsOf(masterName).keySet();

                        // A second-level row survives only if its name is both a design slave and
                        // among the connections of the top-level interface.
                        if(slaves.stream().anyMatch(e -> e.getName().equals(slaveName)) && slaveSet.contains(slaveName)) {
                            // Unchanged
                        } else {
                            removeRows.add(remapSlave);
                        }
                    }
                }
                else
                {
                    removeRows.add(remapNode);
                }
            }

            // Removal waits until the scan has finished, so the scan walks an unchanged model.
            for (RemapNode remapRow : removeRows) {
                remapModel.removeRowInternal(remapRow);
            }

            // Remove Parent Slave Rows without any child Master Rows
            removeRows.clear();
            // A second pass drops top-level rows left without children; for example, if target B
            // was the only child under A and was removed above, A goes here too.
            for (Object remapRow : remapModel.getRows()) {
                if (!(remapRow instanceof RemapNode))
                    continue;
                RemapNode remapNode = (RemapNode) remapRow;
                if (!remapNode.getNodeType().isSlave() || remapNode.getChildren().size()!=0){
                    continue;
                }
                removeRows.add(remapNode);
            }

            for (RemapNode remapRow : removeRows) {
                remapModel.removeRowInternal(remapRow);
            }
        }
    }

    /**
     * Takes one braced group such as "{{0x1000 0x2000 0x10000} {0x3000 0x4000 0x10000}}", strips
     * the outer braces, splits it into inner groups and turns each into an entry.
     */
    private ArrayList<RemapEntry> createEntries(String masterName, String slaveName, String mapped) {

        ArrayList<RemapEntry> remapEntries = new ArrayList<RemapEntry>();

        String[] data = splitTokens(stripBraces(mapped));
        for (String entry : data) {
            entry = stripBraces(entry);
            // Fields are split on single spaces, so only groups with exactly three fields become
            // entries; a doubled space yields an empty field, a count of four, and the group is
            // skipped silently.
            String[] alist = entry.split(" ");
            if (alist.length == 3) {
                String incomingAddress = alist[0].trim();
                String outgoingAddress = alist[1].trim();
                String range = alist[2].trim();
                // Text order is incoming, outgoing, range, while the constructor takes incoming,
                // range, outgoing; "{0x1000 0x2000 0x10000}" gives incoming 0x1000, outgoing
                // 0x2000 and range 0x10000.
                remapEntries.add(new RemapEntry(masterName, slaveName, incomingAddress, range, outgoingAddress));

            }
        }

        return remapEntries;
    }

    /**
     * Trims and removes one outer brace pair only when the text both starts with "{" and ends with
     * "}"; otherwise the trimmed text is returned as is.
     */
    private String stripBraces(String mappings) {
        mappings = mappings.trim();
        if (mappings.startsWith("{") && mappings.endsWith("}")) {
            mappings = mappings.substring(1, mappings.length() - 1).trim();
        }
        return mappings;
    }

    // Splits on spaces, keeping each balanced {...} group as a single token.
    private String[] splitTokens(String mappings) {
        // Example: "B {{1 2 3}} C {{4}}" gives "B", "{{1 2 3}}", "C", "{{4}}"; repeated spaces
        // produce no empty tokens because a token is flushed only when it has characters.
        ArrayList<String> mappedArray = new ArrayList<String>();
        StringBuilder sbToken = new StringBuilder();
        int iBraceEnd = -1;
        for (int i = 0; i < mappings.length(); i++) {
            char ch = mappings.charAt(i);
            switch (ch) {
            case '{': {
                iBraceEnd = findClosingBrace(mappings, i);
                // When the brace never closes, findClosingBrace returns -1, the "{" is dropped and
                // the characters after it are tokenised normally.
                if (iBraceEnd != -1) {
                    String s = mappings.substring(i, iBraceEnd + 1);
                    mappedArray.add(s);
                    // Jumping i to the closing brace makes the loop's increment resume just after
                    // the group.
                    i = iBraceEnd;
                }
                break;
            }
            case ' ': {
                if (sbToken.length() != 0) {
                    mappedArray.add(sbToken.toString());
                    sbToken.setLength(0);
                }
                break;
            }
            default:
                sbToken.append(ch);
            }
        }

        // Flushes the last plain token, since the string need not end with a space.
        if (sbToken.length() != 0) {
            mappedArray.add(sbToken.toString());
            sbToken.setLength(0);
        }
        return mappedArray.toArray(new String[mappedArray.size()]);
    }

    // Returns the index of the brace closing the one at start, or -1.
    private int findClosingBrace(String mappings, int start) {
        // The stack only tracks nesting depth; the pushed values are never read. For "{{1} {2}}"
        // the depth goes 1, 2, 1, 2, 1, 0, and the index of that last "}" is returned.
        Stack<Integer> braceStack = new Stack<Integer>();
        int iend = -1;
        for (int iStart = start; iStart < mappings.length(); iStart++) {
            if (mappings.charAt(iStart) == '{') {
                braceStack.push((int) mappings.charAt(iStart));
            } else if (mappings.charAt(iStart) == '}') {
                braceStack.pop();
                if (braceStack.empty()) {
                    iend = iStart;
                    break;
                }
            }
        }
        return iend;
    }

    /**
     * Rewrites the parameter of every design master; a master without a top-level row gets an
     * empty string.
     */
    private void saveAllRemaps() {
        Vector<NocInterface> masters = design.getMasters();
        for (NocInterface master : masters) {
            String remaps = buildRemapString(master.getName());
            design.setBusifParam(master.getName(), REMAPS_PROPERTY, remaps);
        }
    }

    /**
     * Rewrites the parameter of one interface only, named by a top-level row.
     */
    private void saveRemaps(String masterName) {
        String remaps = buildRemapString(masterName);
        design.setBusifParam(masterName, REMAPS_PROPERTY, remaps);
    }

    /**
     * Rebuilds the text that loadRemaps parses, such as "B {{0x1000 0x2000 0x10000}}", from the
     * children of every top-level row whose name equals masterName; with no such row the result is
     * empty.
     */
    private String buildRemapString(String masterName) {

        StringBuilder sb = new StringBuilder();
        for (Object remapNode : remapModel.getRows()) {
            if (!(remapNode instanceof RemapNode))
                continue;
            RemapNode node = (RemapNode) remapNode;
            if (!node.getNodeType().isSlave())
                continue;
            // Names are compared exactly here, while the dialog matches existing rows ignoring
            // case.
            if (!node.getObject().toString().equals(masterName))
                continue;
            List<RemapNode> nodes = (List<RemapNode>) node.getChildren();
            for (int i = 0; i < nodes.size(); ++i) {
                RemapNode slave = nodes.get(i);
                sb.append(slave.getObject().toString());
                sb.append(" ");
                sb.append("{");
                List<RemapNode> remapEntries = (List<RemapNode>) slave.getChildren();
                for (int iEntry = 0; iEntry < remapEntries.size(); ++iEntry) {
                    RemapNode entry = remapEntries.get(iEntry);
                    if (!entry.isAddress())
                        continue;
                    // Fields are written incoming, outgoing, range, the same order createEntries
                    // reads them in.
                    sb.append("{");
                    RemapEntry remapEntry = (RemapEntry) entry.getObject();
                    sb.append(remapEntry.getIncomingAddress());
                    sb.append(" ");
                    sb.append(remapEntry.getOutgoingAddress());
                    sb.append(" ");
                    sb.append(remapEntry.getRange());
                    sb.append("}");
                    if (iEntry < remapEntries.size() - 1) {
                        sb.append(" ");
                    }
                }
                // A second-level row with no address children still writes "B {}", which reloads
                // as a row with no leaves.
                sb.append("}");
                if (i < nodes.size() - 1) {
                    sb.append(" ");
                }
            }

        }
        return sb.toString();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The command strings come from the names given to the toolbar buttons in createPanel.
        String command = event.getActionCommand();
        if (command.equals("expand_all")) {
            remapTable.expandAll();
        } else if (command.equals("collapse_all")) {
            remapTable.collapseAll();
        } else if (command.equals("new")) {
            // Offers the secondary masters and the slaves, and preselects the names of the
            // second-level and top-level rows above the current selection, leaving both blank when
            // nothing is selected.
            ArrayList<String> masters = new ArrayList<>(design.getSecondaryMasters().stream().map(e -> e.getName()).collect(Collectors.toList()));
            ArrayList<String> slaves = new ArrayList<>(design.getSlaves().stream().map(e -> e.getName()).collect(Collectors.toList()));

            int actualRow = JTableUtils.getActualRowIndex(remapTable, remapTable.getSelectedRow());
            String slave = "";
            String master = "";
            if(actualRow != -1) {
                RemapNode node = (RemapNode) remapModel.getTypedRow(actualRow);
                RemapNode masterNode = node.getMasterNode();
                if(masterNode != null)
                    master = masterNode.getName();
                RemapNode slaveNode = node.getSlaveNode();
                if(slaveNode != null)
                    slave = slaveNode.getName();
            }
            // The row count is read before the dialog, so autosizing is tied to the table having
            // been empty when Add was pressed.
            int rowCount = remapModel.getRowCount();
            AddRemapDialog dlg = new AddRemapDialog(this, masters, slaves, slave, master);
            dlg.setOkAllowed(false);
            dlg.showCentered();

            if( rowCount == 0 ) {
                TableUtils.autoResizeAllColumns(remapTable);
            }
        } else if (command.equals("remove")) {
            int actualRow = JTableUtils.getActualRowIndex(remapTable, remapTable.getSelectedRow());
            if (actualRow == -1)
                return;

            RemapNode nodeToBeRemoved = (RemapNode) remapModel.getTypedRow(actualRow);
            // Only address leaves can be removed; group rows disappear only when their last child
            // goes.
            if (!nodeToBeRemoved.isAddress())
                return;
            // The top-level name is read before removeNode, because removal can also drop the
            // parent rows that getSlaveNode walks through.
            String slaveName = nodeToBeRemoved.getSlaveNode().getObject().toString();
            removeNode(nodeToBeRemoved);
            saveRemaps(slaveName);
        }
    }

    /**
     * Removes the row and then, recursively, each parent left without children; removing the only
     * address under B removes B, and then A if B was its only child. The walk stops at a parent
     * that is not a RemapNode.
     */
    private void removeNode(RemapNode nodeToBeRemoved) {
        RemapNode parent = null;
        if (nodeToBeRemoved.getParent() instanceof RemapNode) {
            parent = (RemapNode) nodeToBeRemoved.getParent();
        }

        remapModel.removeRowInternal(nodeToBeRemoved);
        if (parent != null && parent.getChildrenCount() == 0) {
            removeNode(parent);
        }

    }

    /**
     * Table model whose column constants are shared by the table's renderer and editor choices and
     * by RemapNode.getRawValue.
     */
    public class RemapTableModel extends ExpandableTableModel {

        private static final int NAME_COLUMN = 0;
        /** Incoming Address */
        private static final int COL_INCOMING = 1;
        /** Outgoing Address */
        protected static final int COL_OUTGOING = 2;
        private static final int COL_RANGE = 3;

        /**
         * Maps between view and model column indexes and supplies the count, names and classes
         * reported below.
         */
        protected ColumnModel columns = new ColumnModel();

        public RemapTableModel(List<RemapNode> nodes) {
            super(nodes);
            initColumns();
        }

        protected void initColumns() {
            columns.addColumn(new ColumnInfo(NAME_COLUMN, String.class, "Name"));
            columns.addColumn(new ColumnInfo(COL_INCOMING, String.class, "Incoming Address"));
            columns.addColumn(new ColumnInfo(COL_OUTGOING, String.class, "Outgoing Address"));
            columns.addColumn(new ColumnInfo(COL_RANGE, String.class, "Range"));
        }

        public int getModelColumn(int columnIndex) {
            return columns.toModelIndex(columnIndex);
        }

        public int getViewColumn(int columnIndex) {
            return columns.toViewIndex(columnIndex);
        }

        @Override
        public int getColumnCount() {
            return columns.getColumnCount();
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columns.getColumnName(columnIndex);
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return columns.getColumnClass(columnIndex);
        }
    }

    /**
     * Node levels, where the display name is what isMaster and isSlave compare; parse expects the
     * constant names such as "SLAVE", and any other text makes Enum.valueOf throw
     * IllegalArgumentException.
     */
    public enum RemapNodeType {
        SLAVE("Slave"), MASTER("Master"), ADDRESS("Address");

        private String m_name;

        public static RemapNodeType parse(String type) {
            return Enum.valueOf(RemapNodeType.class, type);
        }

        RemapNodeType(String name) {
            m_name = name;
        }

        public Boolean isMaster() {
            return m_name.equals("Master");
        }

        public Boolean isSlave() {
            return m_name.equals("Slave");
        }
    }

    /**
     * Tree row whose object is a name string for top-level and second-level rows and a RemapEntry
     * for address leaves.
     */
    public class RemapNode extends TreeRow {

        private Object m_object;
        private RemapNodeType nodeType;

        public RemapNode(Object object, RemapNodeType nodeType) {
            m_object = object;
            this.nodeType = nodeType;
        }

        @Override
        public String getLabel(boolean b) {
            return m_object.toString();
        }

        /**
         * Walks up the parents until it finds a row of type MASTER; from a leaf that is its
         * parent, and from a top-level row it is null, once the walk meets a parent that is not a
         * RemapNode.
         */
        public RemapNode getMasterNode() {
            if (nodeType.isMaster()) {
                return this;
            } else if (this.getParent() instanceof RemapNode) {
                RemapNode parent = (RemapNode) this.getParent();
                if (parent != null) {
                    if (!parent.getNodeType().isMaster()) {
                        return parent.getMasterNode();
                    } else {
                        return parent;
                    }
                }
            }
            return null;
        }

        /**
         * Same walk for type SLAVE, so from any row in a subtree it returns the top-level row.
         */
        public RemapNode getSlaveNode() {
            if (nodeType.isSlave()) {
                return this;
            } else if (this.getParent() instanceof RemapNode) {
                RemapNode parent = (RemapNode) this.getParent();
                if (parent != null) {
                    if (!parent.getNodeType().isSlave()) {
                        return parent.getSlaveNode();
                    } else {
                        return parent;
                    }
                }
            }
            return null;
        }
        /** Only the address cells of an address row are editable. */
        @Override
        public boolean isCellEditable(int col) {
            // Column 0 is the name column, so leaves can edit only their three address columns and
            // group rows nothing.
            if(isAddress() && col != 0)
                return true;
            else
                return false;
        }

        @Override
        public Object getRawValue(int col) {
            // Column 0 shows the name for group rows and is blank for leaves; for rows without a
            // RemapEntry the address cases fall through to the final empty string.
            switch (col) {
            case 0: {
                if (m_object instanceof RemapEntry)
                    return "";
                else if (m_object != null)
                    return m_object.toString();
                else
                    return "";
            }
            case RemapTableModel.COL_OUTGOING:
                if (m_object instanceof RemapEntry)
                    return ((RemapEntry) m_object).getOutgoingAddress();
            case RemapTableModel.COL_INCOMING:
                if (m_object instanceof RemapEntry)
                    return ((RemapEntry) m_object).getIncomingAddress();
            case RemapTableModel.COL_RANGE:
                if (m_object instanceof RemapEntry)
                    return ((RemapEntry) m_object).getRange();
            }
            return "";
        }

        @Override
        public void setValueAt(Object value,int col) {
            // Empty values skip the checks and go straight to the superclass; otherwise the new
            // value is combined with the entry's other two current fields and validated before
            // anything is stored.
            if(m_object instanceof RemapEntry && StringUtils2.hasValue(value)) {
                String slaveName = getSlaveNode().getObject().toString();
                // The entry's slave name is the second-level row's name for both loaded and
                // dialog-added entries, and validateRemap looks it up among the design slaves.
                String masterName = ((RemapEntry)m_object).getSlaveName();
                if(col == RemapTableModel.COL_INCOMING) {
                    String remap = formatRemap(masterName, value.toString(), ((RemapEntry)m_object).getRange(),((RemapEntry)m_object).getOutgoingAddress());
                    String error = validateRemap(slaveName, remap, masterName);
                    if(!error.isEmpty()){
                        HOptionPane.showTranslated(design, "Please enter a valid value for the incoming address \n"+ error, "Invalid value", JOptionPane.ERROR_MESSAGE);
                        // Returning here skips both the save and the superclass call, so the entry
                        // keeps its old value.
                        return;
                    }
                    ((RemapEntry)m_object).setIncomingAddress(value.toString());
                }else if(col == RemapTableModel.COL_RANGE) {
                    String remap = formatRemap(masterName,((RemapEntry)m_object).getIncomingAddress(), value.toString(), ((RemapEntry)m_object).getOutgoingAddress());
                    String error = validateRemap(slaveName, remap, masterName);
                    if(!error.isEmpty()){
                        HOptionPane.showTranslated(design,"Please enter a valid value for the range \n"+ error, "Invalid Value", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    ((RemapEntry)m_object).setRange(value.toString());
                }
                if(col == RemapTableModel.COL_OUTGOING) {
                    String remap = formatRemap(masterName, ((RemapEntry)m_object).getIncomingAddress(), ((RemapEntry)m_object).getRange(), value.toString());
                    String error = validateRemap(slaveName, remap, masterName);
                    if(!error.isEmpty()){
                        HOptionPane.showTranslated(design,"Please enter a valid value for the outgoing address \n"+ error, "Invalid Value", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    ((RemapEntry)m_object).setOutgoingAddress(value.toString());
                }

                // After a value is accepted, the whole string of the top-level interface is
                // rewritten.
                saveRemaps(slaveName);
            }
            super.setValueAt(value, col);
        }

        public boolean isAddress() {
            if (m_object instanceof RemapEntry)
                return true;
            return false;

        }

        /**
         * Rows without an entry count as valid; an entry's flag starts true and changes only
         * through setValid.
         */
        public boolean isValidRemap() {
            if (m_object instanceof RemapEntry)
                return ((RemapEntry) m_object).isValid();
            return true;
        }

        public Object getObject() {
            return m_object;
        }

        public RemapNodeType getNodeType() {
            return nodeType;
        }
    }//Remaps node

    // Builds "name {{incoming outgoing range}}" for validation.
    private String formatRemap(String masterName,String incomingAddress,String range,String outgoingAddress) {

        // Example: formatRemap("B", "0x1000", "0x10000", "0x2000") gives "B {{0x1000 0x2000
        // 0x10000}}"; the range argument comes before the outgoing address, yet the text puts it
        // after, as buildRemapString does.
        StringBuilder sb = new StringBuilder();
        sb.append(masterName).append(" ").append("{{");
        sb.append(incomingAddress).append(" ").append(outgoingAddress).append(" ").append(range);
        sb.append("}}");
        return sb.toString();
    }

    /**
     * Looks up a category for the top-level interface among the design masters and one for the
     * target among the design slaves; a name that is not found leaves an empty string, and with
     * duplicate names the last match wins.
     */
    private String validateRemap(String slaveName, String remap, String masterName) {
        AddrRemap remapObj = new AddrRemap();
        String aXIBasePos = "";
        String rargetAddrSpaceConfig = "";
         for(NocInterface master : design.getMasters()) {
             if( master.getName().equals(slaveName) ) {
                 aXIBasePos = design.axiInputsTable.categoryFor( master.getDefinition());
            }
        }
         for(NocInterface slave : design.getSlaves()) {
             if(slave.getName().equals(masterName)) {
                 rargetAddrSpaceConfig = design.inputTables.masterTable.categoryFor( slave.getDefinition());
             }
         }
        // The remap text and both categories go to AddrRemap, and its error list is reduced to one
        // string that is empty when there are no errors.
        StringList errors = remapObj.validateCatBridgePointSpec(aXIBasePos, remap, rargetAddrSpaceConfig);
        return joinErrors(errors);
    }

    /**
     * Drops duplicate messages through a HashSet and ends each with a newline; the order follows
     * the set's iteration, not the input, and an empty list returns "".
     */
    private String joinErrors(StringList errors) {
        String formemtedError = "";
        Set<String> uniqueStringElements = new HashSet<String>();
        for(String error:errors) {
            uniqueStringElements.add(error);
        }
        for(Iterator iterator = uniqueStringElements.iterator(); iterator.hasNext();) {
            formemtedError+=iterator.next()+"\n";
        }
        return formemtedError;
    }
    /**
     * Holds one remap's fields as strings; the constructor takes incoming, range, outgoing, unlike
     * the incoming, outgoing, range order of the text.
     */
    public class RemapEntry {
        private String masterName;
        private String slaveName;
        private String incomingAddress;
        private String range;
        private String outgoingAddress;
        /**
         * Defaults to valid; nothing in this panel calls setValid.
         */
        private boolean valid = true;

        public RemapEntry(String masterName, String slaveName, String incomingAddress, String range, String outgoingAddress) {
            this.masterName = masterName;
            this.slaveName = slaveName;
            this.incomingAddress = incomingAddress;
            this.range = range;
            this.outgoingAddress = outgoingAddress;

        }

        public String getSlaveName() {
            return slaveName;
        }

        public void setSlaveName(String slaveName) {
            this.slaveName = slaveName;
        }


        public String getMasterName() {
            return masterName;
        }

        public void setMasterName(String masterName) {
            this.masterName = masterName;
        }

        public String getIncomingAddress() {
            return incomingAddress;
        }

        public void setIncomingAddress(String incomingAddress) {
            this.incomingAddress = incomingAddress;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public String getOutgoingAddress() {
            return outgoingAddress;
        }

        public void setOutgoingAddress(String outgoingAddress) {
            this.outgoingAddress = outgoingAddress;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

    }

    /**
     * Dialog that collects one remap, checks it in stages, and adds any missing group rows and the
     * new leaf.
     */
    public class AddRemapDialog extends StandardDialog2 {

        private ArrayList<String> initialSlaves;

        private ArrayList<String> initialMasters;

        private String initialSlave;

        private String initialMaster;
        private ResourceComboBox slaveCombo;
        private ResourceComboBox masterCombo;
        private ResourceTextField incomingField;
        private ResourceTextField rangeField;
        private ResourceTextField outgoingField;

        /**
         * The third and fourth arguments are the names shown preselected in the slave and master
         * combos; empty strings leave no item selected.
         */
        public AddRemapDialog(Component parent, ArrayList<String> slaves, ArrayList<String> masters, String slave, String master) {
            super(parent, "Add Remap");
            initialSlaves = slaves;
            initialMasters = masters;
            initialSlave = slave;
            initialMaster = master;
            init();
        }

        @Override
        protected java.lang.String getTitleText() {
            return "Add a remap between slave and master interface";
        }

        @Override
        protected Component createBodyComponent() {

            FormPanel p = new FormPanel();

            int i = 0;
            slaveCombo = p.addComboBoxWithLabel(0, i++, "Incoming Slave Interface ", null, initialSlaves.iterator(), false, true);
            slaveCombo.setSelectedItem(initialSlave);
            masterCombo = p.addComboBoxWithLabel(0, i++, "Outgoing Master Interface ", null, initialMasters.iterator(), false, true);
            masterCombo.setSelectedItem(initialMaster);

            incomingField = p.addTextFieldWithLabel(0, i++, "Incoming Address ", "", null, true, true);
            outgoingField = p.addTextFieldWithLabel(0, i++, "Outgoing Address ", "", null, true, true);
            rangeField = p.addTextFieldWithLabel(0, i++, "Range ", "", null, true, true);

            return p;
        }

        @Override
        public void submit() {
            // Only the incoming address and the range are checked for text here; the outgoing
            // address goes straight to validateRemap.
            if(!StringUtils2.hasText(incomingField.getText())){
                HOptionPane.showTranslated(this,"Enter a valid value for base address", "Invalid Values",JOptionPane.ERROR_MESSAGE);
                return;
            }
            if(!StringUtils2.hasText(rangeField.getText())){
                HOptionPane.showTranslated(this,"Enter a valid value for range", "Invalid Values",JOptionPane.ERROR_MESSAGE);
                return;
            }
            String slave = slaveCombo.getSelectedText();
            String master = masterCombo.getSelectedText();
            String remap = formatRemap(masterCombo.getSelectedText(), incomingField.getText(), rangeField.getText(),
                    outgoingField.getText());
            // Validation runs before the connection check, so an invalid remap is reported first
            // even when the interfaces are not connected.
            String error = validateRemap(slave, remap, master);
            if(!error.isEmpty()){
                HOptionPane.showTranslated(this,error, "Invalid values",JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The chosen master must appear among the connections of the chosen slave before any
            // rows are added.
            Set<String> existingConnections = design.getConnectionsOf(slave).keySet();
            if(!existingConnections.contains(master)) {
                HOptionPane.showTranslated(this,slave+" interface is not connected to "+master+ " interface. Make the connection in 'Connectivity' tab and add the remap.","Connections",JOptionPane.ERROR_MESSAGE);
                return;
            }

            RemapNode existingSlave = null;
            RemapNode existingMaster = null;
            // Scans all rows returned by getRows for a name equal to the slave ignoring case; the
            // last match wins.
            for (Object o : remapModel.getRows()) {
                if (o instanceof RemapNode) {
                    RemapNode cslave = (RemapNode) o;
                    if (slave.equalsIgnoreCase(cslave.getName())) {
                        existingSlave = cslave;
                    }
                }
            }
            if (existingSlave != null) {
                for (Object o2 : existingSlave.getChildren()) {
                    if (o2 instanceof RemapNode) {
                        RemapNode cMaster = (RemapNode) o2;
                        if (master.equalsIgnoreCase(cMaster.getName())) {
                            existingMaster = cMaster;
                        }
                    }
                }
            }
            String errorMessage = "Slave Interface ["+slave+"] and Master Interface ["+master+"] already has a Remap. There cannot be more than one remap for a master and slave.";

            // Only one remap per pair: an existing second-level row that already has leaves is
            // refused, while an empty one is reused.
            if(existingMaster != null) {
                if( existingMaster.getChildrenCount() > 0 ) {
                    HOptionPane.showTranslated(this, errorMessage,"Invalid Remap",JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // Missing parents are created top-down so each addRow call finds its parent already in
            // the model.
            if(existingSlave==null) {
                existingSlave = new RemapNode(slave,RemapNodeType.SLAVE);
                remapModel.addRow(existingSlave);
            }
            if(existingMaster==null) {
                existingMaster = new RemapNode(master,RemapNodeType.MASTER);
                remapModel.addRow(existingSlave, existingMaster);
            }
            // The slave goes in as masterName and the master as slaveName, the same layout as
            // loaded entries, so setValueAt reads the second-level name from getSlaveName.
            RemapEntry remapEntry = new RemapEntry(slave, master, incomingField.getText(), rangeField.getText(), outgoingField.getText());
            RemapNode addressNode = new RemapNode(remapEntry, RemapNodeType.ADDRESS);
            remapModel.addRow(existingMaster, addressNode);

            // Saves under the top-level name; super.submit runs only after every check passed and
            // the rows were added.
            saveRemaps(slave);
            remapTable.expandAll();
            super.submit();
        }

    }

}

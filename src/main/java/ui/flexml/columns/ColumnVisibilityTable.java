package ui.flexml.columns;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.DefaultTableColumnWidthKeeper;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableColumnWidthKeeper;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frank2.AieSelectable;
import ui.design.model.Component2;
import ui.design.model.Design;
import ui.design.model.Layer;
import ui.design.model.Network;
import ui.design.model.Operator;
import ui.design.model.Operator2;
import ui.design.model.Port;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.resource.Resource2;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourceMenuItem;
import ui.report.actions.ReportActions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.ColumnChooserCustomizer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.data.common.EnumOption;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.ComboBoxCellRenderer;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.FileTextRenderer;
import ui.views.propertyeditor.TableCells.HotspotRenderer;
import ui.views.propertyeditor.TableCells.LabelRenderer;
import ui.views.propertyeditor.TableCells.RightAlignedHotspotRenderer;
import ui.e.icon.Icons;

/**
 * Tree table of the network's designs, layers, operators and ports, with one column per property.
 * Columns are hidden by name through the column model; rows are hidden by object type and only
 * dropped when the tree is rebuilt.
 */
public class ColumnVisibilityTable extends ScrollableTreePanel {

    public static final String PROPERTY_VISIBLE_EVENT = "flexml_property_visible";
    public static final String TYPE_VISIBLE_EVENT = "flexml_type_visible";

    private final Network source2;

    private final ColumnVisibilityModel columnModel;

    /**
     * Object types whose rows are hidden.
     */
    private Set<ObjectType2> hiddenTypes = new HashSet<ObjectType2>();

    public ColumnVisibilityTable(Network source) {
        super(ReportActions.getSessionContext(), true, (Resource2) null);
        this.source2 = source;
        this.columnModel = new ColumnVisibilityModel();
        // The tree model must be set before rebuildTree below, which clears and fills it.
        setModel4(columnModel.getColumnModel());
        ReportActions.getSessionContext().getListenerRegistry().register(this);
        this.rebuildTree();
    }

    @Override
    protected void setModel4(ExpandableTableModel model) {
        // treeModel keeps the expandable model passed in, while the table itself is given
        // columnModel.
        this.treeModel = model;
        table3.setModel(columnModel);
        // rowMap may still be null here, so rows are mapped only once it exists.
        if (this.rowMap != null) {
            mapRows();
        }
        setupSortableColumns(table3.getModel());
        addFilterableModelListener();
    }

    @Override
    public IFilterableTableModel getFilterableModel() {
        return super.getFilterableModel();
    }

    @Override
    protected SortableTable createTable() {
        table3 = new ColumnTable(this, getResource());
        table3.setNestedTableHeader(true);
        table3.setColumnListenerActive(false);
        // With the renderer manager off, the class-based default renderers registered below decide
        // how cells are drawn.
        table3.setCellRendererManagerEnabled(false);
        // Element cells, such as the Name column, show the element's name and icon.
        table3.setDefaultRenderer(AieSelectable.class, new NamedIconCellRenderer());
        table3.setDefaultRenderer(Boolean.class, new CheckBoxCellRenderer());
        table3.setDefaultRenderer(String.class, new HotspotRenderer());
        table3.setDefaultRenderer(File.class, new FileTextRenderer());
        table3.setDefaultRenderer(Integer.class, new RightAlignedHotspotRenderer());
        table3.setDefaultRenderer(Double.class, new RightAlignedHotspotRenderer());
        table3.setDefaultRenderer(Long.class, new RightAlignedHotspotRenderer());
        table3.setDefaultRenderer(EnumOption.class, new ComboBoxRenderer());
        table3.setDefaultRenderer(String[].class, new ComboBoxCellRenderer());
        table3.setDefaultRenderer(Integer[].class, new ComboBoxCellRenderer());
        table3.setDefaultRenderer(Double[].class, new ComboBoxCellRenderer());
        table3.setInheritsPopupMenu(true);
        return table3;
    }

    @Override
    protected void setupSortableColumns(final TableModel model) {
        TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(table3);
        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new ColumnChooserCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new ColumnChooserMenuCustomizer());
        // setColumnsVisible and createDefaultColumnsFromModel save and restore widths through this
        // keeper.
        table3.setTableColumnWidthKeeper(new DefaultTableColumnWidthKeeper());
    }

    @Override
    protected void populateMenu(JPopupMenu popup) {
        GraphContextMenu menu = new GraphContextMenu();
        menu.addLayerItems(popup);
        menu.addTypeItems(popup);
        menu.addPropertyItems(popup);
    }

    /**
     * Reload the column model to reflect any column changes.
     */
    private void reloadColumns() {
        rebuildTree();
    }

    /**
     * Creates a tree row for each design, layer, and element.
     */
    private void rebuildTree() {
        // Rows of hidden types are never created, so a change to hiddenTypes only shows after this
        // rebuild.
        treeModel.clear();
        // Rows are added while the model is adjusting. One structure change is fired afterwards,
        // and only then are rows reloaded and expanded, so both see the new tree.
        treeModel.setAdjusting(true);
        buildRows();
        treeModel.setAdjusting(false);
        treeModel.fireTableStructureChanged();
        reloadRows();
        expandAll();
    }

    public ArrayList<ObjectType2> getTypes() {
        // Each of these getters returns a new empty list when the tree model is not a ColumnModel.
        return treeModel instanceof ColumnModel ?
                ((ColumnModel) treeModel).getObjectTypes() : new ArrayList<ObjectType2>();
    }

    public ArrayList<ColumnInfo> getGroups() {
        return treeModel instanceof ColumnModel ? ((ColumnModel) treeModel).getColumns() : new ArrayList<ColumnInfo>();
    }

    public ArrayList<String> getColumnNames() {
        return treeModel instanceof ColumnModel ? ((ColumnModel) treeModel).getColumnNames() : new ArrayList<String>();
    }

    private Object getCellValue(Component2 row, int column) {
        // Properties are looked up by column name. The result is null when the element has no
        // property of that name.
        Operator2 item = row.getProperty(treeModel.getColumnName(column));
        if (item != null) {
            return item.getValue();
        }
        return null;
    }

    public String getColumnName(int column) {
        return table3.getColumnName(column);
    }

    public void setColumnVisible(String name, boolean visible) {
        setColumnsVisible(Collections.singletonList(name), visible);
    }

    /**
     * Changes the visibility of the specified columns.
     * @param names the name of each column to change
     * @param visible whether the columns should be visible
     */
    public void setColumnsVisible(Collection<String> names, boolean visible) {
        // An empty collection returns at once, with no event and no width save or restore.
        if (names.size() == 0) {
            return;
        }
        // keep the column widths while the columns are rebuilt
        TableColumnWidthKeeper keeper = table3.getTableColumnWidthKeeper();
        Object oldValue = null;
        if (keeper != null) {
            oldValue = keeper.saveTableColumnWidth(table3);
        }
        // The keeper stays detached during the structure change and is reattached before the
        // widths are restored. Nothing is restored when no keeper was installed.
        table3.setTableColumnWidthKeeper(null);

        ColumnVisibilityModel model = getColumnTableModel();
        model.setColumnsHidden(names, !visible);
        // Listeners hear of the change before the columns are rebuilt. The source is the names
        // collection and the old value is null, so the event is always delivered.
        firePropertyChanged(new PropertyChangeEvent(names, PROPERTY_VISIBLE_EVENT, null, visible));

        // rebuild the columns
        model.fireTableStructureChanged();
        table3.setTableColumnWidthKeeper(keeper);
        if (oldValue != null) {
            keeper.restoreTableColumnWidth(table3, oldValue);
        }
    }

    /**
     * Sets the hidden state of the types.
     * @param types the types to change
     * @param hidden whether the types are hidden
     */
    public void setTypesHidden(Collection<ObjectType2> types, boolean hidden) {
        // This only updates the set. It fires no event and changes no rows until the next rebuild;
        // setTypesVisible does both.
        if (hidden) {
            hiddenTypes.addAll(types);
        } else {
            hiddenTypes.removeAll(types);
        }
    }

    public boolean isTypeHidden(ObjectType2 type) {
        return hiddenTypes.contains(type);
    }

    /**
     * Changes the visibility of the specified types.
     * @param types the types to change
     * @param visible whether the types should be visible
     */
    public void setTypesVisible(Collection<ObjectType2> types, boolean visible) {
        // An empty collection returns before any event or rebuild.
        if (types.size() == 0) {
            return;
        }

        // update the hidden types
        setTypesHidden(types, !visible);
        firePropertyChanged(new PropertyChangeEvent(types, TYPE_VISIBLE_EVENT, null, visible));

        // update the columns associated with the removed/added type
        Collection<String> names = new ArrayList<String>();
        for (ObjectType2 t : types) {
            names.addAll(treeModel instanceof ColumnModel ?
                    ((ColumnModel) treeModel).getColumnNamesFor(t) : new ArrayList<String>());
        }
        setColumnsVisible(names, visible);
        // The rebuild drops rows of newly hidden types and creates rows for shown ones.
        reloadColumns();
    }

    public void setTypeVisible(ObjectType2 type, boolean visible) {
        setTypesVisible(Collections.singletonList(type), visible);
    }

    private void firePropertyChanged(PropertyChangeEvent e) {
        Object oldValue = e.getOldValue();
        Object newValue = e.getNewValue();
        // Listeners are called directly on the calling thread. An event whose old and new values
        // are equal is dropped.
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
            PropertyChangeListener[] listeners = getPropertyChangeListeners();
            for (PropertyChangeListener listener : listeners) {
                listener.propertyChange(e);
            }
        }
    }

    public boolean isColumnVisible(String name) {
        return !getColumnTableModel().isColumnHidden(name);
    }

    private ColumnVisibilityModel getColumnTableModel() {
        // Unwraps any wrapper models around the table model to reach the ColumnVisibilityModel.
        return (ColumnVisibilityModel) TableModelWrapperUtils.getActualTableModel(table3.getModel(),
                ColumnVisibilityModel.class);
    }

    /**
     * Create a row item for each design, layer, and element.
     */
    private void buildRows() {
        // Design rows go in first because layer rows look up their design's row in rowMap. lastRow
        // stays null in this loop, so every design row is added after null.
        ObjectRow lastRow = null;
        for (Design design : source2.getDesigns()) {
            if (!isTypeHidden(design.getObjectType())) {
                addRowAfter(lastRow, new ObjectTypeRow(design), true);
            }
        }
        // add each layer under its design, followed by its operators and ports
        for (Layer layer : source2.getLayers()) {
            if (!isTypeHidden(layer.getObjectType())) {
                // A layer whose design is missing or hidden is added after null instead of after
                // its design's row.
                lastRow = new DesignRow(layer);
                Design design = source2.getDesign(layer.getDesignName());
                if (design != null && !isTypeHidden(design.getObjectType())) {
                    addRowAfter(rowMap.get(design), lastRow, true);
                } else {
                    addRowAfter(null, lastRow, true);
                }
            }
            // The operators and ports of a hidden layer are still listed. They then follow null or
            // the previous operator row.
            for (Operator operator : layer.getOperators()) {
                if (!isTypeHidden(operator.getObjectType())) {
                    // Each visible operator row becomes lastRow, so its ports and the next
                    // operator follow it. A hidden operator leaves lastRow unchanged, so its ports
                    // follow the previous row.
                    ElementRow row = new ElementRow(operator);
                    addRowAfter(lastRow, row, true);
                    lastRow = row;
                }
                for (Port port : operator.getPorts()) {
                    if (!hiddenTypes.contains(port.getObjectType())) {
                        addRowAfter(lastRow, new PropertyRow(port), true);
                    }
                }
            }
            // The reset stops a hidden layer's operators from attaching to the previous layer's
            // last row.
            lastRow = null;
        }
    }

    /**
     * Abstract class for object rows to share common logic.
     */
    abstract class ObjectRow extends TreeRow {
        /**
         * The wrapped object.
         */
        private Component2 item;

        /**
         * Constructs the row from the specified object.
         * @param element the object
         */
        public ObjectRow(Component2 element) {
            this.item = element;
        }

        @Override
        public String getLabel(boolean expanded) {
            return item.getName();
        }

        @Override
        public Object getRawValue(int column) {
            // returns the element for the name or its property for other columns
            if (ColumnVisibilityTable.this.treeModel.getColumnName(column).equals("Name")) {
                return item;
            } else {
                return ColumnVisibilityTable.this.getCellValue(item, column);
            }
        }

        @Override
        public boolean isFullSpan() {
            // A row for an element without properties spans all columns.
            return item.getProperties().size() <= 0;
        }

        @Override
        public SelectableObject getValue2() {
            return item;
        }

        public ArrayList<Operator2> getChildren2() {
            return item.getProperties();
        }

    }

    /**
     * Row item to wrap a design.
     */
    class ObjectTypeRow extends ObjectRow {
        /**
         * Constructs a row with the specified wrapped value.
         * @param object the wrapped object
         */
        ObjectTypeRow(Design object) {
            super(object);
        }
    }

    /**
     * Row item to wrap a layer.
     */
    class DesignRow extends ObjectRow {
        /**
         * Constructs a row with the specified wrapped value.
         * @param object the wrapped object
         */
        DesignRow(Layer object) {
            super(object);
        }
    }

    /**
     * Row item to wrap a operator.
     */
    class ElementRow extends ObjectRow {
        /**
         * Constructs a row with the specified wrapped value.
         * @param object the wrapped object
         */
        ElementRow(Operator object) {
            super(object);
        }
    }

    /**
     * Row item to wrap a port.
     */
    class PropertyRow extends ObjectRow {
        /**
         * Constructs a row with the specified wrapped value.
         * @param object the wrapped object
         */
        PropertyRow(Port object) {
            super(object);
        }
    }

    /**
     * Support nested columns in the header, grouped by the dot-separated
     * names of the columns.
     */
    class GroupedTableHeader extends NestedTableHeader {
        /**
         * @param table the owning table
         */
        public GroupedTableHeader(JTable table) {
            super(table);
        }

        @Override
        protected void tableModelChanged(JTable table) {
            // Groups are rebuilt from scratch on every model change, column by column in view
            // order, before the superclass lays out the header.
            clearColumnGroups();
            TableColumnGroup[] groups = null;
            for (int i = 0; i < getColumnCount(); i++) {
                // Each column receives the group path of the column before it, so only adjacent
                // columns share a group; ColumnTable sorts columns by prefix for this. For
                // example, A.B.x then A.B.y reuse groups A and B, and a following A.C.z reuses A
                // and adds C under it.
                groups = buildColumnGroups(groups,
                        getColumnModel().getColumn(i));
            }
            super.tableModelChanged(table);
        }

        private TableColumnGroup[] buildColumnGroups(
                TableColumnGroup[] parentGroups,
                TableColumn column) {
            // The list is created on first use when it is still null.
            if (_columnGroups == null) {
                _columnGroups = new Vector<Object>();
            }

            String id = column.getIdentifier().toString();
            // The split is on a literal dot. Trailing empty parts are dropped, so "A." counts as
            // one level.
            String[] groupLevels = id.split("\\.");
            List<TableColumnGroup> newGroups = new ArrayList<TableColumnGroup>();
            // A name without a dot joins no group and returns an empty path, so the next column
            // cannot reuse groups across it.
            if (groupLevels.length == 1) {
                return newGroups.toArray(new TableColumnGroup[0]);
            }

            for (int i = 0; i < groupLevels.length; i++) {
                TableColumnGroup parent = null;
                Object child = null;
                // Every part but the last names a group; the last part places the column itself.
                if (i != groupLevels.length - 1) {
                    // it must be TableColumnGroup
                    if (parentGroups != null
                            && parentGroups.length > i
                            && parentGroups[i].getIdentifier().toString().equals(groupLevels[i])
                            && (i == 0 || newGroups.get(i - 1) == parentGroups[i - 1])) {
                        // equals to current group, no need to create another group
                        newGroups.add(parentGroups[i]);
                        continue;
                    }
                    // create a new TableColumnGroup
                    child = new TableColumnGroup(this, groupLevels[i]);
                    newGroups.add((TableColumnGroup) child);
                    if (i != 0) {
                        // A new group nests under the group just before it in the path. At depth
                        // zero it goes to the top level.
                        parent = newGroups.get(newGroups.size() - 2);
                    }
                } else {
                    child = column;
                    if (i != 0) {
                        parent = newGroups.get(newGroups.size() - 1); // last group
                    }
                }

                if (parent == null) {
                    _columnGroups.add(child);
                } else {
                    parent.add(child);
                }
            }

            return newGroups.toArray(new TableColumnGroup[newGroups.size()]);
        }
    }

    /**
     * Renderer for column headers.
     */
    static class GroupHeaderRenderer implements TableCellRenderer {
        private static final Color[] HEADER_COLORS =
                new Color[]{
                        new Color(0x6b6b6b),
                        new Color(0xb3b3b3),
                        new Color(0xcccccc),
                        new Color(0xededef)
                };

        /**
         * Delegate default table header logic.
         */
        private TableCellRenderer delegate;
        /**
         * A label showing an asterisk.
         */
        private JLabel asterisk;

        /**
         * Constructs a renderer using the specified delegate.
         * @param delegate the renderer used to show the default look and feel
         */
        public GroupHeaderRenderer(TableCellRenderer delegate) {
            assert delegate != null;
            this.delegate = delegate;
            asterisk = new JLabel();
            asterisk.setOpaque(false);
            asterisk.setSize(new Dimension(10, 10));
            asterisk.setText("*");
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, final Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = delegate.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);
            // Colours apply only under a nested header. Otherwise the delegate's component is
            // returned unchanged.
            if (table.getTableHeader() instanceof NestedTableHeader) {
                // Negative column indices need the delegate to return a JLabel, because of the
                // cast. Row 0 gets the darkest shade used, row 1 the next, and deeper rows the
                // lightest, which column headers also use.
                if (column < 0) {
                    // draw a bottom border line
                    ((JLabel) component).setBorder(ComponentUtils.createColoredBorder(0, 0, 1, 0, HEADER_COLORS[2]));
                    if (row == 0) {
                        component.setBackground(HEADER_COLORS[1]);
                        component.setForeground(Color.black);
                    }
                    else if (row == 1) {
                        component.setBackground(HEADER_COLORS[2]);
                        component.setForeground(Color.black);
                    }
                    else {
                        component.setBackground(HEADER_COLORS[3]);
                        component.setForeground(Color.black);
                    }
                }
                else {
                    component.setBackground(HEADER_COLORS[3]);
                    component.setForeground(Color.black);
                }
            }
            return component;
        }
    }

    // container for column information

    static class ColumnInfo {

        /**
         * The name used to identify the column.
         */
        private String m_name;
        /**
         * The column description.
         */
        private String tooltip;
        /**
         * The class of value expected in the column.
         */
        private Class valueClass;

        /**
         * Convenience constructor for group info classes.
         * @param name  the column name
         * @param tooltip the column description
         * @param type  the class of value expected
         */
        ColumnInfo(String name, String tooltip, Class type) {
            m_name = name;
            this.tooltip = tooltip;
            valueClass = type;
        }

        /**
         * Returns the column name.
         * @return the column name
         */
        public String getName() {
            return m_name;
        }

        /**
         * Returns the column description.
         * @return the column description
         */
        public String getTooltip() {
            return tooltip;
        }

        /**
         * Returns the expected column class.
         * @return the column class
         */
        public Class getValueClass() {
            return valueClass;
        }

        /**
         * Returns true if {@code i} is also a group info and the names are the same.
         * @param i the object to compare
         * @return whether {@code i} is an equivalent group info
         */
        @Override
        public boolean equals(Object i) {
            // Equality and hash use the name alone, so two infos with the same name but a
            // different tooltip or class are equal. The name must not be null.
            return i instanceof ColumnInfo && ((ColumnInfo) i).getName().equals(getName());
        }

        @Override
        public int hashCode() {
            return m_name.hashCode();
        }
    }

    /**
     * Displays an icon for object property values.
     */
    private static class NamedIconCellRenderer extends LabelRenderer {
        /**
         * Displays an icon and the name for the property value.
         * @param table      the table
         * @param value      the value
         * @param isSelected rendered as selected?
         * @param hasFocus   rendered with focus?
         * @param row        the row
         * @param column     the column
         * @return the label
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Values that are not AieSelectable keep LabelRenderer's text. The value is also cast
            // to SelectableObject for the icon lookup, and the icon is cleared when none is found.
            if (value instanceof AieSelectable) {
                label.setText(((AieSelectable) value).getName());
                Icons icons = ReportActions.getSessionContext().findIcon((SelectableObject) value);
                label.setIcon(icons != null ? icons.getIcon() : null);
            }
            return label;
        }
    }

    /**
     * Controls the column visibility via a right mouse click menu.
     */
    private class ColumnChooserMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

        @Override
        public void customizePopupMenu(JTableHeader tableHeader, final JPopupMenu menu, final int columnAtPoint) {
            // Outside any column the name is the empty string. The items are still added and act
            // on a name that no column has.
            final String columnName = columnAtPoint >= 0 ? ColumnVisibilityTable.this.getColumnName(columnAtPoint) : "";
            if (columnName != null) {
                String hideLabel = "Hide";
                final String label = getResourceString("TableColumnChooser.hide");
                menu.add(new ResourceMenuItem(new AbstractAction(label + " \"" + columnName + "\"") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        ColumnVisibilityTable.this.setColumnVisible(columnName, false);
                    }

                    @Override
                    public boolean isEnabled() {
                        // The Name column can never be hidden from this menu.
                        return !columnName.equals("Name");
                    }
                }, (Resource2) null));
            }
            menu.add(new ResourceMenuItem(new AbstractAction("Show All Except") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Hides the clicked column, then shows every other column name.
                    List<String> names = ColumnVisibilityTable.this.getColumnNames();
                    names.remove(columnName);
                    ColumnVisibilityTable.this.setColumnVisible(columnName, false);
                    ColumnVisibilityTable.this.setColumnsVisible(names, true);
                }

                @Override
                public boolean isEnabled() {
                    return !columnName.equals("Name");
                }
            }, (Resource2) null));

            menu.add(new ResourceMenuItem(new AbstractAction("Hide All Except") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Shows the clicked column, then hides every other column name.
                    List<String> names = ColumnVisibilityTable.this.getColumnNames();
                    names.remove(columnName);
                    ColumnVisibilityTable.this.setColumnVisible(columnName, true);
                    ColumnVisibilityTable.this.setColumnsVisible(names, false);
                }
            }, (Resource2) null));
            String showAllLabel = "Show All";
            menu.add(new ResourceMenuItem(new AbstractAction("Show All Columns") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ColumnVisibilityTable.this.setColumnsVisible(ColumnVisibilityTable.this.getColumnNames(), true);
                }
            }, (Resource2) null));
            menu.addSeparator();
            menu.add(new ResourceMenuItem(new AbstractAction("Reset to Default") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ColumnVisibilityTable.this.setColumnsVisible(ColumnVisibilityTable.this.getColumnNames(), true);
                }
            }, (Resource2) null));

            // In headless mode, every menu button that is not an STRComponent also logs a robot
            // script statement when used.
            if (AppEnvironment.isHeadless()) {
                for (final AbstractButton button : ComponentFinder.findButtons(menu)) {
                    if (button instanceof STRComponent) {
                        continue;
                    }
                    // log a robot script statement when the item is used
                    button.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // invokeLater defers the logging until after the current event is
                            // handled. A script without text is not logged.
                            SwingUtilities.invokeLater(() -> {
                                String script = RobotScriptWriter.selectButton2(button);
                                if (StringUtils2.hasText(script)) {
                                    STRLog.logCommand(RobotScriptWriter.buildStatementLine(script, null));
                                }
                            });
                        }
                    });
                }
            }
        }
    }

}

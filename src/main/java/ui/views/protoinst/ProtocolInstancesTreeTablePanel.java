/*
 * Shows protocol instances as a sortable, filterable tree table and forwards user actions to the
 * simulation controller. createTable builds the table with a clipping name renderer and with sort
 * handling that re-sorts the controller's tree. It also adds mouse and key handlers that drive the
 * controller's tree-window selection instead of the table's own selection. onColumnsChanged saves
 * column widths to object prefs, shouldSkipRefresh caches preferred widths in fields, and
 * onTableReset restores widths and hidden columns from the prefs or from that cache. populate
 * installs a fresh ProtocolInstancesTreeRoot for each tree message.
 */
package ui.views.protoinst;

import static ui.views.protoinst.ProtocolInstancesTreeRoot.COLUMN_DATA_TYPE;
import static ui.views.protoinst.ProtocolInstancesTreeRoot.COLUMN_NAME;
import static ui.views.protoinst.ProtocolInstancesTreeRoot.COLUMN_VALUE;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.data.SelectableObject;
import ui.data.simulation.SimulationObject;
import ui.frmwork.ColorScheme;
import ui.utils.Alignment;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.utils.swing.ComponentUtils;
import ui.utils.collections.tuples.Pair2;
import ui.views.simulation2.SimulationExecutive.SortColumn;
import ui.views.simulation.objects.ScopeTreeNode;
import ui.views.simulation.objects.SimulationTreeTable;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.simulation.mapping.SimTypeMapping.SortOrder;
import ui.views.simulation.mapping.SimTypeMapping.TreeKind;
import ui.views.waveform.executive.protobuf.WVTree;
import ui.resources.Strings2;

public class ProtocolInstancesTreeTablePanel extends SimulationTreeTable {
    /**
     * The table reports this string as its label. onTableReset also looks it up as a ColorScheme
     * string setting, and when that setting exists the cached widths are not reapplied.
     */
    private static final String TREE_TABLE_COLUMN_KEY = "SIM_PROTOCOL_INSTANCES_TREE_TABLE_COL";

    public ProtocolInstancesTreeTablePanel(ProtocolInstancesPanel protocolInstancesPanel) {
        super(protocolInstancesPanel, Strings2.SimulationProtocolInstancesPanel_SIMULATION_PROTOCOL_INSTANCES_TREE_TABLE);
        String description = "Simulation protocol instances tree table";
    }

    /**
     * Every controller call in this class passes this tree kind, so sorting, selection and
     * navigation act on the protocol instances tree.
     */
    @Override
    protected TreeKind getObjectsModel() {
        return TreeKind.ProtoInstTree;
    }

    @Override
    protected void onColumnsChanged() {
        // The defaults describe a column that is missing from the column model. The name width
        // stays 0, which onTableReset skips, while value and data type stay -1, which onTableReset
        // turns into a hidden column. For example, if the user hid the Value column it is absent
        // from cm, so -1 is saved and the column is hidden again on the next reset.
        int columnNameWidth = 0;
        int columnValueWidth = -1;
        int columnDataTypeWidth = -1;
        // Width changes made while the table is updating are not written back to the preferences.
        if (updating) {
            return;
        }

        TableColumnModel cm = table3.getColumnModel();
        // Columns are matched by identifier rather than by position, so reordered columns still
        // report the right width.
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn column = cm.getColumn(i);
            if (column.getIdentifier().equals("Name")) {
                columnNameWidth = column.getWidth();
            } else if (column.getIdentifier().equals("Data Type")) {
                columnDataTypeWidth = column.getWidth();
            } else if (column.getIdentifier().equals("Value")) {
                columnValueWidth = column.getWidth();
            }
        }
        // The arguments are passed in the order of COLUMN_NAME, COLUMN_VALUE and COLUMN_DATA_TYPE.
        getController().setObjectPrefsWidths(columnNameWidth, columnValueWidth, columnDataTypeWidth);
    }

    /**
     * Caches the current preferred widths of model columns 0, 1 and 2 in defaultRowHeight,
     * minRowHeight and maxRowHeight, which onTableReset later puts back. The refresh is skipped
     * only when the table has rows but no name column can be found. An empty table never skips and
     * leaves the cached values unchanged.
     */
    @Override
    protected boolean shouldSkipRefresh() {
        if (!table3.isEmpty()) {
            TableColumn nameColumn = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), 0));
            if (nameColumn == null) {
                return true;
            }
            defaultRowHeight = nameColumn.getPreferredWidth();
            TableColumn valueColumn = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), 1));
            if (valueColumn != null) {
                minRowHeight = valueColumn.getPreferredWidth();
            }
            TableColumn dataTypeColumn = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), 2));
            if (dataTypeColumn != null) {
                maxRowHeight = dataTypeColumn.getPreferredWidth();
            }
        }
        return false;
    }

    @Override
    protected SortableTable createTable() {
        // The anonymous subclass overrides rendering, sorting, mouse, key, selection and tooltip
        // behaviour. Its handlers read table3 back, so they depend on this field holding the table
        // created here.
        table3 = new FilterableTreeTable(getResource()) {

            @Override
            public String getLabel() {
                return TREE_TABLE_COLUMN_KEY;
            }

            @Override
            public TableCellRenderer createColumnRenderer(int index) {
                // Only the first column gets the clipping renderer; every other column uses
                // BaseCellRenderer.
                if (index == 0) {
                    final IconCellRenderer cellRenderer = new IconCellRenderer(ProtocolInstancesTreeTablePanel.this) {
                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            if (table == null) {
                                return component;
                            }
                            // The cell width is reduced by twice the icon width plus 4 before
                            // clipping. With a 16-pixel icon, a 200-pixel cell leaves 200 - 36 =
                            // 164 pixels for text. Without an icon the full cell width is used.
                            Rectangle cellRect = table.getCellRect(row, column, false);
                            Icon icon = getIcon();
                            if (icon != null) {
                                cellRect.width -= 2 * icon.getIconWidth() + 4;
                            }
                            Insets lineBorderInsets = getBorder().getBorderInsets(component);
                            String valueStringRepresentation = value.toString();
                            String clippedValue = JTableUtils.clipTextToCell(table, valueStringRepresentation, cellRect, lineBorderInsets, Alignment.LEFT);
                            // The value is replaced only when clipping shortened it, so text that
                            // fits keeps the superclass rendering.
                            if (!clippedValue.equals(valueStringRepresentation)) {
                                setValue(clippedValue);
                            }
                            return this;
                        }
                    };
                    cellRenderer.setAlignment(Alignment.LEFT);
                    return cellRenderer;
                }
                return new BaseCellRenderer(ProtocolInstancesTreeTablePanel.this);
            }

            @Override
            public void sortChanged(SortEvent sortEvent) {
                // The superclass sorts the table first, then the tree is re-sorted through the
                // controller. An empty table returns before any controller call.
                super.sortChanged(sortEvent);

                if (getRowCount() == 0) {
                    return;
                }

                List<ISortableTableModel.SortItem> sortingColumns = getSortableTableModel().getSortingColumns();

                for (ISortableTableModel.SortItem sortItem : sortingColumns) {

                    // Each sort item's column is compared with the model column constants and
                    // becomes one SortColumn, with the order read from the sortable model.
                    SortOrder sortOrder = SimulatorUtils.getSortOrder(getSortableTableModel(), sortItem.getColumn());

                    switch (sortItem.getColumn()) {
                        case COLUMN_NAME:
                            getController().sortTree(getObjectsModel(), SortColumn.objectName, sortOrder);
                            break;
                        case COLUMN_VALUE:
                            getController().sortTree(getObjectsModel(), SortColumn.objectValue, sortOrder);

                            break;
                        case COLUMN_DATA_TYPE:
                            getController().sortTree(getObjectsModel(), SortColumn.objectData, sortOrder);
                            break;
                    }
                }
                // An empty sort list means sorting was cleared, so all three controller columns
                // are reset to Unsorted.
                if (sortingColumns.isEmpty()) {
                    getController().sortTree(getObjectsModel(), SortColumn.objectName, SortOrder.Unsorted);
                    getController().sortTree(getObjectsModel(), SortColumn.objectValue, SortOrder.Unsorted);
                    getController().sortTree(getObjectsModel(), SortColumn.objectData, SortOrder.Unsorted);
                }
            }

            @Override
            public void sortChanging(SortEvent sortEvent) {
                super.sortChanging(sortEvent);
            }

            @Override
            protected void processMouseEvent(final MouseEvent e) {
                super.processMouseEvent(e);
                // A left-button press records its row, and the release selects the row under the
                // release point through the controller. Presses or releases with another button,
                // or outside every row, do nothing beyond the superclass handling.
                if ((e.getID() == MouseEvent.MOUSE_PRESSED) ||
                        (e.getID() == MouseEvent.MOUSE_RELEASED)) {
                    if (!SwingUtilities.isLeftMouseButton(e)) {
                        return;
                    }
                    final int row = table3.rowAtPoint(e.getPoint());
                    if (row == -1) {
                        return;
                    }
                    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                        pressedRow = row;
                        return;
                    }
                    // Clearing pressedRow on release stops a later drag from selecting the row
                    // after the click has ended.
                    pressedRow = -1;
                    // The selection runs on a later event-queue turn, so table3 and context are
                    // checked again in case the view was torn down meanwhile. Rows that are not a
                    // ScopeTreeNode, or that have no treeNode, are ignored. The release event
                    // itself is handed to the controller.
                    SwingUtilities.invokeLater(() -> {
                        if (table3 == null || context == null) {
                            return;
                        }
                        ScopeTreeNode objectTreeWindow = null;
                        if (table3.getRowAt(row) instanceof ScopeTreeNode) {
                            objectTreeWindow = (ScopeTreeNode) table3.getRowAt(row);
                        }
                        if (objectTreeWindow == null || objectTreeWindow.treeNode == null) {
                            return;
                        }
                        // single click from left button
                        getController().mouseSelectTreeWindowEvent(getObjectsModel(), objectTreeWindow.treeNode.getNode().getID(), e);
                    });
                }
            }

            @Override
            protected void processMouseMotionEvent(final MouseEvent e) {
                super.processMouseMotionEvent(e);
                // A drag acts only after a recorded left press on a row.
                if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
                    if (pressedRow == -1) {
                        return;
                    }
                    // select the pressed row when dragging starts from it, unless it is already selected
                    SwingUtilities.invokeLater(() -> {
                        // Several drag events can queue this task before it runs. The first task
                        // clears pressedRow, so later ones return here and the row is selected at
                        // most once per press.
                        if (pressedRow == -1) {
                            return;
                        }
                        if (!(table3.getRowAt(pressedRow) instanceof ScopeTreeNode)) {
                            return;
                        }
                        ScopeTreeNode objectTreeWindow = (ScopeTreeNode) table3.getRowAt(pressedRow);
                        if (objectTreeWindow.treeNode == null) {
                            return;
                        }
                        long scopeID = objectTreeWindow.treeNode.getNode().getID();
                        // The selection call is made only when the row is not already selected.
                        // Unlike the click path, no mouse event is passed to the controller.
                        if (!getController().isSelectedTreeWindow(getObjectsModel(), scopeID)) {
                            getController().mouseSelectTreeWindowEvent(getObjectsModel(), objectTreeWindow.treeNode.getNode().getID(), null);
                        }
                        pressedRow = -1;
                    });
                } else {
                    final int row = table3.rowAtPoint(e.getPoint());
                    if (row == -1) {
                        return;
                    }
                }
            }

            @Override
            protected void onRightClick(MouseEvent e) {
                super.onRightClick(e);
                // The context menu is shown on a later event-queue turn, after the superclass has
                // handled the right click.
                SwingUtilities.invokeLater(() -> showContextMenu(e));
            }

            @Override
            protected void processKeyEvent(KeyEvent e) {
                // Key releases are dropped before the superclass sees them.
                if (e.getID() == KeyEvent.KEY_RELEASED) {
                    return;
                }
                switch (e.getKeyCode()) {
                    // Each navigation key moves the controller's selection, scrolls the selected
                    // row into view and consumes the event. The superclass is not called for these
                    // keys, so the table's own key handling is bypassed.
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_KP_DOWN:
                        getController().moveTreeWindowDown(getObjectsModel(), e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_KP_UP:
                        getController().moveTreeWindowUp(getObjectsModel(), e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_PAGE_UP:
                        getController().moveTreeWindowPageUp(getObjectsModel(), e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_PAGE_DOWN:
                        getController().moveTreeWindowPageDown(getObjectsModel(), e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_HOME:
                        getController().moveTreeWindowTop(getObjectsModel(), e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_END:
                        getController().moveTreeWindowBottom(getObjectsModel(), e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_A:
                        // Ctrl+A selects every row through the controller; a plain A goes to the
                        // superclass.
                        if (e.isControlDown()) {
                            getController().selectAllTreeWindow(getObjectsModel());
                            e.consume();
                        } else {
                            super.processKeyEvent(e);
                        }
                        break;

                    default:
                        super.processKeyEvent(e);
                        break;
                }
            }

            @Override
            public void selectAll() {
                // Both selection overrides act on the controller's tree-window selection without
                // calling the superclass, so the table's own selection model is not touched here.
                getController().selectAllTreeWindow(getObjectsModel());
            }

            @Override
            public void clearRowSelection() {
                getController().clearTreeWindowSelection(getObjectsModel());
            }

            @Override
            public String getToolTipText(MouseEvent event) {
                String tip = super.getToolTipText(event);
                // location.x is the column and location.y the row. In the first column the tooltip
                // becomes the full name of the row object when it is a SimulationObject; elsewhere
                // the superclass tooltip stays.
                Point location = JTableUtils.getCellAtPoint(this, event.getPoint());
                if (location != null && location.getX() == 0) {
                    TreeRow row = (TreeRow) table3.getRowAt(location.y);
                    if (row.getRowObject() instanceof SimulationObject) {
                        tip = ((SimulationObject) row.getRowObject()).getFullName();
                    }
                }
                return tip;
            }

            @Override
            public Point getToolTipLocation(MouseEvent event) {
                // For first-column cells, the tooltip starts 16 pixels right of the cell's left
                // edge, clamped to the viewport's visible left edge, then moves right by (level +
                // 1) * getIndent(). For a cell at x = 0 in an unscrolled view, with level 2 and
                // indent 10, the result is 16 + 30 = 46. Without a viewport null is returned.
                Point location = JTableUtils.getCellAtPoint(this, event.getPoint());
                if (location != null && location.getX() == 0) {
                    Rectangle cellRect = getCellRect(location.y, location.x, true);
                    if (cellRect != null) {
                        Point toolTipLocation = cellRect.getLocation();
                        toolTipLocation.x += 16;
                        JViewport viewport = ComponentUtils.getViewport(this);
                        if (viewport == null) {
                            return null;
                        }
                        toolTipLocation.x = Math.max(toolTipLocation.x, viewport.getViewRect().x);
                        // The view row is converted to a row of the underlying tree table model
                        // before its level is read.
                        ExpandableTableModel model = (ExpandableTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), TreeTableModel.class);
                        TreeRow row = model.getTypedRow(TableModelWrapperUtils.getActualRowAt(getModel(), (int) location.getY(), TreeTableModel.class));
                        return new Point(toolTipLocation.x + (row.getLevel() + 1) * getIndent(), toolTipLocation.y);
                    }
                }
                return super.getToolTipLocation(event);
            }
        };
        // Only one column can sort at a time and header order numbers are hidden, though
        // sortChanged still loops over every sort item.
        table3.setMultiColumnSortable(false);
        table3.setShowSortOrderNumber(false);
        initDragAndDrop();
        return table3;
    }

    @Override
    public SelectableObject getLeadObject() {
        // The cast throws ClassCastException when the lead object is not a SimulationObject; null
        // passes through.
        return (SimulationObject) super.getLeadObject();
    }

    @Override
    public Pair2<Integer, SimulationObject> getRowAndObjectAt(MouseEvent mouseEvent) {
        // Returns null when the point lies outside every row; otherwise returns the row index
        // paired with its object cast to SimulationObject.
        int rowIndex = table3.rowAtPoint(mouseEvent.getPoint());
        if (rowIndex != -1) {
            return new Pair2<>(rowIndex, (SimulationObject) getObjectAt(rowIndex));
        }
        return null;
    }

    @Override
    protected void onTableReset() {
        // clearDirectory makes the preference restore run once. The flag is cleared first, all
        // columns are shown, then each stored width is applied by model column index.
        if (clearDirectory) {
            clearDirectory = false;
            // Showing every column first undoes hides from an earlier restore, so only columns
            // stored as -1 end up hidden.
            TableColumnChooser.showAllColumns(table3);
            for (int j = 0; j < getController().getPrefs().getObjectPrefs().getColumnWidthsCount(); j++) {
                int columnWidth = getController().getPrefs().getObjectPrefs().getColumnWidths(j);

                // A stored width of 0 leaves the column as it is, and -1 hides the value or data
                // type column. The name column takes its stored width only above 50 pixels and is
                // never hidden. For example, stored widths 40, -1 and 120 leave Name alone, hide
                // Value and set Data Type to 120.
                if (columnWidth == 0) {
                    continue;
                }
                if (j == COLUMN_NAME) {
                    if (columnWidth > 50) {
                        JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), 0))
                                .setPreferredWidth(columnWidth);
                    }
                } else if (j == COLUMN_VALUE) {
                    if (columnWidth == -1) {
                        int viewColumn = TableModelWrapperUtils.getActualColumnAt(getTableModel(), 1);
                        TableColumnChooser.hideColumn(table3, viewColumn);
                    } else {
                        JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), 1))
                                .setPreferredWidth(columnWidth);
                    }
                } else if (j == COLUMN_DATA_TYPE) {
                    if (columnWidth == -1) {
                        int viewColumn = TableModelWrapperUtils.getActualColumnAt(getTableModel(), 2);
                        TableColumnChooser.hideColumn(table3, viewColumn);
                    } else {
                        JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), 2))
                                .setPreferredWidth(columnWidth);
                    }
                }

            }
        }
        // When a string setting exists under TREE_TABLE_COLUMN_KEY, the widths cached by
        // shouldSkipRefresh are not applied. Otherwise they become the preferred widths, stopping
        // early if the name column is missing.
        if (ColorScheme.getInstance().getStringSetting(TREE_TABLE_COLUMN_KEY, null) != null) {
            return;
        }
        TableColumn nameColumn = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), COLUMN_NAME));
        if (nameColumn == null) {
            return;
        }
        nameColumn.setPreferredWidth(defaultRowHeight);
        TableColumn valueColumn = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), COLUMN_VALUE));
        if (valueColumn != null) {
            valueColumn.setPreferredWidth(minRowHeight);
        }

        TableColumn dataTypeColumn = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), COLUMN_DATA_TYPE));
        if (dataTypeColumn != null) {
            dataTypeColumn.setPreferredWidth(maxRowHeight);
        }
    }

    @Override
    protected void populate(WVTree.WVTreeMessage wvTreeMessage) {

        // Each tree message replaces the model with a new root built from an empty node list. init
        // is then called on treeModel, whose cast requires it to be a ProtocolInstancesTreeRoot.
        setModel4(new ProtocolInstancesTreeRoot(new ArrayList<>(), this, wvTreeMessage));
        ((ProtocolInstancesTreeRoot) treeModel).init();
    }

}

/*
 * Object tree table of the simulation view: a FilterableTreeTable whose sorting, selection and
 * keyboard navigation are forwarded to the controller instead of being handled by the Swing table.
 * A left press records its row, and the selection is sent on release or, for a drag, from the
 * motion handler, both later on the event thread. Column widths flow both ways: onColumnsChanged
 * reports the user's widths to the controller, shouldSkipRefresh captures the current widths
 * before a refresh, and onTableReset reapplies stored object preferences or those captured widths.
 * populate installs a new ObjectTreeModel for each tree message.
 */
package ui.views.objecttree;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.SelectableObject;
import ui.data.simulation.SimulationObject;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimTypeMapping;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.simulation.objects.ScopeTreeNode;
import ui.views.simulation.objects.SimulationTreeTable;
import ui.views.waveform.executive.protobuf.WVTree;

public class ObjectTreeTable extends SimulationTreeTable {
    /**
     * Label of the table and key into ColorScheme; when an int array is stored under it,
     * onTableReset leaves the widths it would otherwise apply untouched.
     */
    private static final String columnPrefsKey = "SIM_OBJECTS_TREE_TABLE_COL";

    public ObjectTreeTable(ObjectTreePanel panel) {
        super(panel, Strings2.SimulationObjectsPanel_SIMULATION_OBJECTS_TREE_TABLE);
    }

    @Override
    protected SimTypeMapping.TreeKind getObjectsModel() {
        return SimTypeMapping.TreeKind.ObjectTree;
    }

    @Override
    protected void onColumnsChanged() {

        // Column changes that happen while updating is set are not reported to the controller.
        if (updating) {
            return;
        }

        int ncol = table3.getColumnModel().getColumnCount();
        // Name defaults to 0 but value and type to -1, so a value or type column absent from the
        // column model is reported as -1, the same value onTableReset reads as a hidden column at
        // index 1 or 2.
        int nwidth = 0, valwidth = -1, typewidth = -1;

        for (int iCol = 0; iCol < ncol; iCol++) {
            TableColumn column = table3.getColumnModel().getColumn(iCol);
            // Columns are matched by identifier, not by position, so reordered columns still
            // report the right width.
            if (column.getIdentifier().equals("Name")) {
                nwidth = column.getWidth();
            } else if (column.getIdentifier().equals("Data Type")) {
                typewidth = column.getWidth();
            } else if (column.getIdentifier().equals("Value")) {
                valwidth = column.getWidth();
            }
        }

        getController().setObjectPrefsWidths(nwidth, valwidth, typewidth);
    }
    @Override
    protected boolean shouldSkipRefresh() {
        // Captures the current preferred widths before a refresh: name into defaultRowHeight,
        // value into minRowHeight, data type into maxRowHeight, which onTableReset later puts
        // back. It returns true only when the table has rows but no name column can be found; an
        // empty table captures nothing and returns false.
        if (!table3.isEmpty()) {
            TableColumn columnName = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), ObjectTreeModel.COLUMN_NAME));
            if (columnName == null) {
                return true;
            }
            defaultRowHeight = columnName.getPreferredWidth();
            columnName = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), ObjectTreeModel.COLUMN_VALUE));
            // A missing value or type column keeps the width captured earlier.
            minRowHeight = columnName != null ? columnName.getPreferredWidth() : minRowHeight;
            columnName = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), ObjectTreeModel.COLUMN_DATA_TYPE));
            maxRowHeight = columnName != null ? columnName.getPreferredWidth() : maxRowHeight;

        }
        return false;
    }

    @Override
    protected SortableTable createTable() {

        table3 = new FilterableTreeTable(getResource()) {
            @Override
            public String getLabel() {
                return columnPrefsKey;
            }

            @Override
            public TableCellRenderer createColumnRenderer(int columnNumber) {
                // Column 0, the tree column, gets the icon renderer; every other column gets the
                // shared base renderer.
                if (columnNumber == 0) {
                    return new IconCellRenderer(ObjectTreeTable.this);
                }
                return new SelectableTablePanel.BaseCellRenderer(ObjectTreeTable.this);
            }

            @Override
            public void sortChanged(SortEvent e) {
                super.sortChanged(e);
                // Sort changes on an empty table are not forwarded to the controller.
                if (getRowCount() == 0) return;
                // Each sorting column is forwarded as a sortTree call for the matching executive
                // column with the order computed by SimulatorUtils; columns other than 0, 1 and 2
                // are ignored.
                List<ISortableTableModel.SortItem> sort = getSortableTableModel().getSortingColumns();
                for (ISortableTableModel.SortItem item : sort) {
                    SimTypeMapping.SortOrder order = SimulatorUtils.getSortOrder(getSortableTableModel(), item.getColumn());
                    switch (item.getColumn()) {
                        case 0:
                            getController().sortTree(getObjectsModel(), (SimulationExecutive.SortColumn.objectName), order);
                            break;
                        case 1:
                            getController().sortTree(getObjectsModel(), (SimulationExecutive.SortColumn.objectValue), order);
                            break;
                        case 2:
                            getController().sortTree(getObjectsModel(), (SimulationExecutive.SortColumn.objectData), order);
                            break;
                    }
                }
                // no sorting column: reset the sort order of all columns
                if (sort.isEmpty()) {
                    getController().sortTree(getObjectsModel(), SimulationExecutive.SortColumn.objectName, SimTypeMapping.SortOrder.Unsorted);
                    getController().sortTree(getObjectsModel(), SimulationExecutive.SortColumn.objectValue, SimTypeMapping.SortOrder.Unsorted);
                    getController().sortTree(getObjectsModel(), SimulationExecutive.SortColumn.objectData, SimTypeMapping.SortOrder.Unsorted);
                }
            }

            @Override
            public void sortChanging(SortEvent e) {
                super.sortChanging(e);
            }

            @Override
            protected void processMouseEvent(MouseEvent e) {
                super.processMouseEvent(e);
                // Only left-button press and release go on past the default processing; clicks
                // outside any row stop here too.
                if (e.getID() != MouseEvent.MOUSE_PRESSED && e.getID() != MouseEvent.MOUSE_RELEASED) return;
                if (!SwingUtilities.isLeftMouseButton(e)) return;
                final int rowNumber = table3.rowAtPoint(e.getPoint());
                if (rowNumber == -1) return;
                // A press only records the row. Example: press on row 5 sets pressedRow to 5; a
                // release then resets it to -1 and selects row 5, while a drag in between is
                // handled by processMouseMotionEvent.
                if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                    // handle collapse/expand later on mouse release
                    pressedRow = rowNumber;
                    return;
                } else {
                    pressedRow = -1;
                }
                // The selection runs later on the event thread, by which time the table or context
                // may be gone, hence the null check.
                SwingUtilities.invokeLater(() -> {
                    if (table3 == null || context == null) return;
                    final ScopeTreeNode row;
                    // Rows that are not ScopeTreeNodes, or have no treeNode, are ignored;
                    // otherwise the node ID goes to the controller together with the original
                    // mouse event.
                    if (table3.getRowAt(rowNumber) instanceof ScopeTreeNode) {
                        row = (ScopeTreeNode) table3.getRowAt(rowNumber);
                    } else {
                        row = null;
                    }
                    if (row == null || row.treeNode == null) return;

                    getController().mouseSelectTreeWindowEvent(getObjectsModel(), row.treeNode.getNode().getID(), e);

                });
            }

            @Override
            protected void processMouseMotionEvent(MouseEvent e) {
                super.processMouseMotionEvent(e);
                if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
                    // A drag without a recorded left press does nothing.
                    if (pressedRow == -1) return;
                    SwingUtilities.invokeLater(() -> {
                        // pressedRow is checked again inside the deferred task because a release
                        // handled in between resets it to -1.
                        if (pressedRow == -1) return;
                        Object pressed = table3.getRowAt(pressedRow);
                        if (!(pressed instanceof ScopeTreeNode) || ((ScopeTreeNode) pressed).treeNode == null) {
                            pressedRow = -1;
                            return;
                        }
                        ScopeTreeNode row = (ScopeTreeNode) pressed;
                        long scopeId = row.treeNode.getNode().getID();
                        // No selection is sent while the controller reports this scope as
                        // expanding; pressedRow is reset either way, so one press selects through
                        // a drag at most once.
                        boolean expening = getController().isExpandingTreeWindow(getObjectsModel(), scopeId);
                        if (!expening) {
                            // Unlike the click path, no mouse event is passed with this selection.
                            getController().mouseSelectTreeWindowEvent(getObjectsModel(), row.treeNode.getNode().getID(), null);
                        }
                        pressedRow = -1;
                    });
                    return;
                }

                final int rowNumber = table3.rowAtPoint(e.getPoint());
                if (rowNumber == -1) {
                    return;
                }
            }

            @Override
            protected void onRightClick(MouseEvent e) {
                super.onRightClick(e);
                // The context menu is shown after the default right-click handling, later on the
                // event thread.
                SwingUtilities.invokeLater(() -> {
                    showContextMenu(e);
                });
            }


            @Override
            protected void processKeyEvent(KeyEvent e) {

                // Key releases are dropped without default processing; navigation acts on key
                // presses.
                if (e.getID() == KeyEvent.KEY_RELEASED) {
                    return;
                }

                // Navigation keys move the selection through the controller rather than the table,
                // then scroll the selected row into view and consume the event so the default
                // table handling does not move the selection again.
                switch (e.getKeyCode()) {
                    // Ctrl+A selects all rows through the controller; a plain A falls through to
                    // default processing.
                    case KeyEvent.VK_A:
                        if (e.isControlDown()) {
                            getController().selectAllTreeWindow(getObjectsModel());
                            e.consume();
                        } else {
                            super.processKeyEvent(e);
                        }
                        break;
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_KP_UP:
                        getController().moveTreeWindowUp(getObjectsModel(),e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_KP_DOWN:
                        getController().moveTreeWindowDown(getObjectsModel(),e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_PAGE_UP:
                        getController().moveTreeWindowPageUp(getObjectsModel(),e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_PAGE_DOWN:
                        getController().moveTreeWindowPageDown(getObjectsModel(),e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_HOME:
                        getController().moveTreeWindowTop(getObjectsModel(),e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    case KeyEvent.VK_END:
                        getController().moveTreeWindowBottom(getObjectsModel(),e);
                        scrollToSelectedRow();
                        e.consume();
                        break;
                    default:
                        super.processKeyEvent(e);
                }
            }


            // Select-all and clear-selection requests from Swing are routed to the controller as
            // well, keeping every selection change on the same path.
            @Override
            public void selectAll() {
                getController().selectAllTreeWindow(getObjectsModel());
            }

            @Override
            public void clearRowSelection() {
                getController().clearTreeWindowSelection(getObjectsModel());
            }

            @Override
            public Point getToolTipLocation(MouseEvent event) {
                Point cell = JTableUtils.getCellAtPoint(this, event.getPoint());
                // For column 0 the tooltip is placed near the row text: cell left edge plus 16,
                // clamped to the visible left edge, plus one indent per tree level. Example: cell
                // x 0, view x 100, level 2, indent 12 gives max(16, 100) = 100, then 100 + 3 * 12
                // = 136.
                if (cell != null && cell.getX() == 0) {
                    Rectangle r = this.getCellRect(cell.y, cell.x, true);
                    if (r != null) {
                        Point location = r.getLocation();
                        location.x += 16;
                        // for wide trees make sure the tooltip is in the visible part
                        JViewport viewport = ComponentUtils.getViewport(this);
                        // Without a viewport, null is returned and Swing uses its default tooltip
                        // location.
                        if (viewport == null) {
                            return null;
                        }
                        location.x = Math.max(location.x, viewport.getViewRect().x);
                        // The cast requires the underlying tree model to be an
                        // ExpandableTableModel; cell.getY() is used as the row index.
                        final ExpandableTableModel treeModel = (ExpandableTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), TreeTableModel.class);
                        TreeRow treeRow = treeModel.getTypedRow((int) cell.getY());
                        // add the tree level indent
                        location.x += (treeRow.getLevel() + 1) * getIndent();
                        return location;
                    }
                }
                return super.getToolTipLocation(event);
            }

            @Override
            public String getToolTipText(MouseEvent event) {
                // In column 0 a SimulationObject row shows its full name as the tooltip; other
                // columns and other row values keep the default tooltip.
                String tip = super.getToolTipText(event);
                final Point location = JTableUtils.getCellAtPoint(this, event.getPoint());
                // get the full name of scope entries
                if (location != null && location.getX() == 0) {
                    // location.y holds the row and location.x the column of the cell under the
                    // mouse.
                    TreeRow rowObject = (TreeRow) table3.getRowAt(location.y);
                    Object nameObject = rowObject.getValue2();
                    if (nameObject instanceof SimulationObject) {
                        tip = ((SimulationObject) nameObject).getFullName();
                    }

                }
                return tip;
            }
        };

        // Sorting is on one column at a time, with no order numbers shown in the headers.
        table3.setMultiColumnSortable(false);
        table3.setShowSortOrderNumber(false);

        // Drag and drop is set up once the table exists.
        initDragAndDrop();
        return table3;
    }

    @Override
    public SelectableObject getLeadObject() {
        // A lead object that is not a SimulationObject fails the cast with ClassCastException;
        // null passes through.
        return (SimulationObject) super.getLeadObject();
    }

    @Override
    public Pair2<Integer, SimulationObject> getRowAndObjectAt(MouseEvent event) {
        int rowNumber = table3.rowAtPoint(event.getPoint());
        // A point outside every row yields null instead of a pair.
        if (rowNumber == -1) return null;
        return new Pair2<>(rowNumber, (SimulationObject) getObjectAt(rowNumber));
    }



    @Override
    protected void onTableReset() {
        // clearDirectory is a one-shot flag: the first reset after it is set shows all columns,
        // applies the stored object preference widths and clears the flag, so later resets skip
        // this block.
        if (clearDirectory) {
            clearDirectory = false;
            TableColumnChooser.showAllColumns(table3);
            for (int i = 0; i < getController().getPrefs().getObjectPrefs().getColumnWidthsCount(); i++) {
                int width = getController().getPrefs().getObjectPrefs().getColumnWidths(i);
                // A stored width of 0 leaves the column as it is.
                if (width == 0)
                    continue;
                // Name is resized only above 50; for value and data type, -1 hides the column and
                // any other width is applied. Example: widths 40, -1, 90 leave name unchanged,
                // hide value and set data type to 90.
                if (i == 0) {
                    if (width > 50)
                        JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), ObjectTreeModel.COLUMN_NAME)).setPreferredWidth(width);
                } else if (i == 1) {
                    if (width == -1){
                         int columnForIndex = ObjectTreeModel.COLUMN_VALUE;
                         int index = TableModelWrapperUtils.getActualColumnAt(getTableModel(), columnForIndex);
                         TableColumnChooser.hideColumn(table3, index);
                    }
                    else
                        JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), ObjectTreeModel.COLUMN_VALUE)).setPreferredWidth(width);
                } else if (i == 2) {
                    if (width == -1) {
                        int columnForIndex = ObjectTreeModel.COLUMN_DATA_TYPE;
                        int index = TableModelWrapperUtils.getActualColumnAt(getTableModel(), columnForIndex);
                        TableColumnChooser.hideColumn(table3, index);
                    }
                    else
                        JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), ObjectTreeModel.COLUMN_DATA_TYPE)).setPreferredWidth(width);
                }
            }
        }

        // stored column preferences take precedence over the default widths
        int colPrefs[] = ColorScheme.getInstance().getIntArray(columnPrefsKey, null);
        // Any stored array, whatever its contents, ends the reset here.
        if (colPrefs != null) {
            return;
        }

        // Otherwise the widths captured by shouldSkipRefresh are applied; without a name column
        // nothing is changed, and a missing value or type column is skipped.
        final TableColumn columnName = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), ObjectTreeModel.COLUMN_NAME));
        if (columnName == null) {
            return;
        }
        columnName.setPreferredWidth(defaultRowHeight);
        final TableColumn columnValue = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), ObjectTreeModel.COLUMN_VALUE));
        if (columnValue != null) {
            columnValue.setPreferredWidth(minRowHeight);
        }
        final TableColumn columnType = JTableUtils.getTableColumnByIndex(table3, TableModelWrapperUtils.getActualColumnAt(getTableModel(), ObjectTreeModel.COLUMN_DATA_TYPE));
        if (columnType != null) {
            columnType.setPreferredWidth(maxRowHeight);
        }
    }

    /**
     * Each call replaces the table model with a new ObjectTreeModel built from the received tree
     * message.
     */
    @Override
    protected void populate(WVTree.WVTreeMessage tree) {
        // The model starts with an empty node list and is filled by init after the model is
        // installed.
        setModel4(new ObjectTreeModel(new ArrayList<>(), this, tree));
        ((ObjectTreeModel)treeModel).init();
    }
}

/*
 * Stand-in for the vendor's tree table: a small working replacement on Swing, written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * A table over a tree table model. The tree column (model column 0 unless set otherwise) shows
 * each row indented by its level with an expand mark; a click on the mark, a double click on the
 * cell, or the right and left arrow keys expand and collapse the row. Sorting keeps the rows
 * under their parents.
 */
public class TreeTable extends SortableTable implements HierarchicalTableSupport {
    private final EventListenerList expansionListeners = new EventListenerList();
    private final TreeTableCellRenderer treeRenderer = new TreeTableCellRenderer();
    private int expandableColumn;
    private int indent = TreeExpandablePanel.INDENT;
    private int leftMargin = TreeExpandablePanel.INDENT;
    private boolean showsRootHandles = true;
    private boolean showTreeLines = true;
    private boolean showLeafNodeTreeLines = true;
    private boolean selectRowWhenToggling = true;
    private boolean selectParentRowWhenCollapsing;
    private boolean expandAllAllowed = true;
    private boolean exportCollapsedRowsToExcel;
    private boolean respectRenderPreferredHeight;
    private boolean compareCurrentSelection;
    private int dragExpandDelay;
    private boolean doubleClickEnabled = true;
    private DragExpander dragExpander;

    public TreeTable() {
        super();
    }

    public TreeTable(TableModel model) {
        super(model);
    }

    public TreeTable(TableModel model, javax.swing.table.TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public TreeTable(TableModel model, javax.swing.table.TableColumnModel columnModel, javax.swing.ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
    }

    public TreeTable(int rows, int columns) {
        super(rows, columns);
    }

    public TreeTable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public TreeTable(java.util.Vector<? extends java.util.Vector> data, java.util.Vector<?> columnNames) {
        super(data, columnNames);
    }

    @Override
    protected ISortableTableModel createSortableTableModel(TableModel model) {
        if (TableModelWrapperUtils.getActualTableModel(model, ITreeTableModel.class) != null) {
            return new SortableTreeTableModel<>(model);
        }
        return super.createSortableTableModel(model);
    }

    /**
     * @return the tree table model in the table's model chain, or null
     */
    public TableModel getTreeTableModel() {
        return TableModelWrapperUtils.getActualTableModel(getModel(), ITreeTableModel.class);
    }

    /**
     * @return the model column that shows the tree
     */
    public int getExpandableColumn() {
        return expandableColumn;
    }

    public void setExpandableColumn(int column) {
        expandableColumn = column;
        repaint();
    }

    /**
     * @return the view column that shows the tree, or -1
     */
    public int getExpandableColumnViewIndex() {
        return convertColumnIndexToView(expandableColumn);
    }

    /**
     * @return the row shown at the view row (as the type the caller expects), or null
     */
    @SuppressWarnings("unchecked")
    public <R extends Row> R getRowAt(int row) {
        TableModel tree = getTreeTableModel();
        if (tree == null || row < 0) {
            return null;
        }
        int treeRow = TableModelWrapperUtils.getActualRowAt(getModel(), row, tree);
        return treeRow < 0 ? null : (R) ((ITreeTableModel<?>) tree).getRowAt(treeRow);
    }

    /**
     * Selects the view row alone and scrolls to it; -1 clears the selection.
     */
    public void setSelectedRow(int row) {
        if (row < 0 || row >= getRowCount()) {
            clearSelection();
            return;
        }
        setRowSelectionInterval(row, row);
        scrollRectToVisible(getCellRect(row, 0, true));
    }

    /**
     * Selects the row alone, expanding its ancestors so that it shows, and scrolls to it.
     */
    public void setSelectedRow(Row row) {
        setSelectedRows(row == null ? new Row[0] : new Row[]{row});
    }

    /**
     * Selects the rows, expanding their ancestors so that they show, and scrolls to the first.
     */
    public void setSelectedRows(Row[] rows) {
        for (Row row : rows) {
            for (Expandable p = row == null ? null : row.getParent(); p != null && !(p instanceof RootExpandableRow); p = p.getParent()) {
                if (!p.isExpanded()) {
                    p.setExpanded(true);
                }
            }
        }
        javax.swing.ListSelectionModel selection = getSelectionModel();
        selection.setValueIsAdjusting(true);
        selection.clearSelection();
        int first = -1;
        for (Row row : rows) {
            int index = getRowIndex(row);
            if (index >= 0) {
                selection.addSelectionInterval(index, index);
                first = first < 0 ? index : first;
            }
        }
        selection.setValueIsAdjusting(false);
        if (first >= 0) {
            scrollRectToVisible(getCellRect(first, 0, true));
        }
    }

    /**
     * @return the view row that shows the row, or -1
     */
    public int getRowIndex(Row row) {
        TableModel tree = getTreeTableModel();
        if (tree == null || row == null) {
            return -1;
        }
        int treeRow = ((ITreeTableModel<?>) tree).getRowIndex(row);
        return treeRow < 0 ? -1 : TableModelWrapperUtils.getRowAt(getModel(), tree, treeRow);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = getActualCellRenderer(row, column);
        if (convertColumnIndexToModel(column) == expandableColumn && getTreeTableModel() != null
                && !(renderer instanceof TreeTableCellRenderer)) {
            treeRenderer.setActualCellRenderer(renderer);
            return treeRenderer;
        }
        return renderer;
    }

    /**
     * @return the pixels each level of the tree moves a row right
     */
    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = Math.max(0, indent);
        repaint();
    }

    /**
     * @return the room in front of the rows of the first level, where their expand marks are
     */
    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = Math.max(0, leftMargin);
        repaint();
    }

    public boolean getShowsRootHandles() {
        return showsRootHandles;
    }

    /**
     * @param shows false to leave out the room and the expand marks of the first level; its rows
     *        are then expanded and collapsed with the keys or a double click only
     */
    public void setShowsRootHandles(boolean shows) {
        showsRootHandles = shows;
        repaint();
    }

    public boolean isShowTreeLines() {
        return showTreeLines;
    }

    /**
     * @param show true to draw dotted lines from each row to its parent
     */
    public void setShowTreeLines(boolean show) {
        showTreeLines = show;
        repaint();
    }

    public boolean isShowLeafNodeTreeLines() {
        return showLeafNodeTreeLines;
    }

    /**
     * @param show false to draw no line to the rows without children
     */
    public void setShowLeafNodeTreeLines(boolean show) {
        showLeafNodeTreeLines = show;
        repaint();
    }

    /**
     * @return the x, from the left of the tree cell, where the expand mark of a row of the level
     *         starts
     */
    int getMarkStart(int level) {
        return level * indent - (showsRootHandles ? 0 : leftMargin);
    }

    public Icon getExpandedIcon() {
        Icon icon = UIManager.getIcon("Tree.expandedIcon");
        return icon != null ? icon : MarkIcon.EXPANDED;
    }

    public Icon getCollapsedIcon() {
        Icon icon = UIManager.getIcon("Tree.collapsedIcon");
        return icon != null ? icon : MarkIcon.COLLAPSED;
    }

    /**
     * The expand mark drawn when the look and feel has none: a small triangle.
     */
    private static final class MarkIcon implements Icon {
        static final MarkIcon EXPANDED = new MarkIcon(true);
        static final MarkIcon COLLAPSED = new MarkIcon(false);
        private final boolean expanded;

        private MarkIcon(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color color = c == null ? null : c.getForeground();
            g2.setColor(color != null ? color : Color.DARK_GRAY);
            int cx = x + 4;
            int cy = y + 4;
            if (expanded) {
                g2.fillPolygon(new int[]{cx - 4, cx + 4, cx}, new int[]{cy - 2, cy - 2, cy + 3}, 3);
            } else {
                g2.fillPolygon(new int[]{cx - 2, cx - 2, cx + 3}, new int[]{cy - 4, cy + 4, cy}, 3);
            }
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return 9;
        }

        @Override
        public int getIconHeight() {
            return 9;
        }
    }

    @Override
    public int getHorizontalLegPosition(int rowHeight) {
        return rowHeight / 2;
    }

    /**
     * Expands or collapses the row at the view index.
     *
     * @return true if the row changed
     */
    public boolean expandRow(int row, boolean expand) {
        Row node = getRowAt(row);
        if (!(node instanceof Expandable) || ((Expandable) node).isExpanded() == expand
                || (expand && !((Expandable) node).hasChildren())) {
            return false;
        }
        setExpanded((Expandable) node, expand);
        return true;
    }

    public boolean expandRow(int row) {
        return expandRow(row, true);
    }

    public boolean collapseRow(int row) {
        return expandRow(row, false);
    }

    public boolean isExpanded(int row) {
        Row node = getRowAt(row);
        return node instanceof Expandable && ((Expandable) node).isExpanded();
    }

    /**
     * Expands a collapsed row and collapses an expanded one.
     *
     * @return true if the row changed
     */
    protected boolean toggleRow(Row row) {
        if (!(row instanceof Expandable) || !((Expandable) row).hasChildren()) {
            return false;
        }
        setExpanded((Expandable) row, !((Expandable) row).isExpanded());
        return true;
    }

    private void setExpanded(Expandable node, boolean expand) {
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
        boolean selectNode = !expand && selectParentRowWhenCollapsing && node instanceof Row && hasSelectedDescendant(node);
        node.setExpanded(expand);
        if (selectNode) {
            int index = getRowIndex((Row) node);
            if (index >= 0) {
                changeSelection(index, Math.max(0, getSelectedColumn()), false, false);
            }
        }
        TreePath path = pathOf(node);
        if (expand) {
            fireTreeExpanded(path);
        } else {
            fireTreeCollapsed(path);
        }
    }

    private static TreePath pathOf(Object node) {
        List<Object> path = new ArrayList<>();
        for (Object n = node; n != null && !(n instanceof RootExpandableRow); n = n instanceof Node ? ((Node) n).getParent() : null) {
            path.add(n);
        }
        Collections.reverse(path);
        return new TreePath(path.toArray());
    }

    private boolean hasSelectedDescendant(Expandable node) {
        for (int row : getSelectedRows()) {
            Row selected = getRowAt(row);
            for (Expandable p = selected == null ? null : selected.getParent(); p != null; p = p.getParent()) {
                if (p == node) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSelectParentRowWhenCollapsing() {
        return selectParentRowWhenCollapsing;
    }

    /**
     * @param select true to select a row that is collapsed while one of its descendants is
     *        selected
     */
    public void setSelectParentRowWhenCollapsing(boolean select) {
        selectParentRowWhenCollapsing = select;
    }

    public boolean isDoubleClickEnabled() {
        return doubleClickEnabled;
    }

    /**
     * @param enabled false to stop a double click on the tree cell from expanding or collapsing
     *        the row
     */
    public void setDoubleClickEnabled(boolean enabled) {
        doubleClickEnabled = enabled;
    }

    public boolean isSelectRowWhenToggling() {
        return selectRowWhenToggling;
    }

    /**
     * @param select true to select a row when its expand mark is clicked
     */
    public void setSelectRowWhenToggling(boolean select) {
        selectRowWhenToggling = select;
    }

    public boolean isExpandAllAllowed() {
        return expandAllAllowed;
    }

    /**
     * @param allowed true to let the * key of the number pad expand the selected row and all rows
     *        under it
     */
    public void setExpandAllAllowed(boolean allowed) {
        expandAllAllowed = allowed;
    }

    /**
     * @param export true if an export of the table should hold the rows under collapsed rows too;
     *        kept for the export
     */
    public void setExportCollapsedRowsToExcel(boolean export) {
        exportCollapsedRowsToExcel = export;
    }

    /**
     * @param respect true if rows that size themselves should follow the preferred height of the
     *        renderers; kept for the row sizing
     */
    public void setRespectRenderPreferredHeight(boolean respect) {
        respectRenderPreferredHeight = respect;
    }

    /**
     * @param compare true if the selection should be compared with the present one before it is set
     *        again; kept for the selection handling
     */
    public void setCompareCurrentSelection(boolean compare) {
        compareCurrentSelection = compare;
    }

    public int getDragExpandDelay() {
        return dragExpandDelay;
    }

    /**
     * @param delay the milliseconds a drag must rest over a collapsed row before the row
     *        expands; 0 or less never expands
     */
    public void setDragExpandDelay(int delay) {
        dragExpandDelay = delay;
        if (delay > 0 && dragExpander == null) {
            dragExpander = new DragExpander();
            addPropertyChangeListener("transferHandler", e -> dragExpander.install());
            addPropertyChangeListener("dropTarget", e -> dragExpander.install());
            dragExpander.install();
        }
    }

    /**
     * Expands the collapsed row a drag rests over for the drag expand delay.
     */
    private final class DragExpander extends DropTargetAdapter {
        private final Timer timer = new Timer(0, e -> expandHoveredRow());
        private DropTarget installedOn;
        private int hoveredRow = -1;

        DragExpander() {
            timer.setRepeats(false);
        }

        void install() {
            DropTarget target = getDropTarget();
            if (target == null || target == installedOn) {
                return;
            }
            try {
                target.addDropTargetListener(this);
                installedOn = target;
            } catch (TooManyListenersException e) {
                installedOn = null;
            }
        }

        @Override
        public void dragOver(DropTargetDragEvent e) {
            int row = rowAtPoint(e.getLocation());
            if (row != hoveredRow) {
                hoveredRow = row;
                timer.stop();
                if (row >= 0 && dragExpandDelay > 0) {
                    timer.setInitialDelay(dragExpandDelay);
                    timer.start();
                }
            }
        }

        @Override
        public void dragExit(DropTargetEvent e) {
            timer.stop();
            hoveredRow = -1;
        }

        @Override
        public void drop(DropTargetDropEvent e) {
            timer.stop();
            hoveredRow = -1;
        }

        private void expandHoveredRow() {
            if (hoveredRow >= 0 && hoveredRow < getRowCount() && dragExpandDelay > 0) {
                expandRow(hoveredRow, true);
            }
        }
    }

    /**
     * Expands the row and every row under it.
     */
    private void expandDescendants(Row row) {
        if (row instanceof Expandable && ((Expandable) row).hasChildren()) {
            Expandable node = (Expandable) row;
            if (!node.isExpanded()) {
                setExpanded(node, true);
            }
            for (Object child : new ArrayList<Object>(node.getChildren())) {
                if (child instanceof Row) {
                    expandDescendants((Row) child);
                }
            }
        }
    }

    /**
     * Collapses the top-level rows.
     */
    public void collapseFirstLevel() {
        TableModel tree = getTreeTableModel();
        if (tree instanceof ITreeTableModel) {
            for (Object row : ((ITreeTableModel<?>) tree).getOriginalRows()) {
                if (row instanceof Expandable && ((Expandable) row).isExpanded()) {
                    ((Expandable) row).setExpanded(false);
                }
            }
        }
    }

    /**
     * Expands the collapsed rows of the lowest level that has any among the rows shown.
     */
    public void expandNextLevel() {
        List<Expandable> level = rowsOfLevel(false);
        for (Expandable node : level) {
            setExpanded(node, true);
        }
    }

    /**
     * Collapses the expanded rows of the deepest level that has any among the rows shown.
     */
    public void collapseLastLevel() {
        List<Expandable> level = rowsOfLevel(true);
        for (Expandable node : level) {
            setExpanded(node, false);
        }
    }

    /**
     * @param expanded true for the expanded rows of the deepest such level, false for the collapsed
     *        rows (with children) of the lowest such level
     */
    private List<Expandable> rowsOfLevel(boolean expanded) {
        List<Expandable> found = new ArrayList<>();
        int best = -1;
        for (int i = 0; i < getRowCount(); i++) {
            Row row = getRowAt(i);
            if (!(row instanceof Expandable) || !((Expandable) row).hasChildren() || ((Expandable) row).isExpanded() != expanded) {
                continue;
            }
            int level = row.getLevel();
            if (best < 0 || (expanded ? level > best : level < best)) {
                best = level;
                found.clear();
            }
            if (level == best) {
                found.add((Expandable) row);
            }
        }
        return found;
    }

    public void expandAll() {
        TableModel tree = getTreeTableModel();
        if (tree instanceof IExpandableTreeTableModel) {
            ((IExpandableTreeTableModel<?>) tree).expandAll();
        }
    }

    public void collapseAll() {
        TableModel tree = getTreeTableModel();
        if (tree instanceof IExpandableTreeTableModel) {
            ((IExpandableTreeTableModel<?>) tree).collapseAll();
        }
    }

    /**
     * Expands the top-level rows.
     */
    public void expandFirstLevel() {
        TableModel tree = getTreeTableModel();
        if (tree instanceof ITreeTableModel) {
            for (Object row : ((ITreeTableModel<?>) tree).getOriginalRows()) {
                if (row instanceof Expandable && ((Expandable) row).hasChildren()) {
                    ((Expandable) row).setExpanded(true);
                }
            }
        }
    }

    public void addTreeExpansionListener(TreeExpansionListener listener) {
        expansionListeners.add(TreeExpansionListener.class, listener);
    }

    public void removeTreeExpansionListener(TreeExpansionListener listener) {
        expansionListeners.remove(TreeExpansionListener.class, listener);
    }

    public void fireTreeExpanded(TreePath path) {
        TreeExpansionEvent event = new TreeExpansionEvent(this, path);
        for (TreeExpansionListener l : expansionListeners.getListeners(TreeExpansionListener.class)) {
            l.treeExpanded(event);
        }
    }

    public void fireTreeCollapsed(TreePath path) {
        TreeExpansionEvent event = new TreeExpansionEvent(this, path);
        for (TreeExpansionListener l : expansionListeners.getListeners(TreeExpansionListener.class)) {
            l.treeCollapsed(event);
        }
    }

    /**
     * @return the row whose expand mark is under the point, or null
     */
    public Row expandableRowAtPoint(Point point) {
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        if (row < 0 || column < 0 || convertColumnIndexToModel(column) != expandableColumn) {
            return null;
        }
        Row node = getRowAt(row);
        if (!(node instanceof Expandable) || !((Expandable) node).hasChildren()) {
            return null;
        }
        Rectangle rect = getCellRect(row, column, false);
        int markStart = rect.x + getMarkStart(node.getLevel());
        return point.x >= markStart && point.x < markStart + getLeftMargin() ? node : null;
    }

    /**
     * Expands or collapses a row when its mark is pressed or its tree cell double clicked.
     */
    protected void handleMouseEvent(MouseEvent e) {
        if (e.isConsumed() || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            Row node = expandableRowAtPoint(e.getPoint());
            if (node != null) {
                toggleRow(node);
                if (selectRowWhenToggling) {
                    int row = getRowIndex(node);
                    if (row >= 0) {
                        changeSelection(row, Math.max(0, columnAtPoint(e.getPoint())), false, false);
                    }
                }
                e.consume();
            }
        } else if (doubleClickEnabled && e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2) {
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());
            if (row >= 0 && column >= 0 && convertColumnIndexToModel(column) == expandableColumn && !isCellEditable(row, column)) {
                if (toggleRow(getRowAt(row))) {
                    e.consume();
                }
            }
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        handleMouseEvent(e);
        if (!e.isConsumed() || e.getID() != MouseEvent.MOUSE_PRESSED) {
            super.processMouseEvent(e);
        }
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED && !isEditing() && e.getKeyCode() == KeyEvent.VK_MULTIPLY
                && expandAllAllowed && getSelectedRowCount() == 1) {
            expandDescendants(getRowAt(getSelectedRow()));
            e.consume();
            return;
        }
        if (e.getID() == KeyEvent.KEY_PRESSED && !isEditing() && e.getModifiersEx() == 0
                && (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_LEFT)
                && getSelectedRowCount() == 1) {
            int row = getSelectedRow();
            Row node = getRowAt(row);
            if (node instanceof Expandable) {
                Expandable expandable = (Expandable) node;
                boolean right = e.getKeyCode() == KeyEvent.VK_RIGHT;
                if (right && expandable.hasChildren() && !expandable.isExpanded()) {
                    toggleRow(node);
                    e.consume();
                    return;
                }
                if (!right && expandable.hasChildren() && expandable.isExpanded()) {
                    toggleRow(node);
                    e.consume();
                    return;
                }
                if (!right && node.getParent() instanceof Row) {
                    int parent = getRowIndex((Row) node.getParent());
                    if (parent >= 0) {
                        changeSelection(parent, getSelectedColumn() < 0 ? 0 : getSelectedColumn(), false, false);
                        e.consume();
                        return;
                    }
                }
            }
        }
        super.processKeyEvent(e);
    }
}

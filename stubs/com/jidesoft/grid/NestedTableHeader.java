/*
 * Stand-in for the vendor's nested table header: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table header that draws column groups in rows above the column cells, wraps column names onto
 * several lines when the model is a HeaderLineWrapModel, shows the table's header tool tips
 * (JideTable.getTableHeaderToolTipText) or the model's (ToolTipSupport) and keeps the columns the
 * model marks as fixed (ColumnDraggableSupport) from being dragged.
 */
public class NestedTableHeader extends JTableHeader {
    /**
     * The top level of the header: groups, and columns that are in no group. Subclasses may fill
     * it themselves (it may be null until they do).
     */
    @SuppressWarnings("rawtypes")
    protected Vector _columnGroups = new Vector<Object>();
    private final CellRendererPane groupRendererPane = new CellRendererPane();
    private PropertyChangeListener tableListener;

    public NestedTableHeader() {
        super();
        add(groupRendererPane);
    }

    public NestedTableHeader(TableColumnModel columnModel) {
        super(columnModel);
        add(groupRendererPane);
    }

    /**
     * A header over the columns of the table, set on the table's side as its header's table.
     */
    public NestedTableHeader(JTable table) {
        this(table.getColumnModel());
        setTable(table);
    }

    /**
     * @return the number of columns the header shows
     */
    public int getColumnCount() {
        return getColumnModel().getColumnCount();
    }

    @Override
    public void setTable(JTable table) {
        JTable old = getTable();
        if (old != null && tableListener != null) {
            old.removePropertyChangeListener("model", tableListener);
        }
        super.setTable(table);
        if (table != null) {
            if (tableListener == null) {
                tableListener = e -> tableModelChanged((JTable) e.getSource());
            }
            table.addPropertyChangeListener("model", tableListener);
        }
    }

    /**
     * Called when the table gets a new model. Redraws the header here.
     */
    protected void tableModelChanged(JTable table) {
        revalidate();
        repaint();
    }

    @SuppressWarnings("unchecked")
    public void addColumnGroup(TableColumnGroup group) {
        if (_columnGroups == null) {
            _columnGroups = new Vector<Object>();
        }
        if (group != null && !_columnGroups.contains(group)) {
            _columnGroups.add(group);
            revalidate();
            repaint();
        }
    }

    public void removeColumnGroup(TableColumnGroup group) {
        if (_columnGroups != null && _columnGroups.remove(group)) {
            revalidate();
            repaint();
        }
    }

    public void clearColumnGroups() {
        if (_columnGroups != null) {
            _columnGroups.clear();
        }
        revalidate();
        repaint();
    }

    /**
     * @return the groups at the top level of the header
     */
    public List<TableColumnGroup> getColumnGroups() {
        List<TableColumnGroup> groups = new ArrayList<>();
        if (_columnGroups != null) {
            for (Object o : _columnGroups) {
                if (o instanceof TableColumnGroup) {
                    groups.add((TableColumnGroup) o);
                }
            }
        }
        return groups;
    }

    private boolean hasGroups() {
        return !getColumnGroups().isEmpty();
    }

    /**
     * @return the rows of the header: one for the columns and one for each level of groups
     */
    public int getRowCount() {
        return groupLevels() + 1;
    }

    private int groupLevels() {
        int levels = 0;
        TableColumnModel columns = getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            levels = Math.max(levels, pathOf(columns.getColumn(i)).size());
        }
        return levels;
    }

    private List<TableColumnGroup> pathOf(TableColumn column) {
        for (TableColumnGroup group : getColumnGroups()) {
            List<TableColumnGroup> path = group.getPath(column);
            if (!path.isEmpty()) {
                return path;
            }
        }
        return new ArrayList<>();
    }

    private int groupRowHeight() {
        TableCellRenderer renderer = getDefaultRenderer();
        if (renderer == null) {
            return 0;
        }
        Component c = renderer.getTableCellRendererComponent(getTable(), "X", false, false, -1, -1);
        return c.getPreferredSize().height;
    }

    private TableModel actualModel(Class<?> type) {
        JTable table = getTable();
        return table == null ? null : TableModelWrapperUtils.getActualTableModel(table.getModel(), type);
    }

    private int actualColumn(int viewColumn, TableModel target) {
        JTable table = getTable();
        int modelColumn = table.convertColumnIndexToModel(viewColumn);
        return TableModelWrapperUtils.getActualColumnAt(table.getModel(), modelColumn, target);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Swing measures one column shown by the default renderer; names of several lines
        // (html with breaks) in other columns need their own height.
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            TableCellRenderer renderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : getDefaultRenderer();
            size.height = Math.max(size.height, renderer.getTableCellRendererComponent(getTable(), column.getHeaderValue(), false, false, -1, i).getPreferredSize().height);
        }
        int levels = groupLevels();
        if (levels > 0) {
            size.height += levels * groupRowHeight();
        }
        TableModel wrapModel = actualModel(HeaderLineWrapModel.class);
        if (wrapModel != null && getTable() != null) {
            int lines = 1;
            TableColumnModel columns = getColumnModel();
            for (int i = 0; i < columns.getColumnCount(); i++) {
                int column = actualColumn(i, wrapModel);
                if (column >= 0) {
                    HeaderLineWrapModel model = (HeaderLineWrapModel) wrapModel;
                    lines = Math.max(lines, Math.min(Math.max(model.getPreferredRows(column), model.getMinimumRows(column)),
                            Math.max(1, model.getMaximumRows(column))));
                }
            }
            if (lines > 1) {
                int line = getFontMetrics(getFont()).getHeight();
                size.height += (lines - 1) * line;
            }
        }
        return size;
    }

    @Override
    public Rectangle getHeaderRect(int column) {
        Rectangle r = super.getHeaderRect(column);
        int levels = !hasGroups() ? 0 : groupLevels();
        if (levels > 0) {
            int top = Math.min(r.height, levels * groupRowHeight());
            r.y += top;
            r.height -= top;
        }
        return r;
    }

    /**
     * Gives the renderer of the column cells wrapped: multi-line column names are shown as
     * wrapping html when the model is a HeaderLineWrapModel, and each component made goes through
     * customizeRendererComponent.
     */
    @Override
    public TableCellRenderer getDefaultRenderer() {
        TableCellRenderer renderer = super.getDefaultRenderer();
        return renderer == null ? null : new HeaderRenderer(renderer);
    }

    @Override
    public void setDefaultRenderer(TableCellRenderer renderer) {
        while (renderer instanceof HeaderRenderer) {
            renderer = ((HeaderRenderer) renderer).actual;
        }
        super.setDefaultRenderer(renderer);
    }

    /**
     * Adjusts the component the renderer made for a column cell. Does nothing here.
     *
     * @param row the header row of the cell, 0 for the column cells
     */
    public void customizeRendererComponent(Component component, int row, int column, Rectangle cellRect) {
    }

    private final class HeaderRenderer extends DefaultTableCellRenderer {
        private final TableCellRenderer actual;

        HeaderRenderer(TableCellRenderer actual) {
            this.actual = actual;
        }

        /** Callers align the header text through the default renderer they are given. */
        @Override
        public void setHorizontalAlignment(int alignment) {
            super.setHorizontalAlignment(alignment);
            if (actual instanceof JLabel) {
                ((JLabel) actual).setHorizontalAlignment(alignment);
            }
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            Object shown = value;
            if (value instanceof String && !((String) value).startsWith("<html>")
                    && actualModel(HeaderLineWrapModel.class) != null) {
                shown = "<html><center>" + ((String) value).replace("&", "&amp;").replace("<", "&lt;")
                        .replace("\n", "<br>") + "</center></html>";
            }
            Component c = actual.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
            if (column >= 0 && column < getColumnModel().getColumnCount()) {
                customizeRendererComponent(c, 0, column, getHeaderRect(column));
            }
            return c;
        }
    }

    @Override
    public void setDraggedColumn(TableColumn column) {
        TableModel model = actualModel(ColumnDraggableSupport.class);
        if (column != null && model != null && getTable() != null) {
            int view = getTable().convertColumnIndexToView(column.getModelIndex());
            int actual = view < 0 ? -1 : actualColumn(view, model);
            if (actual >= 0 && !((ColumnDraggableSupport) model).isColumnDraggable(actual)) {
                column = null;
            }
        }
        super.setDraggedColumn(column);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int column = columnAtPoint(event.getPoint());
        if (column >= 0 && getTable() != null) {
            Rectangle rect = getHeaderRect(column);
            if (event.getY() < rect.y) {
                for (TableColumnGroup group : pathOf(getColumnModel().getColumn(column))) {
                    if (group.getToolTipText() != null) {
                        return group.getToolTipText();
                    }
                }
            }
            String tip = getTable() instanceof JideTable
                    ? ((JideTable) getTable()).getTableHeaderToolTipText(getColumnModel().getColumn(column).getModelIndex()) : null;
            if (tip != null) {
                return tip;
            }
            TableModel model = actualModel(ToolTipSupport.class);
            if (model != null) {
                int actual = actualColumn(column, model);
                tip = actual >= 0 ? ((ToolTipSupport) model).getToolTipText(actual) : null;
                if (tip != null) {
                    return tip;
                }
            }
        }
        return super.getToolTipText(event);
    }

    /**
     * Draws the group cells, and blank cells above the columns that are in fewer groups, over the
     * top rows of the header.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int levels = !hasGroups() ? 0 : groupLevels();
        TableCellRenderer renderer = super.getDefaultRenderer();
        if (levels == 0 || renderer == null) {
            return;
        }
        int rowHeight = groupRowHeight();
        TableColumnModel columns = getColumnModel();
        int x = 0;
        List<TableColumnGroup> drawn = new ArrayList<>();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            int width = column.getWidth();
            List<TableColumnGroup> path = pathOf(column);
            for (int level = 0; level < levels; level++) {
                if (level < path.size()) {
                    TableColumnGroup group = path.get(level);
                    if (drawn.contains(group)) {
                        continue;
                    }
                    drawn.add(group);
                    int groupWidth = 0;
                    for (int j = i; j < columns.getColumnCount() && group.contains(columns.getColumn(j)); j++) {
                        groupWidth += columns.getColumn(j).getWidth();
                    }
                    paintCell(g, renderer, group.getHeaderValue(), new Rectangle(x, level * rowHeight, groupWidth, rowHeight), i);
                } else {
                    int top = level * rowHeight;
                    paintCell(g, renderer, "", new Rectangle(x, top, width, (levels - level) * rowHeight), i);
                    break;
                }
            }
            x += width;
        }
    }

    private void paintCell(Graphics g, TableCellRenderer renderer, Object value, Rectangle rect, int column) {
        Component c = renderer.getTableCellRendererComponent(getTable(), value, false, false, -1, column);
        groupRendererPane.paintComponent(g, c, this, rect.x, rect.y, rect.width, rect.height, true);
    }
}

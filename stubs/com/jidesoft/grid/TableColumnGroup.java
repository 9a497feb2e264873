/*
 * Stand-in for the vendor's column group: a small working replacement written from the program's
 * callers.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * A named group of header columns, drawn by a nested table header as one cell above its columns.
 * A group holds columns and other groups; it is a column itself, whose header value is the name
 * of the group and whose identifier defaults to that name.
 */
public class TableColumnGroup extends TableColumn {
    private String toolTipText;
    private JTableHeader header;
    private final List<TableColumn> children = new ArrayList<>();

    public TableColumnGroup(Object headerValue) {
        setHeaderValue(headerValue);
    }

    /**
     * @param header the header that shows the group
     */
    public TableColumnGroup(JTableHeader header, Object headerValue) {
        this(headerValue);
        this.header = header;
    }

    public JTableHeader getTableHeader() {
        return header;
    }

    public String getName() {
        return getHeaderValue() == null ? null : getHeaderValue().toString();
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    /**
     * Adds a column, or a group (which is a column too); anything else is left out.
     */
    public void add(Object column) {
        if (column instanceof TableColumn && column != this) {
            children.add((TableColumn) column);
        }
    }

    public void remove(TableColumn column) {
        children.remove(column);
    }

    /**
     * @return the columns and groups of this group, in order
     */
    public List<TableColumn> getChildren() {
        return new ArrayList<>(children);
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * @return true if the column is in this group or in one of its groups
     */
    public boolean contains(TableColumn column) {
        return !getPath(column).isEmpty();
    }

    /**
     * @return the groups from this one down to the one that holds the column directly, or an
     *         empty list
     */
    List<TableColumnGroup> getPath(TableColumn column) {
        List<TableColumnGroup> path = new ArrayList<>();
        for (TableColumn child : children) {
            if (child == column) {
                path.add(this);
                return path;
            }
            if (child instanceof TableColumnGroup) {
                List<TableColumnGroup> sub = ((TableColumnGroup) child).getPath(column);
                if (!sub.isEmpty()) {
                    path.add(this);
                    path.addAll(sub);
                    return path;
                }
            }
        }
        return path;
    }

    @Override
    public String toString() {
        return getName();
    }
}

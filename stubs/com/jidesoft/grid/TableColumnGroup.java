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
 * A group holds columns and other groups.
 */
public class TableColumnGroup {
    private Object headerValue;
    private Object identifier;
    private JTableHeader header;
    private String toolTipText;
    private final List<Object> children = new ArrayList<>();

    public TableColumnGroup(Object headerValue) {
        this.headerValue = headerValue;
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

    /**
     * @return the identifier of the group: its header value unless one is set
     */
    public Object getIdentifier() {
        return identifier != null ? identifier : headerValue;
    }

    public void setIdentifier(Object identifier) {
        this.identifier = identifier;
    }

    public Object getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(Object headerValue) {
        this.headerValue = headerValue;
    }

    public String getName() {
        return headerValue == null ? null : headerValue.toString();
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    public void add(TableColumn column) {
        if (column != null) {
            children.add(column);
        }
    }

    public void add(TableColumnGroup group) {
        if (group != null) {
            children.add(group);
        }
    }

    public void remove(Object child) {
        children.remove(child);
    }

    /**
     * @return the columns and groups of this group, in order
     */
    public List<Object> getChildren() {
        return new ArrayList<>(children);
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * @return true if the column is in this group or in one of its groups
     */
    public boolean contains(TableColumn column) {
        return getDepth(column) > 0;
    }

    /**
     * @return 1 when the column is directly in this group, more when it is in a nested group, 0
     *         when it is not in the group
     */
    int getDepth(TableColumn column) {
        for (Object child : children) {
            if (child == column) {
                return 1;
            }
            if (child instanceof TableColumnGroup) {
                int depth = ((TableColumnGroup) child).getDepth(column);
                if (depth > 0) {
                    return depth + 1;
                }
            }
        }
        return 0;
    }

    /**
     * @return the groups from this one down to the one that holds the column directly, or an
     *         empty list
     */
    List<TableColumnGroup> getPath(TableColumn column) {
        List<TableColumnGroup> path = new ArrayList<>();
        for (Object child : children) {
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

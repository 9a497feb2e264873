package ui.utils.columns;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a table model, in view order. Each column has an id (its model index); methods
 * that take a column number take the view index, that is the position among the visible
 * columns, unless their name says otherwise.
 */
public class ColumnModel {

    /** All columns, visible or not, in view order. */
    protected final List<ColumnInfo> columns = new ArrayList<>();

    public ColumnModel() {
    }

    public void addColumn(ColumnInfo column) {
        columns.add(column);
    }

    public void add(ColumnInfo column) {
        columns.add(column);
    }

    public void a(ColumnInfo column) {
        columns.add(column);
    }

    public void addColumnInfo(ColumnInfo column) {
        columns.add(column);
    }

    /** All columns, visible or not; the list is the model's own. */
    public List<ColumnInfo> getColumns() {
        return columns;
    }

    private List<ColumnInfo> visible() {
        List<ColumnInfo> result = new ArrayList<>();
        for (ColumnInfo c : columns) {
            if (c != null && c.isVisible()) {
                result.add(c);
            }
        }
        return result;
    }

    /** The visible column at a view index, or null. */
    public ColumnInfo getColumn(int viewIndex) {
        List<ColumnInfo> v = visible();
        return viewIndex >= 0 && viewIndex < v.size() ? v.get(viewIndex) : null;
    }

    public ColumnInfo getColumnInfo(int viewIndex) {
        return getColumn(viewIndex);
    }

    public int getColumnCount() {
        return visible().size();
    }

    public String getColumnName(int viewIndex) {
        ColumnInfo c = getColumn(viewIndex);
        return c == null ? "" : c.getColumnName();
    }

    public Class<?> getColumnClass(int viewIndex) {
        ColumnInfo c = getColumn(viewIndex);
        return c == null ? Object.class : c.getColumnClass();
    }

    public Object getColumnIdentifier(int viewIndex) {
        ColumnInfo c = getColumn(viewIndex);
        return c == null ? null : c.getIdentifier();
    }

    public String getToolTipText(int viewIndex) {
        ColumnInfo c = getColumn(viewIndex);
        return c == null ? null : c.getToolTip();
    }

    public String getTooltip(int viewIndex) {
        return getToolTipText(viewIndex);
    }

    public String getToolTip(int viewIndex) {
        return getToolTipText(viewIndex);
    }

    public String getColumnToolTip(int viewIndex) {
        return getToolTipText(viewIndex);
    }

    public String getTooltipAt(int viewIndex) {
        return getToolTipText(viewIndex);
    }

    public boolean isColumnEditable(int viewIndex) {
        ColumnInfo c = getColumn(viewIndex);
        return c != null && c.isEditable();
    }

    /** The preferred width of a column in pixels, or -1. */
    public int getPreferredWidth(int viewIndex) {
        ColumnInfo c = getColumn(viewIndex);
        return c == null ? -1 : c.getPreferredWidth();
    }

    public int getColumnWidth(int viewIndex) {
        return getPreferredWidth(viewIndex);
    }

    /** The minimum width of a column in pixels: columns set none, so 0. */
    public int getMinWidth(int viewIndex) {
        return 0;
    }

    public int getColumnMaxWidth(int viewIndex) {
        return Integer.MAX_VALUE;
    }

    /** The id (model index) of the column at a view index, or -1. */
    public int toModelIndex(int viewIndex) {
        ColumnInfo c = getColumn(viewIndex);
        return c == null ? -1 : c.getId();
    }

    public int getModelIndex(int viewIndex) {
        return toModelIndex(viewIndex);
    }

    public int toModelColumn(int viewIndex) {
        return toModelIndex(viewIndex);
    }

    public int getModelColumn(int viewIndex) {
        return toModelIndex(viewIndex);
    }

    public int getModelColumnIndex(int viewIndex) {
        return toModelIndex(viewIndex);
    }

    public int getColumnId(int viewIndex) {
        return toModelIndex(viewIndex);
    }

    public int getColumnIndex(int viewIndex) {
        return toModelIndex(viewIndex);
    }

    public int getColumnType(int viewIndex) {
        return toModelIndex(viewIndex);
    }

    public int getColumnKind(int viewIndex) {
        return toModelIndex(viewIndex);
    }

    public int getColumnGroupIndex(int viewIndex) {
        return toModelIndex(viewIndex);
    }

    /** The view index of the visible column with an id, or -1. */
    public int toViewIndex(int id) {
        List<ColumnInfo> v = visible();
        for (int i = 0; i < v.size(); i++) {
            if (v.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public int getViewIndex(int id) {
        return toViewIndex(id);
    }

    public int toViewColumn(int id) {
        return toViewIndex(id);
    }

    public int getViewColumn(int id) {
        return toViewIndex(id);
    }

    /** The ids of the visible columns, in view order. */
    public List<Integer> getVisibleColumns() {
        List<Integer> result = new ArrayList<>();
        for (ColumnInfo c : visible()) {
            result.add(c.getId());
        }
        return result;
    }

    public List<Integer> getVisibleColumnIndices() {
        return getVisibleColumns();
    }
}

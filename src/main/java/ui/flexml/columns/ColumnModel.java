/*
 * Table model for an expandable tree whose columns grow as rows are added. It always starts with
 * the Name column. When a row is added under an ObjectRow parent, each child of that parent adds a
 * column unless an equal ColumnInfo already exists. The child's name is also recorded against the
 * parent's object type, and that type is added to objectTypes the first time it appears. No
 * structure event is fired when columns are added, so anything that maps column indexes has to
 * rebuild on its own.
 */
package ui.flexml.columns;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ui.frank2.AieSelectable;
import ui.design.model.Operator2;
import ui.flexml.columns.ColumnVisibilityTable.ColumnInfo;
import ui.flexml.columns.ColumnVisibilityTable.ObjectRow;
import ui.data.ObjectType2;
import ui.utils.table.ExpandableTableModel;

public class ColumnModel extends ExpandableTableModel {
    public static final String NAME_COLUMN = "Name";

    private ArrayList<ColumnInfo> columns = new ArrayList<>();
    private ArrayList<ObjectType2> objectTypes = new ArrayList<>();
    private HashMap<ObjectType2, Set<String>> columnNamesByType = new HashMap<>();

    /**
     * Name is always column 0, with AieSelectable as its value class, because every later column
     * is appended after it.
     */
    ColumnModel() {
        columns.add(new ColumnInfo(NAME_COLUMN, "", AieSelectable.class));
    }

    /**
     * Assumes the inherited root is an ExpandableRow; any other root makes the cast throw
     * ClassCastException.
     */
    public ExpandableRow getExpandableRoot() {
        return (ExpandableRow) super.getRoot();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columns.get(columnIndex).getName();
    }

    /**
     * Returns the live list, so a caller that changes it changes getColumnCount and every index
     * lookup.
     */
    public ArrayList<ColumnInfo> getColumns() {
        return this.columns;
    }

    /**
     * Names come out in column order, so name i belongs to column i; ColumnVisibilityModel relies
     * on this to map visible columns back to real indexes.
     */
    public ArrayList<String> getColumnNames() {
        ArrayList<String> columnNames = new ArrayList<>();
        columns.stream().forEach(col -> columnNames.add(col.getName()));

        return columnNames;
    }

    public ArrayList<ObjectType2> getObjectTypes() {
        return this.objectTypes;
    }

    public String getColumnTooltip(int columnIndex) {
        return columns.get(columnIndex).getTooltip();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columns.get(columnIndex).getValueClass();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return super.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public void addRow(Row row, int beforeRow, Row parent) {
        // Only a parent that is an ObjectRow adds columns; any other row is simply passed on to
        // super.addRow.
        if (parent instanceof ObjectRow) {
            for (Operator2 child : ((ObjectRow) parent).getChildren2()) {
                ColumnInfo colInfo = new ColumnInfo(child.getName(), child.getTooltip(), child.getType());
                if (!columns.contains(colInfo))
                    columns.add(colInfo);
                // Runs even when the column already existed, so each object type records every
                // child name seen under it, duplicates collapsing in the set.
                registerColumnName(((ObjectRow) parent).getValue2().getObjectType(), child.getName());
            }

            // objectTypes keeps first-seen order and holds each type at most once.
            if (!objectTypes.contains(((ObjectRow) parent).getValue2().getObjectType()))
                objectTypes.add(((ObjectRow) parent).getValue2().getObjectType());
        }
        super.addRow(row, beforeRow, parent);
    }

    /**
     * Get-or-create: a new set has to be put into the map, and putting an existing set back
     * changes nothing.
     */
    private void registerColumnName(ObjectType2 objType, String columnName) {
        Set<String> columnNames = this.columnNamesByType.get(objType);
        if (columnNames == null)
            columnNames = new HashSet<>();
        columnNames.add(columnName);
        this.columnNamesByType.put(objType, columnNames);
    }

    /**
     * Known types get the live stored set; unknown types get a fresh empty list that is not
     * stored, so anything added to it is lost.
     */
    public Collection<String> getColumnNamesFor(ObjectType2 objType) {
        return this.columnNamesByType.get(objType) != null ? columnNamesByType.get(objType) : new ArrayList<>();
    }

    /**
     * Only super clears rows; the collected columns, object types and per-type names stay.
     */
    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Sends every root lookup through the ExpandableRow cast.
     */
    @Override
    public Object getRoot() {
        return getExpandableRoot();
    }
}

/*
 * Builds a table model from a table configuration: the constructor takes the rows config from the
 * table config and the columns config from the rows config, then adds one TreeTableRow per
 * configured row item. Column questions such as class, header text, alignment, sorting, dragging,
 * pinning and export are answered from the column config by index. Cell questions look up the
 * typed row and delegate to it, returning an empty string, false or -1 when no row exists at that
 * index. A cache of values keyed by id and a flag that shows percentage columns as strings are the
 * only other shared state.
 */
package ui.utils.swing.table.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;

import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.table.ExpandableTableModel;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.tree.config.proto.ColumnAlignment;
import ui.utils.swing.table.tree.config.proto.ColumnClassType;
import ui.utils.swing.table.tree.config.proto.ColumnConfig;
import ui.utils.swing.table.tree.config.proto.ColumnsConfig;
import ui.utils.swing.table.tree.config.proto.RowConfigItem;
import ui.utils.swing.table.tree.config.proto.RowsConfig;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.table.tree.config.proto.TableOptions;

public class ConfigurableTableModel extends ExpandableTableModel {


    /**
     * Taken from the rows config, not directly from the table config; every column query indexes
     * into it, so column indices here follow configuration order.
     */
    protected ColumnsConfig columnConfig;
    protected RowsConfig          rowConfig;
    private TableConfig tableConfig;

    /**
     * Cache of values by id; it can be replaced or set to null through setValueMap, and a null map
     * makes reads return null and writes do nothing.
     */
    private HashMap<Long, Object> valueMap = new HashMap<>();

    /**
     * When true, percentage columns report String as their class instead of Float.
     */
    private boolean stringPercent = false;

    private TablePanel parentTable;

    public ConfigurableTableModel(final TablePanel parentTable, final TableConfig tableConfig) {
            this.parentTable = parentTable;
            this.tableConfig = tableConfig;
            this.rowConfig = this.tableConfig.getRowsConfig();
            this.columnConfig = rowConfig.getColumnsConfig();
            // Must run after both config fields are assigned; an override of loadRows in a
            // subclass runs here, before that subclass's own fields are initialised.
            loadRows();

    }

    @Override
    public int findColumn(String columnName) {
        // Linear scan in column order returning the first column whose configured name equals the
        // argument exactly, or -1; it compares the raw config name, not the decorated header from
        // getColumnName.
        for (int i = 0; i < getColumnCount(); i++) {
            if (this.columnConfig.getColumn(i).getName().equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    public String getRowTooltip(int rowIndex) {
        // Each row lookup casts to TreeTableRow, so every row the base model holds must be one;
        // loadRows adds only such rows.
        final TreeTableRow treeTableRow = (TreeTableRow) getTypedRow(rowIndex);

        return treeTableRow == null ? "" : treeTableRow.getTooltip();
    }

    public String getCellText(int rowIndex, int colIndex) {
        final TreeTableRow treeTableRow = (TreeTableRow) getTypedRow(rowIndex);

        return treeTableRow == null ? "" : treeTableRow.getCellText(colIndex);
    }

    public String getCellLabel(int rowIndex, int colIndex) {
        final TreeTableRow treeTableRow = (TreeTableRow) getTypedRow(rowIndex);

        return treeTableRow == null ? "" : treeTableRow.getCellDisplay(colIndex);
    }

    public Object getCachedValue(long id) {

        return valueMap != null ? valueMap.get(id) : null;
    }

    public HashMap<Long, Object> getValueMap() {

        return valueMap;
    }


    public ColumnAlignment getAlignment(int colIndex) {
        return columnConfig.getColumn(colIndex).getAlignment();
    }


    public TableOptions getDefaults() {

        return columnConfig.getDefaults();
    }

    @Override
    public Class<?> getColumnClass(int colIndex) {
        final ColumnConfig columnSettings = columnConfig.getColumn(colIndex);

        if (!columnSettings.hasClassType())  // use the string classtype if none was set by the configuration
            return String.class;

        final ColumnClassType classType = columnSettings.getClassType();
        switch (classType) {
            case BOOLEAN_CLASS_TYPE:
                return Boolean.class;
            case FLOAT_CLASS_TYPE:
                return Float.class;
            case DOUBLE_CLASS_TYPE:
                return Double.class;
            case LONG_CLASS_TYPE:
                return Long.class;
            case INTEGER_CLASS_TYPE:
                return Integer.class;
            // Hexadecimal and both plain and dropdown string types render as String; an unset
            // class type also falls back to String at the check above, while an enum value not
            // listed here yields Object.
            case HEXADECIMAL_CLASS_TYPE:
                return String.class;
            case STRING_CLASS_TYPE:
                return String.class;
            case STRING_DROPDOWN_CLASS_TYPE:
                return String.class;
            case ICON_CLASS_TYPE:
                return Icon.class;
            case INTEGER_PERCENTAGE_CLASS_TYPE:
                // Depends on stringPercent, so the class of the same column changes when the flag
                // is toggled.
                return stringPercent ? String.class : Float.class;
            case INTEGER_DROPDOWN_CLASS_TYPE:
                return Integer.class;
            case FLOAT_DROPDOWN_CLASS_TYPE:
                return Float.class;
            default:
                return Object.class;
        }
    }


    @Override
    public int getColumnCount() {
        return columnConfig.getColumnCount();
    }

    @Override
    public String getColumnName(int columnIndex) {
        // The bin count is appended before the word split below, so the suffix takes part in it: a
        // percentage column named Usage with 10 bins becomes Usage (10).
        String name = columnConfig.getColumn(columnIndex).getName();

        // add the column bin count to the percentage column header
        if (isPercentageColumn(columnIndex) && columnConfig.getColumn(columnIndex).hasBinCount()) {
            int bins = columnConfig.getColumn(columnIndex).getBinCount();
            // A bin count of zero or less leaves the name unchanged.
            if (bins > 0) {
                name += " (" + bins + ")";
            }
        }

        // Empty names and html content are returned unchanged.
        if (!StringUtils2.hasText(name) || name.toLowerCase().contains("<html>")) {
            return name;
        }

        // Split multi word headers over two lines
        final String[] words = StringUtils2.split(name, " ").toArray(new String[0]);
        // A single word is never wrapped.
        if (words.length == 1) {
            return name;
        } else if (words.length == 2) {
            // Two words wrap only when both have at least four letters and the second is not
            // bracketed: Load Average becomes <html>Load<br>Average, while CPU Time and Usage (10)
            // stay on one line.
            if (words[0].length() < 4 || words[1].length() < 4 || words[1].startsWith("(")) {
                return name;
            } else if (!words[1].trim().startsWith("(")) {
                return "<html>" + words[0] + "<br>" + words[1];
            } else {
                return name;
            }
        } else {
            // A long first word or a trailing bracketed part keeps only the first word on the first line
            final int last = words.length;
            // Example: Total Memory Used has a five-letter first word and no bracket, so it falls
            // through to two words on the first line, giving <html>Total Memory<br>Used; Percent
            // of Total (10) ends in a bracket, giving <html>Percent<br>of Total (10).
            if (words[0].length() > 5 || words[last - 1].trim().startsWith("(")) {
                final StringBuilder header = new StringBuilder("<html>");
                header.append(words[0] + "<br>");
                for (int i = 1; i < words.length; i++) {
                    // Words are rejoined with single spaces, with none after the last.
                    if (i + 1 < words.length) header.append(words[i] + " ");
                    else header.append(words[i]);
                }
                return header.toString();
            }

            final StringBuilder header = new StringBuilder("<html>");
            header.append(words[0] + " " + words[1] + "<br>");
            for (int i = 2; i < words.length; i++) {
                if (i + 1 < words.length) header.append(words[i] + " ");
                else header.append(words[i]);
            }
            return header.toString();
        }
    }

    public String getColumnTooltip(int columnIndex) {
        // Returns null, not an empty string, when the column has no tooltip configured.
        return columnConfig.getColumn(columnIndex).hasTooltip() ? columnConfig.getColumn(columnIndex).getTooltip() : null;
    }


    public ColumnsConfig getColumnConfig() {
        return columnConfig;
    }

    public RowsConfig getRowConfig() {
        return rowConfig;
    }

    public TableConfig getTableConfig() {
        return tableConfig;
    }


    public TablePanel getParentTable() {
        return parentTable;
    }


    public long getCellKey(int rowIndex, int colIndex) {
        final TreeTableRow treeTableRow = (TreeTableRow) getTypedRow(rowIndex);

        // -1 stands for no row at that index.
        return treeTableRow != null ? treeTableRow.getCellObjectId(colIndex) : -1L;
    }

    public boolean isBooleanColumn(int colIndex) {
        final ColumnConfig columnSettings = columnConfig.getColumn(colIndex);

        return columnSettings.hasClassType() && columnSettings.getClassType() == ColumnClassType.BOOLEAN_CLASS_TYPE;
    }

    /**
     * Whether the column is configured as a string, integer or float dropdown column.
     *
     * @param colIndex the column index being tested
     * @return true if the column is a dropdown column
     */
    public boolean isDropdownColumn(int colIndex) {
        final ColumnConfig columnSettings = columnConfig.getColumn(colIndex);

        return columnSettings.hasClassType() &&
                (columnSettings.getClassType() == ColumnClassType.STRING_DROPDOWN_CLASS_TYPE
                        || columnSettings.getClassType() == ColumnClassType.INTEGER_DROPDOWN_CLASS_TYPE
                        || columnSettings.getClassType() == ColumnClassType.FLOAT_DROPDOWN_CLASS_TYPE);
    }


    @Override
    public boolean isCellEditable(int rowIndex, int colIndex) {
        final TreeTableRow treeTableRow = (TreeTableRow) getTypedRow(rowIndex);

        return treeTableRow == null ? false : treeTableRow.isCellEditable(colIndex);
    }


    public boolean isCellEnabled(int rowIndex, int colIndex) {
        final TreeTableRow treeTableRow = (TreeTableRow) getTypedRow(rowIndex);

        // Uses the same row check as isCellEditable, so enabled and editable always agree.
        return treeTableRow == null ? false : treeTableRow.isCellEditable(colIndex);
    }


    public boolean isColumnSortable(int colIndex) {

        return columnConfig.getColumn(colIndex).getSortable();
    }

    /**
     * Whether the column can be dragged to a new location.
     *
     * @param colIndex the column to query
     * @return true when the column can be dragged, false otherwise.
     */
    @Override
    public boolean isColumnDraggable(int colIndex) {
        return columnConfig.getColumn(colIndex).getDraggable();
    }


    public boolean isColumnPinned(int colIndex) {

        return columnConfig.getColumn(colIndex).getPinned();
    }

    /**
     * @param colIndex the column to query
     * @return true if the column is configured for export
     */
    public boolean isExportColumn(int colIndex) {

        return columnConfig.getColumn(colIndex).getExportable();
    }


    public int[] getExportColumns() {

        final List<Integer> exportCols = new ArrayList<>();
        for (int colIndex = 0; colIndex < columnConfig.getColumnCount(); colIndex++) {
            if (isExportColumn(colIndex)) {
                exportCols.add(colIndex);
            }
        }

        // Returns null rather than an empty array when no column is exportable, so callers must
        // check for null.
        if (!CollectionUtils.isNotEmpty(exportCols)) {
            return null;
        } else {
            return CollectionUtils.toIntArray(exportCols);
        }
    }


    public boolean isColumnPinnable(int colIndex) {

        return columnConfig.getColumn(colIndex).getPinnable();
    }

    public boolean hasExportColumns() {

        // Reads the columns config's own exportable flag, not the per-column flags, so it can
        // differ from whether getExportColumns finds any.
        return columnConfig.getExportable();
    }


    public boolean isColumnFixed(int colIndex) {

        return columnConfig.getColumn(colIndex).getFixed();
    }

    /**
     * Whether the column at the given configuration index is configured as a percentage column.
     *
     * @param colIndex the association for the column in the configuration
     * @return true if the configured column is a percentage type
     */
    public boolean isPercentageColumn(int colIndex) {
        final ColumnConfig columnSettings = columnConfig.getColumn(colIndex);

        return columnSettings.hasClassType() && columnSettings.getClassType() == ColumnClassType.INTEGER_PERCENTAGE_CLASS_TYPE;
    }


    public boolean hasColumnGroups() {

        return columnConfig.hasColumnGroups();
    }

    public boolean isStringPercent() {
        return stringPercent;
    }

    public void putCachedValue(long id, Object value) {
        // Writes are dropped while the cache is null.
        if (valueMap == null) {
            return;
        }

        valueMap.put(id, value);
    }


    public void setValueMap(HashMap<Long, Object> valueMap) {
        this.valueMap = valueMap;
    }

    public void setStringPercent(boolean stringPercent) {
        // Only stores the flag; nothing is fired here, so listeners learn of the new column
        // classes only when the caller fires a structure change.
        this.stringPercent = stringPercent;
    }

    protected void loadRows() {

        // Adds rows in the order of the configured row list, each built with a reference to this
        // model.
        for (final RowConfigItem rowItem : rowConfig.getRowsList()) {
            final TreeTableRow newRow = new TreeTableRow(this, rowItem);
            addRow(newRow);
        }
    }
}

package ui.utils.swing.table.render;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.e.icon.Icons;
import ui.utils.collections.CollectionUtils;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.swing.table.GenericTreeTableView;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.tree.config.proto.ButtonType;
import ui.utils.swing.table.tree.config.proto.TreeTableSpec;
import ui.utils.swing.table.tree.config.proto.CellConfig;
import ui.utils.swing.table.tree.config.proto.ColumnAlignment;
import ui.utils.swing.table.tree.config.proto.ColumnTypeInfo;
import ui.utils.swing.table.tree.config.proto.MessageType;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.swing.table.model.TreeTableRow;

/**
 * Static helpers for expanding, collapsing and refreshing the tree tables of a view, and for
 * rendering their cells.
 */
public class TableRenderers {

    /**
     * Maps the data type for a given column to the enum.
     *
     * @param colInfo the columns info record
     * @return the mapped type
     */
    public static ObjectType resolveDataType(ColumnTypeInfo colInfo) {
        if (colInfo.hasTypeName()) { // column is a single object type
            return ObjectType.fromTypeName(colInfo.getTypeName());
        } else if (colInfo.hasAttributedType()) { // column is an attributed object type
            return ObjectType.fromAttributedType(colInfo.getAttributedType());
        }

        // Columns that are neither a single nor an attributed type have no mapped type, so callers
        // must handle null.
        return null;
    }


    /**
     * Expand all of the table rows of every tree table in the view.
     *
     * @param view     the view to expand all within
     */
    public static void expandAllTables(GenericTreeTableView view) {
        if (view == null) {
            return;
        }

        // With no tables there is nothing to expand.
        if (!CollectionUtils.isNotEmpty(view.treeTables)) {
            return;
        }

        for (TablePanel tablePanel : view.treeTables) {
            tablePanel
                    .getTable3()
                    .expandAll();
        }
    }


    /**
     * Collapse all of the table rows of every tree table in the view.
     *
     * @param view     the view to collapse all within
     */
    public static void collapseAllTables(GenericTreeTableView view) {
        if (view == null) {
            return;
        }

        // With no tables there is nothing to collapse.
        if (!CollectionUtils.isNotEmpty(view.treeTables)) {
            return;
        }

        for (TablePanel tablePanel : view.treeTables) {
            tablePanel
                    .getTable3()
                    .collapseAll();
        }
    }


    /**
     * Switch the percentage columns of all tables in the view between string and numeric display.
     *
     * @param view              the view to apply columns to
     * @param stringPercentages true to show percentage columns as strings
     */
    public static void applyHierarchyFlag(GenericTreeTableView view, boolean stringPercentages) {
        if (view == null) {
            return;
        }

        for (TablePanel table : view.treeTables) {
            final FilterableTreeTable treeTable = table.getTable3();

            final ExpandableTableModel expandableTableModel = treeTable.getTreeModel();
            // Only configurable models have the percentage switch; other models are left as they
            // are.
            if (!(expandableTableModel instanceof ConfigurableTableModel)) {
                continue;
            }

            final ConfigurableTableModel model = (ConfigurableTableModel) expandableTableModel;
            // The flag must be set before the structure change, because getColumnClass reads it
            // when the table asks for the column classes again.
            model.setStringPercent(stringPercentages);
            model.fireTableStructureChanged();

            // Updates the table header as well
            treeTable.getTableHeader().resizeAndRepaint();

            // Force a re-computation of the column widths
            JTableUtils.installAutoResize(treeTable);
        }
    }


    /**
     * Determine if the specified button list contains the expand and collapse all buttons.
     *
     * @param buttonsConfig the button config to parse for expand all and collapse all buttons
     * @return true if block configures any combination of the expand / collapse all buttons
     */
    public static boolean hasExpandCollapseButton(TreeTableSpec buttonsConfig) {
        // Either button is enough; the first match ends the scan.
        for (ButtonType buttonType : buttonsConfig.getButtonBar().getTypesList()) {
            if (buttonType == ButtonType.COLLAPSE_ALL_BUTTON_TYPE) {
                return true;
            } else if (buttonType == ButtonType.EXPAND_ALL_BUTTON_TYPE) {
                return true;
            }
        }

        return false;
    }


    /**
     * Maps icons to state flags.
     *
     * @param messageType the type to return an icon for
     * @return the mapped icon
     */
    public static Icons mapMessageIcon(MessageType messageType) {
        if (messageType == MessageType.INFO_TYPE) {
            return Icons.CHECKMARK_GREEN;
        } else if (messageType == MessageType.WARNING_TYPE) {
            return Icons.WARNING;
        } else if (messageType == MessageType.ERROR_TYPE) {
            return Icons.ERROR;
        }

        // Any other type, NO_TYPE included, gets the placeholder icon.
        return Icons.DUMMY;
    }



    /**
     * Build the cell label for a row and column in the specified table.  The returned label is specially configured
     * to look like a cell within a data table.
     *
     * @param tablePanel  the panel holding the tree table, may be null
     * @param model    the model supporting the table
     * @param table    the table to generate the cell for
     * @param value    the actual value to display
     * @param selected true if the content is selected, false otherwise
     * @param hasFocus true if this cell holds the current focus
     * @param row      the row to generate the cell for
     * @param col      the column to generate the cell for
     * @return the cell label
     */
    public static Component buildCellLabel(TablePanel tablePanel,
                                           ConfigurableTableModel model,
                                           JTable table,
                                           Object value,
                                           boolean selected,
                                           boolean hasFocus,
                                           int row,
                                           int col) {
        /** ----------------------------------------------------------------------------------------------------
         *  Determine the row and column coordinates based upon the type of table used (sorted or not sorted).
         */
        final FilterableTreeTable treeTable = tablePanel != null ? tablePanel.getTable3() : null;
        // The view row is mapped through sorting to the model row, then through any wrapping
        // models to the row in the configurable model. Without a panel the given row and column
        // are used as they are.
        final int sortedRowIndexColumnInGrid = treeTable != null ? treeTable.convertRowIndexToModel(row) : row;
        final int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), sortedRowIndexColumnInGrid);
        final int modelColumn = treeTable != null ? treeTable.convertColumnIndexToModel(col) : col;

        // Retrieve the row item containing the cell information
        final TreeTableRow treeTableRow = (TreeTableRow) model.getTypedRow(actualRow);
        // The cell is prepared before any of the per-cell lookups below.
        treeTableRow.prepareCell(modelColumn);

        /** ----------------------------------------------------------------------------------------------------
         * Build the rendered cell label
         */
        JLabel label = new JLabel((String) value);

        /** ----------------------------------------------------------------------------------------
         * Get the units label for the cell if one was set.
         */

        final CellConfig cellConfig = treeTableRow.getCell(modelColumn);
        // Units are appended after one space only when set, visible and non-empty, so "12" with
        // "ms" shows "12 ms".
        if( cellConfig.hasUnits() && cellConfig.getUnitsVisible() && ! cellConfig.getUnits().isEmpty()) {
            label.setText(label.getText() + " " + cellConfig.getUnits());
        }

        /** ----------------------------------------------------------------------------------------
         * In the first column show the icon of the row's object, if there is one.
         */
        final SelectableObject selectableObject = tablePanel != null ? tablePanel.getObjectAt((actualRow)) : null;
        // The row object's icon only goes in model column 0.
        if (selectableObject != null && modelColumn == 0) {
            label.setIcon(tablePanel.getIcon3(selectableObject));
        }

        /** ----------------------------------------------------------------------------------------
         * Apply foreground and background colors if they were set for this cell and it is not selected.
         */
        if (!selected) {
            // Only positive colour values are applied; 0 and negatives leave the label's default.
            // Selected cells keep the table's selection colours.
            if (treeTableRow.getForegroundColor(modelColumn) > 0) {
                label.setForeground(new Color(treeTableRow.getForegroundColor(modelColumn)));
            }

            if (treeTableRow.getBackgroundColor(modelColumn) > 0) {
                label.setBackground(new Color(treeTableRow.getBackgroundColor(modelColumn)));
                label.setOpaque(true);
            }
        }

        /** ----------------------------------------------------------------------------------------
         * Was there any state applied to the cell?
         */
        if (treeTableRow.getCellType(modelColumn) != MessageType.NO_TYPE) {
            // Set after the object icon, so a message icon replaces it in column 0.
            label.setIcon(mapMessageIcon(treeTableRow.getCellType(modelColumn)).getIcon());
        }

        /** ----------------------------------------------------------------------------------------------------
         * Use the column's configured alignment, otherwise align the label by its value.
         */
        final ColumnAlignment defaultAlignment = model.getAlignment(modelColumn);
        if (defaultAlignment == ColumnAlignment.RIGHT_ALIGNMENT_TYPE) {
            label.setHorizontalAlignment(SwingConstants.RIGHT);
        } else if (defaultAlignment == ColumnAlignment.CENTER_ALIGNMENT_TYPE) {
            label.setHorizontalAlignment(SwingConstants.CENTER);
        }
        else {
            // Left or any other alignment falls back to alignment by value.
            JTableUtils.alignLabelByValue(label,value);
        }

        return label;
    }
}

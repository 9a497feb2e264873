/*
 * Stand-in for the vendor's column chooser header menu customizer: a small working replacement on
 * Swing, written from the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Adds a check item for each column of the table model, to show or hide it, and an item that
 * brings back the default columns. The last shown column cannot be hidden, fixed columns cannot be
 * shown or hidden, and hidden columns are left out of the menu. The items take the display names
 * when they are set, and the names of the model's columns otherwise.
 */
public class TableColumnChooserPopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {
    private int[] fixedColumns = new int[0];
    private int[] hiddenColumns = new int[0];
    private String[] displayColumnNames;

    /**
     * @return the text of the menu items under the key
     */
    protected String getResourceString(String key) {
        return GridResource.getString(key);
    }
    /**
     * @return the model columns whose items cannot be changed
     */
    public int[] getFixedColumns() {
        return fixedColumns.clone();
    }

    public void setFixedColumns(int[] columns) {
        fixedColumns = columns == null ? new int[0] : columns.clone();
    }

    /**
     * @return the model columns left out of the menu
     */
    public int[] getHiddenColumns() {
        return hiddenColumns.clone();
    }

    public void setHiddenColumns(int[] columns) {
        hiddenColumns = columns == null ? new int[0] : columns.clone();
    }

    /**
     * @return the names of the items by model column, or null to use the model's column names
     */
    public String[] getDisplayColumnNames() {
        return displayColumnNames == null ? null : displayColumnNames.clone();
    }

    public void setDisplayColumnNames(String[] names) {
        displayColumnNames = names == null ? null : names.clone();
    }

    private static boolean contains(int[] columns, int column) {
        for (int c : columns) {
            if (c == column) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column) {
        JTable table = header.getTable();
        if (table == null) {
            return;
        }
        if (popup.getComponentCount() > 0) {
            popup.addSeparator();
        }
        TableModel model = table.getModel();
        String[] names = getDisplayColumnNames();
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (contains(hiddenColumns, i)) {
                continue;
            }
            final int modelIndex = i;
            boolean visible = TableColumnChooser.isVisibleColumn(table, i);
            String name = names != null && i < names.length && names[i] != null ? names[i] : model.getColumnName(i);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, visible);
            item.setEnabled(!contains(fixedColumns, i) && (!visible || table.getColumnCount() > 1));
            item.addActionListener(e -> {
                if (item.isSelected()) {
                    TableColumnChooser.showColumn(table, modelIndex, -1);
                } else {
                    TableColumnChooser.hideColumn(table, modelIndex);
                }
            });
            popup.add(item);
        }
        popup.addSeparator();
        JMenuItem reset = new JMenuItem(getResourceString("TableColumnChooser.resetColumns"));
        reset.addActionListener(e -> TableColumnChooser.resetColumnsToDefault(table));
        popup.add(reset);
    }
}

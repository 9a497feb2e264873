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
 * brings back the default columns. The last shown column cannot be hidden.
 */
public class TableColumnChooserPopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {

    /**
     * @return the text of the menu items under the key
     */
    protected String getResourceString(String key) {
        return GridResource.getString(key);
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
        for (int i = 0; i < model.getColumnCount(); i++) {
            final int modelIndex = i;
            boolean visible = TableColumnChooser.isVisibleColumn(table, i);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(model.getColumnName(i), visible);
            item.setEnabled(!visible || table.getColumnCount() > 1);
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

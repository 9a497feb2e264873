/*
 * Stand-in for the vendor's table scroll pane: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

/**
 * A scroll pane around a main table, with optional row header and row footer tables that scroll
 * with it. Each table holds the pane in its "TableScrollPane.Parent" client property.
 */
public class TableScrollPane extends JScrollPane {
    private final JTable mainTable;
    private JTable rowHeaderTable;
    private JTable rowFooterTable;

    public TableScrollPane(JTable mainTable) {
        super(mainTable);
        this.mainTable = mainTable;
        mainTable.putClientProperty("TableScrollPane.Parent", this);
    }

    public JTable getMainTable() {
        return mainTable;
    }

    public JTable getRowHeaderTable() {
        return rowHeaderTable;
    }

    public void setRowHeaderTable(JTable table) {
        rowHeaderTable = table;
        if (table != null) {
            table.putClientProperty("TableScrollPane.Parent", this);
            table.setSelectionModel(mainTable.getSelectionModel());
            setRowHeaderView(table);
            setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, table.getTableHeader());
        } else {
            setRowHeaderView(null);
        }
    }

    public JTable getRowFooterTable() {
        return rowFooterTable;
    }

    public void setRowFooterTable(JTable table) {
        rowFooterTable = table;
        if (table != null) {
            table.putClientProperty("TableScrollPane.Parent", this);
            table.setSelectionModel(mainTable.getSelectionModel());
        }
    }
}

/*
 * Stand-in for the vendor's categorized table: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A styled table that also knows the color to draw disabled (read-only) cells in.
 */
public class CategorizedTable extends CellStyleTable {
    private Color disabledForeground;

    public CategorizedTable() {
        super();
    }

    public CategorizedTable(TableModel model) {
        super(model);
    }

    public CategorizedTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public CategorizedTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
    }

    public CategorizedTable(int rows, int columns) {
        super(rows, columns);
    }

    public CategorizedTable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public Color getDisabledForeground() {
        if (disabledForeground != null) {
            return disabledForeground;
        }
        Color color = UIManager.getColor("Label.disabledForeground");
        return color != null ? color : Color.GRAY;
    }

    public void setDisabledForeground(Color color) {
        disabledForeground = color;
        repaint();
    }
}

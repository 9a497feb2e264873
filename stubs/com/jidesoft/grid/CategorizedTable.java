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
    private Color marginBackground;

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

    public CategorizedTable(java.util.Vector<? extends java.util.Vector> data, java.util.Vector<?> columnNames) {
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

    /**
     * @return the color of the margin at the left of the category and property rows
     */
    public Color getMarginBackground() {
        if (marginBackground != null) {
            return marginBackground;
        }
        Color color = UIManager.getColor("Table.gridColor");
        return color != null ? color : new Color(0xE0E0E0);
    }

    public void setMarginBackground(Color color) {
        marginBackground = color;
        repaint();
    }
}

/*
 * Stand-in for the vendor's cell style table: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table that styles its cells: a table style provider (such as row stripes) and a cell style
 * provider give the style of each cell, the latter winning, and the style is put on the renderer
 * component after the renderer has made it.
 */
public class CellStyleTable extends CellSpanTable {
    private TableStyleProvider tableStyleProvider;
    private TableStyleProvider cellStyleProvider;

    public CellStyleTable() {
        super();
    }

    public CellStyleTable(TableModel model) {
        super(model);
    }

    public CellStyleTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public CellStyleTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
    }

    public CellStyleTable(int rows, int columns) {
        super(rows, columns);
    }

    public CellStyleTable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public CellStyleTable(java.util.Vector<? extends java.util.Vector> data, java.util.Vector<?> columnNames) {
        super(data, columnNames);
    }

    public TableStyleProvider getTableStyleProvider() {
        return tableStyleProvider;
    }

    public void setTableStyleProvider(TableStyleProvider provider) {
        tableStyleProvider = provider;
        repaint();
    }

    public TableStyleProvider getCellStyleProvider() {
        return cellStyleProvider;
    }

    public void setCellStyleProvider(TableStyleProvider provider) {
        cellStyleProvider = provider;
        repaint();
    }

    /**
     * @return the style of the cell at the view row and column, or null
     */
    public CellStyle getCellStyleAt(int row, int column) {
        CellStyle base = tableStyleProvider == null ? null : tableStyleProvider.getCellStyleAt(this, row, column);
        CellStyle own = cellStyleProvider == null ? null : cellStyleProvider.getCellStyleAt(this, row, column);
        if (base == null || own == null) {
            return own != null ? own : base;
        }
        CellStyle merged = new CellStyle();
        merged.setBackground(own.getBackground() != null ? own.getBackground() : base.getBackground());
        merged.setForeground(own.getForeground() != null ? own.getForeground() : base.getForeground());
        merged.setFont(own.getFont() != null ? own.getFont() : base.getFont());
        merged.setFontStyle(own.getFontStyle() != -1 ? own.getFontStyle() : base.getFontStyle());
        merged.setIcon(own.getIcon() != null ? own.getIcon() : base.getIcon());
        merged.setText(own.getText() != null ? own.getText() : base.getText());
        merged.setToolTipText(own.getToolTipText() != null ? own.getToolTipText() : base.getToolTipText());
        merged.setBorder(own.getBorder() != null ? own.getBorder() : base.getBorder());
        merged.setHorizontalAlignment(own.getHorizontalAlignment() != -1 ? own.getHorizontalAlignment() : base.getHorizontalAlignment());
        merged.setVerticalAlignment(own.getVerticalAlignment() != -1 ? own.getVerticalAlignment() : base.getVerticalAlignment());
        return merged;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        customizeRendererComponent(row, column, component, getCellStyleAt(row, column));
        return component;
    }

    /**
     * Puts the style on the renderer component. The background is left alone on selected cells.
     */
    protected void customizeRendererComponent(int row, int column, Component component, CellStyle style) {
        if (style == null || component == null) {
            return;
        }
        if (style.getBackground() != null && !isCellSelected(row, column)) {
            component.setBackground(style.getBackground());
            if (component instanceof JComponent) {
                ((JComponent) component).setOpaque(true);
            }
        }
        if (style.getForeground() != null && !isCellSelected(row, column)) {
            component.setForeground(style.getForeground());
        }
        if (style.getFont() != null) {
            component.setFont(style.getFont());
        } else if (style.getFontStyle() != -1 && component.getFont() != null) {
            component.setFont(component.getFont().deriveFont(style.getFontStyle()));
        }
        if (component instanceof JComponent) {
            JComponent c = (JComponent) component;
            if (style.getBorder() != null) {
                c.setBorder(style.getBorder());
            }
            if (style.getToolTipText() != null) {
                c.setToolTipText(style.getToolTipText());
            }
        }
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            if (style.getIcon() != null) {
                label.setIcon(style.getIcon());
            }
            if (style.getText() != null) {
                label.setText(style.getText());
            }
            if (style.getHorizontalAlignment() != -1) {
                label.setHorizontalAlignment(style.getHorizontalAlignment());
            }
            if (style.getVerticalAlignment() != -1) {
                label.setVerticalAlignment(style.getVerticalAlignment());
            }
        }
    }
}

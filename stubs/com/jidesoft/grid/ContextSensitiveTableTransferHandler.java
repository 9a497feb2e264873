/*
 * Stand-in for the vendor's table transfer handler: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.utils.BasicTransferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Copies the selected cells of a table as tab-separated text (and as an html table), with each
 * value shown as the renderer of its cell shows it when that is a label. When it accepts imports,
 * tab-separated text pasted on the table goes into the editable cells from the lead cell on.
 */
public class ContextSensitiveTableTransferHandler extends TransferHandler {
    private boolean acceptImport;

    public boolean isAcceptImport() {
        return acceptImport;
    }

    /**
     * @param accept true to paste text into the table
     */
    public void setAcceptImport(boolean accept) {
        acceptImport = accept;
    }

    @Override
    public boolean canImport(TransferSupport support) {
        return acceptImport && support.getComponent() instanceof JTable
                && support.isDataFlavorSupported(DataFlavor.stringFlavor);
    }

    /**
     * Puts the lines and tab-separated fields of the text into the cells from the lead cell right
     * and down; cells that cannot be edited, or whose class the text does not convert to, are left
     * alone.
     */
    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        JTable table = (JTable) support.getComponent();
        String text;
        try {
            text = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException | IOException e) {
            return false;
        }
        int startRow = Math.max(0, table.getSelectionModel().getLeadSelectionIndex());
        int startColumn = Math.max(0, table.getColumnModel().getSelectionModel().getLeadSelectionIndex());
        boolean changed = false;
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
            String[] fields = lines[i].split("\t", -1);
            for (int j = 0; j < fields.length && startColumn + j < table.getColumnCount(); j++) {
                int row = startRow + i;
                int column = startColumn + j;
                if (!table.isCellEditable(row, column)) {
                    continue;
                }
                Class<?> type = table.getColumnClass(column);
                Object value = type == String.class || type == Object.class ? fields[j]
                        : ObjectConverterManager.fromString(fields[j], type);
                if (value != null || fields[j].isEmpty()) {
                    table.setValueAt(value, row, column);
                    changed = true;
                }
            }
        }
        return changed;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        if (!(c instanceof JTable)) {
            return null;
        }
        JTable table = (JTable) c;
        int[] rows = table.getSelectedRows();
        int[] columns = table.getColumnSelectionAllowed() || table.getCellSelectionEnabled() && !table.getRowSelectionAllowed()
                ? table.getSelectedColumns() : allColumns(table);
        if (rows.length == 0 || columns.length == 0) {
            return null;
        }
        StringBuilder plain = new StringBuilder();
        StringBuilder html = new StringBuilder("<html><body><table>\n");
        for (int row : rows) {
            html.append("<tr>");
            for (int i = 0; i < columns.length; i++) {
                String text = convertElementToString(table, row, columns[i], table.getValueAt(row, columns[i]));
                if (i > 0) {
                    plain.append('\t');
                }
                plain.append(text);
                html.append("<td>").append(text.replace("&", "&amp;").replace("<", "&lt;")).append("</td>");
            }
            plain.append('\n');
            html.append("</tr>\n");
        }
        html.append("</table></body></html>");
        return new BasicTransferable(plain.toString(), html.toString());
    }

    private static int[] allColumns(JTable table) {
        int[] columns = new int[table.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = i;
        }
        return columns;
    }

    /**
     * @return the text of a cell: what its label renderer shows, or the value's text
     */
    protected String convertElementToString(JTable table, int row, int column, Object value) {
        java.awt.Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
        if (c instanceof javax.swing.JLabel) {
            String text = ((javax.swing.JLabel) c).getText();
            if (text != null && !text.startsWith("<html>")) {
                return text;
            }
        }
        return value == null ? "" : value.toString();
    }
}

/*
 * Stand-in for the vendor's table transfer handler: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.utils.BasicTransferable;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Copies the selected cells of a table as tab-separated text (and as an html table), with each
 * value shown as the renderer of its cell shows it when that is a label.
 */
public class ContextSensitiveTableTransferHandler extends TransferHandler {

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

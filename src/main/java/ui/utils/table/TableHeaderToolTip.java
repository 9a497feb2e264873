package ui.utils.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.utils.StringUtils2;

/**
 * A tool tip implementation that given TableColumn and respective tool tip 
 * will return the tool tip for that table. The main goal is to ensure that 
 * when table column model (TableColumnModel) is replaced, the tool tip
 * is still available.
 * 
 * This class is not installing itself. Setting it up is therefore a two-step
 * setup:
 * 
 * (1) install this listener manually:
 * 
 *  <pre>
 *  
 *  TableHeaderToolTip headerTooltip = new TableHeaderToolTip();
 *  table.getTableHeader().addMouseMotionListener( headerTooltip );
 *  </pre>
 *  
 * (2) Set the tool tips using the method setToolTip(column, string).
 */
public class TableHeaderToolTip extends MouseMotionAdapter {
    /**
     * Column under the mouse at the last move.
     */
    private TableColumn lastColumn;

    /**
     * Maps TableColumns to ToolTips.
     */
    private HashMap<TableColumn, String> columnTips = new HashMap(8);

    /**
     * Maps column header values to tool tips. Used when no tool tip is
     * found for the column instance itself.
     */
    private HashMap<Object, String> headerTips = new HashMap(8);

    
    public void mouseMoved(MouseEvent evt) {
        TableColumn col = null;
        JTableHeader header = (JTableHeader) evt.getSource();
        TableColumnModel colModel = header.getTable().getColumnModel();
        // Outside every column the index is -1, col stays null, and the null-key lookups below
        // yield any tip stored for null.
        int index = colModel.getColumnIndexAtX(evt.getX());

        if (index != -1) {
            col = colModel.getColumn(index);
        }

        // The tip is set only when the column under the mouse changes, not on every move.
        if (col != lastColumn) {
            String tip = columnTips.get(col);

            // The header-value fallback lets a tip survive a replaced column model, since the new
            // column instances carry the same header values.
            if (tip == null && col != null && col.getHeaderValue() != null) {
                // If there is no tip, and column is not null,
                // check if tip is present for column's header value.
                tip = headerTips.get(col.getHeaderValue());
            }

            header.setToolTipText(tip);
            lastColumn = col;
        }
    }

    /**
     * Sets new tooltips. Note that tooltip could be associated with column (instance of TableColumn)
     *
     * @param column Column tool tip is associated with. If this column
     *               does not contain header value, tool tip is stored for
     *               column instance only.
     * @param text   New tip for the column.
     */
    public void setToolTip(TableColumn column, String text) {
        // A null text clears both the instance entry and the header-value entry.
        if (text == null) {
            columnTips.remove(column);

            if (column != null && column.getHeaderValue() != null) {
                headerTips.remove(column.getHeaderValue());
            }
        } else {
            // HashMap accepts a null column as a key.
            columnTips.put(column, text);

            if (column != null && column.getHeaderValue() != null) {
                // an empty string header value is not stored
                if (column.getHeaderValue() instanceof String && !StringUtils2.isNotBlank(column.getHeaderValue())) {
                    return;
                }

                headerTips.put(column.getHeaderValue(), text);
            }
        }
    }
}

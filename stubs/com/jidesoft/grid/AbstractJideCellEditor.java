/*
 * Stand-in for the vendor's base cell editor: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A table cell editor that starts on the given number of mouse clicks (the table's count when it
 * sets one) and can stop editing by itself as soon as a value is chosen.
 */
public abstract class AbstractJideCellEditor extends AbstractCellEditor implements TableCellEditor {
    private int clickCountToStart = 2;
    private boolean autoStopCellEditing = true;

    public int getClickCountToStart() {
        return clickCountToStart;
    }

    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    public boolean isAutoStopCellEditing() {
        return autoStopCellEditing;
    }

    /**
     * @param autoStop true to stop editing as soon as a value is chosen
     */
    public void setAutoStopCellEditing(boolean autoStop) {
        autoStopCellEditing = autoStop;
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent) {
            int count = clickCountToStart;
            if (e.getSource() instanceof JideTable && ((JideTable) e.getSource()).getClickCountToStart() > 0) {
                count = ((JideTable) e.getSource()).getClickCountToStart();
            }
            return ((MouseEvent) e).getClickCount() >= count;
        }
        return true;
    }

    /**
     * Stops editing when the editor stops by itself.
     */
    protected void autoStop() {
        if (autoStopCellEditing) {
            stopCellEditing();
        }
    }
}

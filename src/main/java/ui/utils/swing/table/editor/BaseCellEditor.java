package ui.utils.swing.table.editor;

import java.util.EventObject;
import java.util.Vector;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Shared base for components that act as both editor and renderer. row and column hold the cell
 * from the most recent editor call.
 */
public abstract class BaseCellEditor implements TableCellEditor, TableCellRenderer {

    protected transient Vector<CellEditorListener> listeners = new Vector<>();

    protected int row;
    protected int column;

    public boolean isCellEditable (EventObject anEvent    ) { return true; }

    public boolean shouldSelectCell(EventObject anEvent) { return true; }

    public boolean stopCellEditing() {
        ChangeEvent changeEvent = new ChangeEvent(this);
        boolean stopped = true;

        // Walks backwards so a listener that removes itself during the callback does not shift
        // entries still to be visited. Exceptions from a listener are caught, and the result is
        // false if any listener threw.
        for(int i=listeners.size()-1; i>=0; i--) {
            try {
                listeners.elementAt(i).editingStopped(changeEvent);
            } catch (Exception ex) { stopped = false; }
        }

        return stopped;
    }

    public void cancelCellEditing() {
        ChangeEvent changeEvent = new ChangeEvent(this);

        // Unlike stopCellEditing(), an exception from a listener here ends the loop and
        // propagates.
        for(int i=listeners.size()-1; i>=0; i--) {
            listeners.elementAt(i).editingCanceled(changeEvent);
        }

    }

    ///////////////////////
    // CellEditor        //
    ///////////////////////

    public void addCellEditorListener(CellEditorListener l) { listeners.addElement(l); }
    public void removeCellEditorListener(CellEditorListener l) { listeners.removeElement(l); }

}

package ui.utils.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Keeps a table's header alignment and column layout up to date: when the model's columns change,
 * or the table gets another model, the header labels are aligned again and the columns laid out
 * again. The table is held weakly.
 */
public class TableListenerInstaller implements TableModelListener, PropertyChangeListener {

    private final WeakReference<JTable> tableRef;

    public TableListenerInstaller(JTable table) {
        tableRef = new WeakReference<JTable>(table);
        table.addPropertyChangeListener("model", this);
        if (table.getModel() != null) {
            table.getModel().addTableModelListener(this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getOldValue() instanceof TableModel) {
            ((TableModel) evt.getOldValue()).removeTableModelListener(this);
        }
        if (evt.getNewValue() instanceof TableModel) {
            ((TableModel) evt.getNewValue()).addTableModelListener(this);
        }
        update();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            update();
        }
    }

    private void update() {
        JTable table = tableRef.get();
        if (table != null) {
            JTableUtils.installHeaderLabelAlignment(table);
            JTableUtils.refreshTableLayout(table);
        }
    }
}

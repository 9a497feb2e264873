/*
 * Table row that binds one SelectableObject to a PropertyTreeModel, with the object's name in the
 * first column and its properties in the other columns. Cell reads, edit checks and writes all
 * look up the column's descriptor through the owning model and hand the work to PropertyValues.
 * When the row's model is not a PropertyTreeModel, the row yields no values and ignores writes.
 * Exceptions from a write are shown to the user in an error dialog and are not passed on.
 */
package ui.views.design.tree;

import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.dlg.design.OpenDesignMessageDialog;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.table.RowTableModel;
import ui.utils.table.TableRow;
import ui.views.messages.MessageCollector;
import ui.views.messages2.MessageSeverity;

public class PropertyNode extends TableRow {
    private final SelectableObject data;

    /** Represents one line of the table that makes up for the first column displaying
     * the name of the thing. Associates the remaining columns with the actual model.
     */
    public PropertyNode(RowTableModel model, SelectableObject item) {
        super(model);
        data = item;
    }

    @Override
    public String getLabel(boolean wantCounter) {
        return data != null ? data.getName() : null;
    }

    @Override
    public SelectableObject getDetail() {
        return data;
    }

    ColumnProvider getColumnProvider() {
        // Null when the row belongs to some other RowTableModel; the methods below then act as if
        // there are no columns.
        return model instanceof PropertyTreeModel ? (PropertyTreeModel) model : null;
    }

    @Override
    public boolean isCellEditable(int colIdx) {
        // Not editable while a task is running, without a column provider, or for NoneObject or
        // non-CoreObject details; otherwise PropertyValues decides column by column.
        return AppEnvironment.isTaskRunning() || getColumnProvider() == null
            || getDetail() instanceof NoneObject || !(getDetail() instanceof CoreObject)
            ? false : PropertyValues.isEditable(getColumnProvider().getColumnDescriptor(colIdx), (CoreObject) getDetail());
    }

    @Override
    public Object getCellValue(int columnIdx) {
        if (getColumnProvider() != null) {
            ColumnDescriptor column = getColumnProvider().getColumnDescriptor(columnIdx);
            if (column != null) {
                // The column named exactly "name" returns the row itself, not a property value.
                if (column.getName().equals("name")) {
                    return this;
                } else {
                    return PropertyValues.getValue(column, (CoreObject) data);
                }
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int columnIdx) {
        if (getColumnProvider() == null)
            return;
        final ColumnDescriptor column = getColumnProvider().getColumnDescriptor(columnIdx);
        if (column == null)
            return;
        // The current value is read first so applyValue can skip writes that change nothing.
        Object oldValue = getValueAt(columnIdx);
        try {
            PropertyValues.applyValue(aValue, oldValue, (CoreObject) data, column);
        } catch (Exception e) {
            // Give the user some feedback.
            String msg = e.getMessage();
            MessageCollector msgs = new MessageCollector(true);
            msgs.addMessage(msg, MessageSeverity.error);
            OpenDesignMessageDialog dlg = new OpenDesignMessageDialog(null, GuiActions.getCommandContainer(),
            		"SHOW_CW_MSG_DIALOG_PACKAGER", msgs) {

                @Override
                protected void initCore() {
                    title = "Error occurred while setting the property '" + column.getName() + "' on '" +
                            data.getName() + "'. Change is ignored.";
                }
            };
            dlg.hideDontShowAgain();
            // Shown later on the Swing event thread, so the dialog opens after the current edit
            // handling has returned.
            SwingUtilities.invokeLater(() -> dlg.showCentered());
        }
    }
}

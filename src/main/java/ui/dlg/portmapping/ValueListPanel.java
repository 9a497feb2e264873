/*
 * Shows a one-column editable table of string values that the user can add to, remove from and
 * reorder. setValues loads a list, and getValueStrings or getValues read the rows back in model
 * order. Every model change, and focus leaving the panel, calls refreshValueControls on the
 * EditParameterDialog given at construction. The row-swap actions detach that listener while they
 * write, so the dialog is refreshed once per swap. setControlsEnabled toggles the buttons and the
 * table, and shows a hint overlay with an add button when the table is empty.
 */
package ui.dlg.portmapping;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import ui.data.common.filter.StringList;
import ui.dlg.businterface.EditParameterDialog;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.table.JTableUtils;

/**
 * Panel that contains a list of values.
 * <p>
 * Values can be added, edited, removed or moved in the up/down
 * direction.
 * </p>
 */
public class ValueListPanel extends ManagedTablePanel
{
    /**
     * Creates a new ValueListPanel instance.
     */
    public ValueListPanel(EditParameterDialog listener, String headerName, Resource2 managedResource, int width, int height)
    {
        super(headerName, managedResource);
        this.changeListener = listener;

        // init creates valueModel, so it must run before the listener is attached to it.
        init();
        
        modelListener = new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                changeListener.refreshValueControls();
            }
        };
        
        valueModel.addTableModelListener(modelListener);
        
        setPreferredSize(new Dimension(width, height));                
    }

    public ValueTableModel getValueModel()
    {
        // The table's model may be a wrapper, so the underlying ValueTableModel is looked up
        // through TableModelWrapperUtils.
        TableModel actualModel = TableModelWrapperUtils.getActualTableModel(getTable().getModel(), ValueTableModel.class);
        return (ValueTableModel) actualModel;
    }

    @Override
    protected boolean hasAddAction()
    {
        return true;
    }

    @Override
    protected void onAdd()
    {
        Object[] values = new Object[] {"value"};
        getValueModel().addRow(values);

        // The new row is the last model row. Editing starts there, so the "value" placeholder can
        // be typed over at once.
        int newRowIndex = getValueModel().getRowCount() - 1;
        getTable().grabFocus();
        getTable().editCellAt(newRowIndex, 0);
        changeListener.refreshValueControls();
    }

    public void setControlsEnabled(boolean enabled)
    {
        // Enabling turns on only the add button, the table and the overlay. The remove and move
        // buttons keep their state unless the table is empty, in which case they are forced off
        // because there is no row to act on.
        getOverlayPane().setEnabled(enabled);
        getAddButton().setEnabled(enabled);
        getTable().setEnabled(enabled);

        if (!enabled)
        {
            getRemoveButton().setEnabled(enabled);
            getMoveUpButton().setEnabled(enabled);
            getMoveDownButton().setEnabled(enabled);

            if (getTable().getRowCount() == 0)
            {
                OverlayPanel overlayPanel = (OverlayPanel) getOverlayPane();
                // A disabled, empty table shows a hint whose add button is itself disabled.
                overlayPanel.showComponent(createEmptyHintPanel());
            }
        }
        else
        {
            if (getTable().getRowCount() == 0)
            {
                OverlayPanel overlayPanel = (OverlayPanel) getOverlayPane();
                // An enabled, empty table shows a hint whose add button calls onAdd directly.
                overlayPanel.showComponent(createEnabledHintPanel());

                getRemoveButton().setEnabled(false);
                getMoveUpButton().setEnabled(false);
                getMoveDownButton().setEnabled(false);
            }
        }
    }

    /**
     * Creates a panel with informational text when the panel is empty.
     */
    private JPanel createEmptyHintPanel()
    {
        JPanel panel = OverlayPanel.createEmptyPanel();
        panel.add(OverlayPanel.createTextLabel("Press the "));
        ResourceJideButton addButton = new ResourceJideButton(Icons.ADD.getIcon(),
                getAddActionName(),
                getAddDescription());
        addButton.setEnabled(false);
        panel.add(addButton);
        panel.add(OverlayPanel.createTextLabel(" button to add a value"));

        return panel;
    }

    private JPanel createEnabledHintPanel()
    {
        JPanel panel = OverlayPanel.createEmptyPanel();
        panel.add(OverlayPanel.createTextLabel("Press the "));
        ResourceJideButton addButton = new ResourceJideButton(Icons.ADD.getIcon(),
                getAddActionName(),
                getAddDescription());
        addButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ev)
            {
                onAdd();
            }
        });
        panel.add(addButton);
        panel.add(OverlayPanel.createTextLabel(" button to add a value"));

        return panel;
    }

    @Override
    protected void onRemove()
    {
        int[] selectedRows = getTable().getSelectedRows();

        if (selectedRows == null || selectedRows.length == 0)
        {
            return;
        }

        // Rows are removed from the highest selected index down, so earlier removals do not shift
        // rows still to be removed. With rows 0 and 2 selected, removing row 0 first would move
        // the old row 2 to index 1, and the wrong row would go. Each view row is mapped to its
        // model row first.
        for (int i=selectedRows.length - 1; i >= 0; --i)
        {
            int row = selectedRows[i];
            int actualRow = TableModelWrapperUtils.getActualRowAt(getTable().getModel(), row);
            getValueModel().removeRow(actualRow);
        }        
        // If any rows remain, the first one is selected.
        if (getValueModel().getRowCount() != 0)
        {
            getTable().selectRow(0);
        }
        changeListener.refreshValueControls();
    }    

    @Override
    protected void onRemove2()
    {
        
    }

    @Override
    protected void onAdd2()
    {
        // Swaps the lead selected row's value with the row above. The <= 0 check rejects both row
        // 0 and no selection (-1).
        int selectedRow = getTable().getSelectionModel().getLeadSelectionIndex();
        if (selectedRow <= 0) return;
        
        // The listener is detached during the two writes, so the dialog is refreshed once, after
        // the swap.
        valueModel.removeTableModelListener(modelListener);
        
        int upperRow = selectedRow - 1;
        
        // Both values are read before writing. With values [a, b] and row 1 selected, the result
        // is [b, a] and row 0 becomes selected.
        Object prototype = valueModel.getValueAt(selectedRow, 0);
        Object swapTarget = valueModel.getValueAt(upperRow, 0);                

        valueModel.setValueAt(swapTarget, selectedRow, 0);
        valueModel.setValueAt(prototype, upperRow, 0);        
        valueModel.addTableModelListener(modelListener);
        
        changeListener.refreshValueControls();
        getTable().selectRow(upperRow);
    }
	
    @Override
    protected void onEdit2()
    {
        // Mirror of onAdd2 that swaps with the row below. It rejects no selection and the last
        // row, which has no row below.
        int selectedRow = getTable().getSelectionModel().getLeadSelectionIndex();
        
        if (selectedRow == getTable().getRowCount() - 1 || selectedRow == -1) return;
        
        // The listener is detached for the same reason as in onAdd2, and reattached before the
        // single refresh.
        valueModel.removeTableModelListener(modelListener);
        
        int lowerRow = selectedRow + 1;
        
        Object prototype = valueModel.getValueAt(selectedRow, 0);
        Object swapTarget = valueModel.getValueAt(lowerRow, 0);
        
        valueModel.setValueAt(swapTarget, selectedRow, 0);
        valueModel.setValueAt(prototype, lowerRow, 0);
        

        valueModel.addTableModelListener(modelListener);
        
        changeListener.refreshValueControls();
        
        getTable().selectRow(lowerRow);
    }   
    
    @Override
    protected void init()
    {
        super.init();

        // Focus leaving the panel refreshes the dialog, in addition to the refresh triggered by
        // model changes.
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                changeListener.refreshValueControls();
            }
        });
        
        final JTable table = (JTable) ((ManagedTablePanel)this).getTable();        
        
        JTableUtils.installHeaderLabelAlignment(table);        
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);        
        
        
        // The model is created here and installed on the table. The constructor attaches its
        // listener to this same instance.
        valueModel = new ValueTableModel();
        table.setModel(valueModel);
    }
    
    public void setValues(ArrayList<String> values)
    {
        // The model is cleared first, so the table ends up holding exactly the given values in
        // list order. A null list throws when the loop iterates it.
        valueModel.clear();
        
        for(String value : values)
        {
            valueModel.addValue(value);
        }
    }
    
    public boolean isEmpty()
    {
        return (getTable().getRowCount() == 0);
    }

    public StringList getValues()
    {
        return PackagerUtils.wrapStrings(getValueStrings());
    }

    public ArrayList<String> getValueStrings()
    {
        ValueTableModel model = getValueModel();
        ArrayList<String> values = new ArrayList<String>(model.getRowCount());
        // Values are read directly from the model's data vector in model order. Because toString
        // is called on each cell, every cell must be non-null.
        Vector<Vector> data = model.getDataVector();

        for (int rowNo = 0; rowNo < model.getRowCount(); ++rowNo)
        {
            Vector<Object> pair = data.elementAt(rowNo);
            String value = pair.elementAt(0).toString();
            values.add(value);
        }

        return values;
    }
    
    private ValueTableModel valueModel;
    private EditParameterDialog changeListener;
    /**
     * Kept in a field so the swap methods can detach and reattach the same listener instance.
     */
    private TableModelListener modelListener;
    
    private class ValueTableModel extends DefaultTableModel
    {
        private ValueTableModel()
        {
            // A single column, "List of values", with no rows at the start.
            super(new String[] { "List of values" }, 0);
        }

        public void clear()
        {
            // Removes row 0 repeatedly, re-reading the count after each removal, until the model
            // is empty.
            int rowCount = getRowCount();
            while(rowCount != 0)
            {
                removeRow(0);
                rowCount = getRowCount();
            }
        }
        
        public void addValue(String value)
        {
            // Each value becomes a one-cell row in column 0, which is the column getValueStrings
            // reads.
            Object[] row = new Object[] { value };
            addRow(row);            
        }
    }
}

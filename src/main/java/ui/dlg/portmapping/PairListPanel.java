/*
 * Shows an editable two-column key/value table that the user can add to, remove from and reorder,
 * with the rows kept in a private DefaultTableModel subclass. setPairs loads a list of pairs, and
 * getPairList or getPairs read the rows back in model order. Every model change, and focus leaving
 * the panel, calls refreshValueControls on the EditParameterDialog given at construction. The
 * row-swapping actions detach that listener while they write, so the dialog is refreshed once per
 * swap. setControlsEnabled toggles the buttons and the table, and shows a hint overlay with an add
 * button when the table is empty.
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
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.table.JTableUtils;

/**
 * Panel that contains a list of pairs.
 * <p>
 * Values can be added, edited, removed or moved in the up/down
 * direction.
 * </p>
 */
public class PairListPanel extends ManagedTablePanel
{
    /**
     * Creates a new PairListPanel instance.
     */
    public PairListPanel(EditParameterDialog listener, Resource2 managedResource, int width, int height)
    {
        super("", managedResource);
        this.changeListener = listener;
        
        // init must run before the listener is attached, because it is init that creates
        // pairModel.
        init();
        
        modelListener = new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                changeListener.refreshValueControls();
            }
        };
        
        pairModel.addTableModelListener(modelListener);
        setPreferredSize(new Dimension(width, height));
    }

    public PairTableModel getPairModel()
    {
        // The table's model may be a wrapper, so the underlying PairTableModel is looked up
        // through TableModelWrapperUtils and row operations act on it directly.
        TableModel actualModel = TableModelWrapperUtils.getActualTableModel(getTable().getModel(), PairTableModel.class);
        return (PairTableModel) actualModel;
    }

    @Override
    protected boolean hasAddAction()
    {
        return true;
    }

    @Override
    protected void onAdd()
    {
        Object[] values = new Object[] { "key", "value" };
        PairTableModel model = getPairModel();        
        model.addRow(values);

        // The new row is the last model row. Editing starts on its key cell, so the user can type
        // over the "key" placeholder straight away.
        int newRowIndex = getPairModel().getRowCount() - 1;
        getTable().grabFocus();
        getTable().editCellAt(newRowIndex, 0);
        changeListener.refreshValueControls();
    }

    @Override
    protected void onRemove()
    {
        int[] selectedRows = getTable().getSelectedRows();

        if (selectedRows == null || selectedRows.length == 0)
        {
            return;
        }

        // Rows are removed from the highest selected index down, so a removal does not shift rows
        // still waiting to be removed. With rows 1 and 3 selected, removing row 1 first would move
        // the old row 3 to index 2, and the wrong row would go. Each view row is mapped to its
        // model row before removal.
        for (int i=selectedRows.length - 1; i >= 0; --i)
        {
            int row = selectedRows[i];
            int actualRow = TableModelWrapperUtils.getActualRowAt(getTable().getModel(), row);
            getPairModel().removeRow(actualRow);
        }        
        // If any rows remain, the first one is selected after the removal.
        if (getPairModel().getRowCount() != 0)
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
        // Swaps the lead selected row with the row above it. The <= 0 check rejects both row 0,
        // which has no row above, and no selection (-1).
        int selectedRow = getTable().getSelectionModel().getLeadSelectionIndex();
        
        if (selectedRow <= 0) return;
        
        // The model listener is detached during the four cell writes, so refreshValueControls runs
        // once after the swap instead of once per cell.
        pairModel.removeTableModelListener(modelListener);
        
        int upperRow = selectedRow - 1;
        
        // Both rows are read before any write, because the writes overwrite them. With row 1 = (a,
        // 1), row 2 = (b, 2) and row 2 selected, row 1 becomes (b, 2) and row 2 becomes (a, 1).
        Object tmpKey = pairModel.getValueAt(selectedRow, 0);
        Object tmpValue = pairModel.getValueAt(selectedRow, 1);
        
        Object protoKey = pairModel.getValueAt(upperRow, 0);
        Object protoValue = pairModel.getValueAt(upperRow, 1);
        
        pairModel.setValueAt(protoKey, selectedRow, 0);
        pairModel.setValueAt(protoValue, selectedRow, 1);
        pairModel.setValueAt(tmpKey, upperRow, 0);
        pairModel.setValueAt(tmpValue, upperRow, 1);
                
        pairModel.addTableModelListener(modelListener);
        
        changeListener.refreshValueControls();
        // The selection follows the moved row to its new position.
        getTable().selectRow(upperRow);
    }
	
    @Override
    protected void onEdit2()
    {
        // Mirror of onAdd2 that swaps the lead selected row with the row below. It rejects no
        // selection and the last row, which has no row below.
        int selectedRow = getTable().getSelectionModel().getLeadSelectionIndex();
        
        if (selectedRow == getTable().getRowCount() - 1 || selectedRow == -1) return;
        
        // The listener is detached for the same reason as in onAdd2, and reattached before the
        // single refresh below.
        pairModel.removeTableModelListener(modelListener);
        
        int lowerRow = selectedRow + 1;
        
        Object tmpKey = pairModel.getValueAt(selectedRow, 0);
        Object tmpValue = pairModel.getValueAt(selectedRow, 1);
        
        Object protoKey = pairModel.getValueAt(lowerRow, 0);
        Object protoValue = pairModel.getValueAt(lowerRow, 1);
        
        pairModel.setValueAt(protoKey, selectedRow, 0);
        pairModel.setValueAt(protoValue, selectedRow, 1);
        pairModel.setValueAt(tmpKey, lowerRow, 0);
        pairModel.setValueAt(tmpValue, lowerRow, 1);

        pairModel.addTableModelListener(modelListener);
        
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
        pairModel = new PairTableModel();
        table.setModel(pairModel);
    }
    
    public void setPairs(ArrayList<Pair2<String, String>> pairs)
    {
        // The model is cleared first, so the table ends up holding exactly the given pairs in list
        // order. A null list throws when the loop iterates it.
        pairModel.clear();
        
        for(Pair2<String, String> pair : pairs)
        {
            pairModel.addPair(pair);
        }        
    }
    
    public boolean isEmpty()
    {
        return (getTable().getRowCount() == 0);
    }

    public StringList getPairs()
    {
        return PackagerUtils.fromPairList(getPairList());
    }

    public ArrayList<Pair2<String, String>> getPairList()
    {
        PairTableModel model = getPairModel();
        ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String,String>>(model.getRowCount());
        // Rows are read directly from the model's data vector in model order. Because toString is
        // called on every key and value cell, each of those cells must be non-null.
        Vector<Vector> data = model.getDataVector();

        for (int rowNo = 0; rowNo < model.getRowCount(); ++rowNo)
        {
            Vector<Object> pair = data.elementAt(rowNo);
            String key = pair.elementAt(0).toString();
            String value = pair.elementAt(1).toString();
            pairs.add(new Pair2<String, String>(key, value));
        }

        return pairs;
    }

    public void setControlsEnabled(boolean enabled)
    {
        // Enabling turns on only the add button, the table and the overlay. The remove and move
        // buttons keep their current state unless the table is empty, in which case they are
        // forced off because there is no row to act on.
        getOverlayPane().setEnabled(enabled);
        getAddButton().setEnabled(enabled);
        getTable().setEnabled(enabled);

        // Disabling turns off every button. An empty table also shows a hint whose add button is
        // disabled.
        if (!enabled)
        {
            getRemoveButton().setEnabled(enabled);
            getMoveUpButton().setEnabled(enabled);
            getMoveDownButton().setEnabled(enabled);

            if (getTable().getRowCount() == 0)
            {
                OverlayPanel overlayPanel = (OverlayPanel) getOverlayPane();
                overlayPanel.showComponent(createEmptyHintPanel());
            }
        }
        else
        {
            // An enabled, empty table shows a hint whose add button calls onAdd directly.
            if (getTable().getRowCount() == 0)
            {
                OverlayPanel overlayPanel = (OverlayPanel) getOverlayPane();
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
        panel.add(OverlayPanel.createTextLabel(" button to add pairs"));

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
        panel.add(OverlayPanel.createTextLabel(" button to add pairs"));

        return panel;
    }
    
    /**
     * The model installed in init. getPairModel reaches the same instance through any wrapper.
     */
    private PairTableModel pairModel;
    private EditParameterDialog changeListener;
    /**
     * Kept in a field so the swap methods can detach and reattach the same listener instance.
     */
    private TableModelListener modelListener;
    
    private class PairTableModel extends DefaultTableModel
    {
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            // Every cell is editable, keys and values alike.
            return true;
        }
        
        private PairTableModel()
        {
            // Two columns, Key and Value, and no rows at the start.
            super(new String[] { "Key", "Value" }, 0);
        }

        public void clear()
        {
            // remove from the end so that every row is removed
            for(int i = getRowCount() - 1; i >= 0; --i)
            {
                removeRow(i);
            }
        }
        
        public void addPair(Pair2<String, String> pair)
        {
            // The key goes into column 0 and the value into column 1, which is the order
            // getPairList reads them back.
            Object[] row = new Object[] { pair.getKey(), pair.getValue() };
            addRow(row);
        }
    }
}

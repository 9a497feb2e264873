/*
 * Tree table of the GIC interrupt ports. Its root row is the PS_GIC_PORTS port, with a PL-PS
 * folder of five nIRQ rows and a PS-PL folder of 27 IRQ rows beneath it. Each entry is wrapped in
 * a PortRow bound to treeModel and recorded in tableRows under its lower-cased name. Only the PORT
 * column can be edited, and only through a wrapped check box. As a model listener, the table tells
 * its state listeners whether the model reports any parameter errors, then repaints.
 */
package ui.data.coregen.clockconfig;

import static ui.data.coregen.clockconfig.MioPeriphConstants.*;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.resources.PAResource;
import ui.utils.swing.filter.CheckBox;
import ui.utils.table.JTableUtils;

public class GicInterruptTable extends ParamTablePanel implements ActionListener, ParamListener {
    

    /**
     * Folder labels; addFolder also uses them, lower-cased, as keys in tableRows.
     */
    private final String psPlPortsLabel = "PS-PL Interrupt Ports";
    private final String plPsPortsLabel = "PL-PS Interrupt Ports";
    
    public GicInterruptTable(HACGCJModel model, boolean showNames) {
        super(model, showNames, PAResource.GICTreeTablePanel_GIC_TREE_TABLE);
        // The table listens to the model before any rows are built, so update reports parameter
        // errors from then on.
        model.addListener(this);
        installSelection();
        
        // createModel sets treeModel, which addPortRow and addFolder pass to every new PortRow.
        createModel();
        refreshRows3();
        ready = false;
        reloadRows();
        
        // cell renderers for the table columns
        JTableUtils.getTableColumnByIndex(table3, DelayColumnModel.DelayColumn.PORT.getIndex()).setCellRenderer(new ButtonCellRenderer(this));
        JTableUtils.getTableColumnByIndex(table3, DelayColumnModel.DelayColumn.ID.getIndex()).setCellRenderer(new SelectedRowRenderer(this));
        JTableUtils.getTableColumnByIndex(table3, DelayColumnModel.DelayColumn.DESC.getIndex()).setCellRenderer(new SelectedRowRenderer(this));
    }
    
    @Override
    protected SortableTable createTable() {
        table3 = new ParamTable(getResource()) {

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                super.getCellEditor(row, column);     // gets the default which we don't really want to return

                // The column index is a position in DelayColumn.columns(), and the row must be a
                // PortRow for the cast below to work.
                DelayColumnModel.DelayColumn col = DelayColumnModel.DelayColumn.columns().get(column);
                Row r = getRowAt(row);
                assert(r instanceof PortRow);
                JComponent c = ((PortRow)r).getCellComponent(column);
                // A PORT cell gets a wrapped button editor only when its component is a CheckBox;
                // every other case returns null.
                switch (col) {
                    case PORT:
                        if (c instanceof CheckBox)
                            return wrapButton((CheckBox)c);
                        break;
                    default:
                        break;
                }
                return null;
            }
        };
        // Turns on drag support for the table.
        table3.setDragEnabled(true);
        return table3;
    }

    private void createModel() {
        // The model starts with no rows; beforeRefresh fills it.
        List<PortRow> rows = new ArrayList<PortRow>();

        treeModel = new DelayColumnModel(rows);
        setModel4(treeModel);
    }
    
    @Override
    public void reloadRows() {
        // Widths of 250, 80 and 400 are requested for PORT, ID and DESC.
        ensureColumnWidth(DelayColumnModel.DelayColumn.PORT.getIndex(), 250);
        ensureColumnWidth(DelayColumnModel.DelayColumn.ID.getIndex(), 80);
        ensureColumnWidth(DelayColumnModel.DelayColumn.DESC.getIndex(), 400);
    }

    @Override
    protected TableColumn getColumn(int colIndex) {
        // The position is resolved through the table's current column model before the column is
        // fetched.
        DelayColumnModel.DelayColumn col = DelayColumnModel.DelayColumn.columns().get(colIndex);
        TableColumnModel tcModel = table3.getColumnModel();

        return JTableUtils.getTableColumnByIndex(table3, col.modelIndexOf(tcModel));
    }
    
    @Override
    protected void beforeRefresh() {
        // In flat view the method returns without rebuilding anything, so the rows already present
        // stay.
        if (isFlatView()) return;
        // The map is cleared so the rebuild below starts with no entries.
        tableRows.clear();
        // The root row is placed with a null location; both folders are then placed with the root
        // as their location, the PL-PS folder first.
        PortRow c = addPortRow(new InterruptPortRow(customizer, guiParams, PS_GIC_PORTS), null);
        addPlPsPorts(c);
        addPsPlPorts(c);
    }
    
    private void addPsPlPorts(PortRow a) {
        // The folder goes in first, then IRQ_00 through IRQ_26, each placed with the folder as its
        // location.
        PortRow b = this.addFolder(new MioFolder(psPlPortsLabel), a);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_00), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_01), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_02), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_03), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_04), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_05), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_06), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_07), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_08), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_09), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_10), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_11), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_12), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_13), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_14), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_15), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_16), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_17), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_18), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_19), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_20), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_21), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_22), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_23), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_24), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_25), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, PFXXX_IRQ_26), b);
    }

    public void addPlPsPorts(PortRow a) {
        PortRow b = this.addFolder(new MioFolder(plPsPortsLabel), a);
        // Rows nIRQ0 to nIRQ4, each with a fourth string argument that is passed as given to
        // InterruptPortRow.
        addPortRow(new InterruptPortRow(customizer, guiParams, nIRQ0, "[91:84], [68:61]"), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, nIRQ1, "28"), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, nIRQ2, "31"), b);    
        addPortRow(new InterruptPortRow(customizer, guiParams, nIRQ3, "28"), b);
        addPortRow(new InterruptPortRow(customizer, guiParams, nIRQ4, "31"), b);
    }
    
    private PortRow addPortRow(InterruptPortRow row, PortRow loc) {
        // Wraps the port in a PortRow bound to treeModel, places it after loc and records it under
        // its lower-cased name.
        PortRow r = new PortRow(row, treeModel);
        addRowAfter(loc, r);
        tableRows.put(row.getName().toLowerCase(), r);
        return r;
    }
    
    private PortRow addFolder(MioFolder row, PortRow loc) {
        // Folders are wrapped and recorded the same way as ports, so a folder and a port with the
        // same lower-cased name share one key.
        PortRow r = new PortRow(row, treeModel);
        addRowAfter(loc, r);
        tableRows.put(row.getName().toLowerCase(), r);
        return r;
    }

    // ParamListener
    @Override
    public void update(HACGCJModel model) {
        boolean ready = true;
        // Any parameter error message makes ready false; with zero messages every listener is told
        // true.
        int count = model.getParamErrorMessages().size();
        if (count > 0) ready = false;
        for (StateListener l : listeners)
            l.onStateChanged(ready);
        // Repaints after the listeners have been notified.
        updateUI();
    }
    
    @Override
    public void updateToolTip(HACGCJModel model) {
    }
    
    @Override
    public void apply(Cell cell, 
                      boolean isSelected,
                      boolean hasFocus,
                      boolean cellHasFocus,
                      String stringErrorMessage,
                      String userLock,
                      String freezeMode)
    {
    }
    
    @Override
    protected JComponent createExtraPanel() {
        // The extra panel is an empty horizontal box.
        return Box.createHorizontalBox();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public String getValueText() {
        return null;
    }
}

/*
 * Listens to the connected-to combo of one table row. When the selected item's text is NOC,
 * ignoring case, it sets that row's data byte count to "16", the only size the NOC editor offers.
 */
package ui.data.coregen.axi.interfaces;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import ui.views.propertyeditor.TableCells.ComboCellEditor;

class PortComboListener implements ItemListener {
    final ComboCellEditor comboEditor;
    /**
     * The row index is fixed when the editor is made, so the listener always changes that position
     * in the owner's port list.
     */
    final int row;
    final PortCellFactory cellFactory;
    
    PortComboListener(final PortCellFactory cellFactory, ComboCellEditor comboEditor, final int row) {
        this.cellFactory = cellFactory;
        this.comboEditor = comboEditor;
        this.row = row;
    }
    
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object value = ((JComboBox) comboEditor.getEditorComponent2()).getSelectedItem();
        if (value != null && "NOC".equalsIgnoreCase(value.toString())) {
            cellFactory.owner.ports.get(row).dataNumBytes = "16";
        }
    }
}

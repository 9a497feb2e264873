/*
 * Edits a boolean cell with a radio button instead of the checkbox handed to the DefaultCellEditor
 * constructor, and ends editing on every selection change.
 */
package ui.utils.swing.table.editor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.utils.swing.radio.ResourceRadioButton;

public class RadioCellEditor extends DefaultCellEditor implements ItemListener {

    public JRadioButton radioButton;

    public RadioCellEditor (JCheckBox checkBox) {
        super(checkBox);

        radioButton = new ResourceRadioButton(null);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
        // A null cell value gives the table no editor component.
        if (value == null) {
            return null;
        }

        // Removing before adding keeps a single registration of this listener across repeated
        // edits. Because the listener is attached before setSelected(), a state change made here
        // also reaches itemStateChanged().
        radioButton.removeItemListener(this);
        radioButton.addItemListener(this);
        // Requires a Boolean value; any other type fails the cast.
        radioButton.setSelected(((Boolean)value).booleanValue());
        radioButton.setHorizontalAlignment(SwingConstants.CENTER);

        return radioButton;
    }

    public Object getCellEditorValue() {
        return radioButton.isSelected();
    }

    /**
     * Both selecting and deselecting end the edit, after which the table reads
     * getCellEditorValue().
     */
    public void itemStateChanged(ItemEvent e) {
        super.fireEditingStopped();
    }

}

/*
 * Cell editor that gives the table one fixed component for every cell and reads the edited value
 * back according to that component's type.
 */
package ui.data.coregen.blockdesign;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import ui.data.coregen.editors.ParamComboBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;

public class ComponentCellEditor extends AbstractCellEditor implements TableCellEditor {
    Component component;

    public ComponentCellEditor(Component component) {
        this.component = component;
    }

    public ComponentCellEditor(AbstractButton c) {
        // turn off the opacity of the button
        c.setOpaque(false);
        component = c;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The table, value, row and column are ignored. A ParamComboBox whose value text matches
        // this name, ignoring case, is made visible before it is returned.
        if (component instanceof ParamComboBox) {
            if ("PMC_EXTERNAL_TAMPER_IO".equalsIgnoreCase(((ParamComboBox) component).getValueText())) {
                ((ParamComboBox) component).setVisible(true);
            }
        }
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        
        if (component instanceof CheckBox) {
            return ((CheckBox) component).isSelected();
        } else if (component instanceof ParamTextField) {

            return ((ParamTextField) component).getText();
        } else if (component instanceof ResourceComboBox) {
            return ((ResourceComboBox) component).getSelectedItem();
        }

        // Components of any other type yield an empty string.
        return "";
    }

}

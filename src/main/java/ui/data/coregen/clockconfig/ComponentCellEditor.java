/*
 * Cell editor that returns one fixed Swing component for every cell it is asked to edit. It reads
 * the edited value back from that component according to the component's concrete type.
 */
package ui.data.coregen.clockconfig;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import ui.data.coregen.editors.ParamTextField3;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;

public class ComponentCellEditor extends AbstractCellEditor implements TableCellEditor {
   Component component;

   public ComponentCellEditor(final Component component) {
      this.component = component;
   }

   public ComponentCellEditor(final AbstractButton button) {
      // Turns off opacity and drops the text so the cell's own background shows around the button.
      button.setOpaque(false);
      button.setText("");
      component = button;
   }
   
   @Override
   public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row,
                                                final int column) {
      // Row, column and value are ignored, and the incoming value is not copied into the
      // component.
      return component;
   }

   @Override
   public Object getCellEditorValue() {
      if (component instanceof CheckBox) {
         return ((CheckBox) component).isSelected();
      } else if (component instanceof ParamTextField3) {
         return ((ParamTextField3) component).getText();
      } else if (component instanceof ResourceComboBox) {
         return ((ResourceComboBox) component).getSelectedItem();
      }
      // A component of any other type reports an empty string, never null.
      return "";
   }
}

/*
 * A list editor for PI Control cells that ends editing as soon as an item is picked. It gives each
 * dropdown entry a tooltip from the widget's phase shift descriptions. The table parameter hides
 * the field of the same name; the tooltip renderer reads the field.
 */
package ui.data.coregen.editors.cell.clocking;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

import ui.utils.i.i.render.TableCellEditors;

class ComboBoxCellEditor extends TableCellEditors.ItemListEditor {
  
  final ClockOutputTable table;
  
  ComboBoxCellEditor(ClockOutputTable table, Object[] items) {
    super(items);
    this.table = table;
  }
  
  @Override
  public void onSelectionChanged() {
    stopCellEditing();
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
    if (c instanceof JComboBox) {
      ((JComboBox)c).setRenderer(new ComboBoxToolTipRenderer(this));
    }
    return c;
  };
}

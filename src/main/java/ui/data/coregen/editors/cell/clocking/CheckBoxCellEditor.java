/*
 * Edits a clock output's enable flag as a checkbox. The checkbox is labelled with the output name
 * for its row, read from the owning widget's seven-entry name list, so the row must be below
 * seven.
 */
package ui.data.coregen.editors.cell.clocking;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;

class CheckBoxCellEditor extends BooleanCheckBoxCellEditor {

  final ClockOutputTable table;
  
  CheckBoxCellEditor(ClockOutputTable table) {
    super();
    this.table = table;
  }

  @Override
  public Component getTableCellEditorComponent(JTable jtable, Object value, boolean selected, int row, int col) {
    Component c = super.getTableCellEditorComponent(jtable, value, selected, row, col);
    if (c instanceof JCheckBox) {
      ((JCheckBox) c).setText(table.widget.clockOutNames[row]);
    }
    return c;
  }
}

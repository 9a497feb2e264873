/*
 * Draws a clock output's enable flag as a checkbox labelled with that row's output name from the
 * widget's seven-entry name list. CheckBoxCellEditor sets the same label while the cell is being
 * edited.
 */
package ui.data.coregen.editors.cell.clocking;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;

class CheckBoxCellRenderer extends BooleanCheckBoxCellRenderer {

  final ClockOutputTable table;
  
  CheckBoxCellRenderer(ClockOutputTable table) {
    super();
    this.table = table;
  }

  @Override
  public Component getTableCellRendererComponent(JTable jtable, Object value, boolean selected, boolean focused, int row, int col) {
    Component c = super.getTableCellRendererComponent(jtable, value, selected, focused, row, col);
    if (c instanceof JCheckBox) {
      ((JCheckBox) c).setText(table.widget.clockOutNames[row]);
    }
    return c;
  }
}

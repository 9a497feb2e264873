/*
 * Gives each dropdown entry a tooltip chosen by its text, reached through the editor's table and
 * widget, then leaves drawing to the default list renderer. Each value must be non-null for the
 * toString call.
 */
package ui.data.coregen.editors.cell.clocking;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ComboBoxToolTipRenderer extends DefaultListCellRenderer {
  
  final ComboBoxCellEditor editor;
  
  ComboBoxToolTipRenderer(ComboBoxCellEditor editor) {
    super();
    this.editor = editor;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    setToolTipText(editor.table.widget.getPhaseShiftTooltip(value.toString()));
    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
  
}

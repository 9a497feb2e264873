package ui.dlg.ports;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import ui.utils.StringUtils2;

/**
 * Cell editor of signal names: a text field that does not accept an empty name.
 */
public class SignalCellEditor extends DefaultCellEditor {

  public SignalCellEditor() {
    super(new JTextField());
    // Names are edited on a double click, so a single click still selects the row.
    setClickCountToStart(2);
  }

  @Override
  public boolean stopCellEditing() {
    Object value = getCellEditorValue();
    if (value == null || !StringUtils2.isNotEmpty(value.toString().trim())) {
      cancelCellEditing();
      return true;
    }
    return super.stopCellEditing();
  }
}

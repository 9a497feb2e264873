package ui.dlg.ports;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;

import ui.data.device.InTermType;
import ui.data.device.OutTermType;
import ui.views.propertyeditor.TableCells;

/**
 * Editor of terminal types: a combo of the input or output termination types.
 */
public class TermTypeEditor extends TableCells.ComboCellEditor {

  private final Class<?> termType;

  /**
   * @param device the device of the edited ports
   * @param termType InTermType.class or OutTermType.class
   */
  public TermTypeEditor(Object device, Class<?> termType) {
    if (termType != InTermType.class && termType != OutTermType.class) {
      throw new IllegalArgumentException("TermTypeEditor requires an input of InTermType.class or OutTermType.class");
    }
    this.termType = termType;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
    DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>(termType.getEnumConstants());
    model.setSelectedItem(value);
    setModel3(model);
    return c;
  }
}

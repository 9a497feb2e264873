package ui.dlg.ports;

import ui.data.signal.Signal2.Attribute;
import ui.views.FloorplanView;

/**
 * Editor of voltage levels: a combo of the levels offered for the edited row.
 */
public class VoltageLevelCellEditor extends PropertyValueCellEditor {

  public VoltageLevelCellEditor(FloorplanView view, Attribute attribute) {
    super(attribute);
  }
}

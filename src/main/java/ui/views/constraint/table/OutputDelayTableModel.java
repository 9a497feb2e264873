/*
 * Table model for output delay constraints. It keeps every IODelayTableModel column and behavior
 * and reports only SET_OUTPUT_DELAY as its command type.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;

public class OutputDelayTableModel extends IODelayTableModel {

  public OutputDelayTableModel(ConstraintManager manager) {
    super(manager);
  }

  @Override
  public ConstraintType getCommandType() {
    return ConstraintType2.SET_OUTPUT_DELAY;
  }
}

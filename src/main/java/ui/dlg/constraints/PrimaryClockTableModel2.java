package ui.dlg.constraints;

import ui.data.timing.xdc.constraint.wizard.ConstraintSet;

/**
 * Table model of the primary clocks of the pulse width check table: the same columns and rows as
 * the recommended primary clock table ({@link PrimaryClockTableModel}).
 */
public class PrimaryClockTableModel2 extends PrimaryClockTableModel {

  public PrimaryClockTableModel2(ConstraintSet constraints) {
    super(constraints);
  }
}

/*
 * Opens the create-clock constraint dialog with a ClockCreation editor that is not in edit mode;
 * addClock passes a clock name and its selected object on to that editor.
 */
package ui.dlg.clock;

import ui.data.SelectableObject;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class CreateClockDialog extends ConstraintDialog {

  public CreateClockDialog(FloorplanView mainView) {
    super(mainView, ConstraintType2.CREATE_CLOCK);
  }

  @Override
  protected ConstraintPanel createEditor() {
    return new ClockCreation(mainView, this, false);
  }

  public void addClock(String name, SelectableObject object) {
    ((ClockCreation) constraintPanel).setClockName(name, object);
  }

}

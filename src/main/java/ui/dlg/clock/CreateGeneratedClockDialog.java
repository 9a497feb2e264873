/*
 * Opens the generated-clock constraint dialog with a preferred width of 700 scaled by
 * ComponentUtils.scaleFloat, using a GeneratedClockDialog editor that is not in edit mode;
 * addGeneratedClock forwards a clock name and the selected nets to that editor.
 */
package ui.dlg.clock;

import ui.data.SelectableObject;
import ui.data.timing.constraint.ConstraintType2;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;

public class CreateGeneratedClockDialog extends ConstraintDialog {

  public CreateGeneratedClockDialog(FloorplanView mainView) {
    super(mainView, ConstraintType2.CREATE_GENERATED_CLOCK);
    setPreferredWidth(ComponentUtils.scaleFloat(700f));
  }

  @Override
  protected ConstraintPanel createEditor() {
    return new GeneratedClockDialog(mainView, this, false);
  }

  public void addGeneratedClock(String clockName, SelectableObject nets) {
    ((GeneratedClockDialog) constraintPanel).applySelection(clockName, nets);
  }

}

/*
 * Runs the rename-auto-derived-clock constraint with Apply, OK and Cancel buttons. Apply and the
 * default button stay enabled only while the editor's table has rows, a row is selected and a
 * clock name has been entered. That button state is recomputed when the dialog is shown, when
 * update is called with a table present, and after a running task finishes.
 */
package ui.dlg.clock;

import java.awt.event.ActionEvent;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;

public class RenameAutoDerivedClockDialog extends ConstraintDialog {

  public RenameAutoDerivedClockDialog(FloorplanView floorplanView) {
    super(floorplanView, ConstraintType2.RENAME_AUTO_DERIVED_CLOCK, BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);
    setPreferredWidth(ComponentUtils.scaleFloat(700.0F));
  }

  @Override
  public void showAt(int x, int y) {
    refreshState();
    super.showAt(x, y);
  }

  @Override
  protected void onApply() {
    super.onApply();
    applyCommand();
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    super.actionPerformed(actionEvent);
    // After the superclass has handled an apply action, Apply is disabled until updateButtons
    // enables it again.
    if (actionEvent.getActionCommand().equals("apply")) {
      getApplyButton().setEnabled(false);
    }
  }

  @Override
  public void submit() {
    setFinished(false);
    setAccepted(false);
    super.submit();
  }

  protected void refreshState() {
    if (constraintPanel instanceof RenameAutoDerivedClockDialog3) {
      ((RenameAutoDerivedClockDialog3) constraintPanel).refresh();
    }

    updateButtons();
  }

  public void update() {
    if (constraintPanel != null && constraintPanel.getConstraintTable() != null) {
      updateButtons();
    }
  }

  // Buttons are enabled only when a row is selected and a clock name is entered.
  private void updateButtons() {
    // The casts assume the editor made by createEditor, whose table is a
    // RenameAutoDerivedClockPanel.
    if (((RenameAutoDerivedClockDialog3.RenameAutoDerivedClockPanel) constraintPanel.getConstraintTable()).getRowCount4() == 0) {
      getApplyButton().setEnabled(false);
      getDefaultButton2().setEnabled(false);
    } else if (!((RenameAutoDerivedClockDialog3.RenameAutoDerivedClockPanel) constraintPanel.getConstraintTable()).isSelectionEmpty()
        && !((RenameAutoDerivedClockDialog3) constraintPanel).getClockName().isEmpty()) {
      getApplyButton().setEnabled(true);
      getDefaultButton2().setEnabled(true);
    } else {
      getApplyButton().setEnabled(false);
      getDefaultButton2().setEnabled(false);
    }

  }

  @Override
  protected ConstraintPanel createEditor() {
    return new RenameAutoDerivedClockDialog3(mainView, this, false);
  }

  @Override
  public void taskEnded(int taskResult) {
    // Nothing happens until the running task is done. An accepted result applies the new name to
    // the view in place of the default handling, and either way the buttons are refreshed.
    if (runningTask.isDone()) {
      if (isAccepted()) {
        applyNameToView();
      } else {
        super.taskEnded(taskResult);
      }

      refreshState();
    }

  }

}

package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.views.FloorplanView;

/**
 * Base dialog class for the constraints with From and To points.
 */
public abstract class AbstractConstraintDialog extends ConstraintDialog {

    /**
     * Creates the dialog and initializes its components.
     */
    public AbstractConstraintDialog(FloorplanView mainView, ConstraintType2 constraintType, BaseDialog.OptionType optionType) {
        super(mainView, constraintType, optionType);
    }

    /**
     * The default Option type is Ok_Cancel.
     */
    public AbstractConstraintDialog(FloorplanView mainView, ConstraintType2 constraintType) {
        super(mainView, constraintType);
    }

    /**
     * The panel from createEditor() must be a TimingDialogBase, or this throws ClassCastException.
     * After cleanup() the panel is null and the call fails.
     */
    public void setValues(String from, String to) {
        ((TimingDialogBase) constraintPanel).setValues(from, to);
    }

    /**
     * Uses the same cast, so it has the same requirement.
     */
    public void resetEditor() {
        ((TimingDialogBase) constraintPanel).resetEditor();
    }

}

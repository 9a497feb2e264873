/*
 * Dialog for the SET_INPUT_JITTER constraint, wrapping the InputJitterDialog panel that
 * createEditor returns.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

/**
 * Set input jitter dialog.
 */
public class InputJitterDialog2 extends ConstraintDialog {

    public InputJitterDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_INPUT_JITTER);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new InputJitterDialog(mainView, this, false);
    }
}

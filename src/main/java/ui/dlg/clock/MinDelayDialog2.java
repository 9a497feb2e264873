/*
 * Dialog for the SET_MIN_DELAY constraint, with the MinDelayDialog panel from createEditor as its
 * body.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class MinDelayDialog2 extends ConstraintDialog {

    public MinDelayDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_MIN_DELAY);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new MinDelayDialog(mainView, this, false);
    }
}

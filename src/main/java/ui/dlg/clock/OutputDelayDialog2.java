/*
 * Dialog for the SET_OUTPUT_DELAY constraint, whose body is the OutputDelayDialog panel from
 * createEditor.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class OutputDelayDialog2 extends ConstraintDialog {

    public OutputDelayDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_OUTPUT_DELAY);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new OutputDelayDialog(mainView, this, false);
    }
}

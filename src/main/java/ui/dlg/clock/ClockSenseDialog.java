/*
 * Dialog for the SET_CLOCK_SENSE constraint whose body is the ClockSenseDialog3 panel that
 * createEditor supplies during construction.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

/**
 * Clock sense dialog.
 */
public class ClockSenseDialog extends ConstraintDialog {

    public ClockSenseDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_CLOCK_SENSE);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new ClockSenseDialog3(mainView, this, false);
    }
}

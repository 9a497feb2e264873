/*
 * Dialog for the SET_CLOCK_UNCERTAINTY constraint; the inherited init calls createEditor, so the
 * ClockUncertaintyDialog3 panel exists before the body is laid out.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

/**
 * Clock uncertainty dialog.
 */
public class ClockUncertaintyDialog extends ConstraintDialog {

    public ClockUncertaintyDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_CLOCK_UNCERTAINTY);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new ClockUncertaintyDialog3(mainView, this, false);
    }
}

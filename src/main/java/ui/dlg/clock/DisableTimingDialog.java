/*
 * Dialog for the SET_DISABLE_TIMING constraint; createEditor builds its DisableTimingPanel body
 * while the superclass constructor runs.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

/**
 * The Disable Timing dialog.
 */
public class DisableTimingDialog extends ConstraintDialog {

    public DisableTimingDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_DISABLE_TIMING);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new DisableTimingPanel(mainView, this, false);
    }
}

/*
 * Dialog for the SET_SYSTEM_JITTER constraint; createEditor returns the SystemJitterDialog panel
 * that becomes its body.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

/**
 * Set system jitter dialog.
 */
public class SystemJitterDialog2 extends ConstraintDialog {

    public SystemJitterDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_SYSTEM_JITTER);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new SystemJitterDialog(mainView, this, false);
    }
}

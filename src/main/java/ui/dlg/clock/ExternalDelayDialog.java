/*
 * Dialog for the SET_EXTERNAL_DELAY constraint, with an ExternalDelayDialog3 panel built by
 * createEditor as its body.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class ExternalDelayDialog extends ConstraintDialog {

    public ExternalDelayDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_EXTERNAL_DELAY);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new ExternalDelayDialog3(mainView, this, false);
    }
}

/*
 * Dialog for SET_INPUT_DELAY; its body is an IODelayPanel created by createEditor.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class InputDelayDialog extends ConstraintDialog {

    public InputDelayDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_INPUT_DELAY);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new IODelayPanel(mainView, this, false);
    }
}

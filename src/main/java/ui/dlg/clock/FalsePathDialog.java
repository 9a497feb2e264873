/*
 * Dialog for SET_FALSE_PATH whose FalsePathDialog3 panel can be given From and To points through
 * the inherited setValues.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class FalsePathDialog extends AbstractConstraintDialog {

    public FalsePathDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_FALSE_PATH);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new FalsePathDialog3(mainView, this, false);
    }

}

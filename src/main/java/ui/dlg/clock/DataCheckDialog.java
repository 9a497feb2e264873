/*
 * Dialog for the SET_DATA_CHECK constraint, whose body is the DataCheckPanel that createEditor
 * returns during construction.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

/**
 * Set data check dialog.
 */
public class DataCheckDialog extends ConstraintDialog {

    public DataCheckDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_DATA_CHECK);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new DataCheckPanel(mainView, this, false);
    }
}

/*
 * Dialog that creates a GROUP_PATH constraint, using the GroupPathDialog2 panel as its body.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class GroupPathDialog extends ConstraintDialog {

    public GroupPathDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.GROUP_PATH);
    }


    @Override
    protected ConstraintPanel createEditor() {
    	return new GroupPathDialog2(mainView, this, false);
    }

}

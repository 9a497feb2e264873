/*
 * Dialog for SET_MULTICYCLE_PATH with From and To points, built around a MulticycleDialog panel.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class MulticycleDialog2 extends AbstractConstraintDialog {

    public MulticycleDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_MULTICYCLE_PATH);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new MulticycleDialog(mainView, this,false);
    }
    
}

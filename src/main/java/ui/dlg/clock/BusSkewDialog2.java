/*
 * Dialog for the SET_BUS_SKEW constraint with From and To points; createEditor supplies the
 * BusSkewDialog panel that forms its body.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class BusSkewDialog2 extends AbstractConstraintDialog {

    public BusSkewDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_BUS_SKEW);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new BusSkewDialog(mainView, this, false);
    }

}

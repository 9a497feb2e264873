package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class BusSkewDialog extends AbstractConstraintDialog {

    public BusSkewDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_BUS_SKEW);
    }


    @Override
    protected ConstraintPanel createEditor() {
        // Called during base construction with edit mode false.
        return new BusSkewPanel(mainView,this,false);
    }

}

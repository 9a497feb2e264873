package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class MaxFanoutDialog extends ConstraintDialog {

    public MaxFanoutDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_MAX_FANOUT);
    }


    @Override
    protected ConstraintPanel createEditor() {
        // Called during base construction with edit mode false.
        return new FanoutDialog(mainView,this,false);
    }


}

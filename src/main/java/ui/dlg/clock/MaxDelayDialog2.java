/*
 * Dialog for SET_MAX_DELAY with From and To points, built on a MaxDelayDialog panel; enableEditing
 * can switch that panel's delay table to datapath-only.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class MaxDelayDialog2 extends AbstractConstraintDialog {

    public MaxDelayDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_MAX_DELAY);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new MaxDelayDialog(mainView,this, false);
    }
    
    
    /**
     * Only a constraint table that is a PathDelayDialog.PathDelayPanel is switched to
     * datapath-only; for any other table the call has no effect.
     */
    public void enableEditing() {
    	if (constraintPanel.getConstraintTable() instanceof PathDelayDialog.PathDelayPanel) {
			((PathDelayDialog.PathDelayPanel)constraintPanel.getConstraintTable()).setDatapathOnly(true);
		}
    }

}

package ui.dlg.constraints;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.constraint.model.types.PrimaryClockSetting;

/**
 * A table model for primary clock settings: a clock setting constraint is
 * accepted only if it is a primary clock.
 *  
 */
public class PrimaryClockSettingTableModel extends PrimaryClockTableModel {

	public PrimaryClockSettingTableModel(ConstraintSet model) {
		super(model);
	}

	@Override
	protected boolean acceptConstraint(Constraint constraint) {
		boolean ans = super.acceptConstraint(constraint);
		// For a PrimaryClockSetting only the primary-clock flag decides. It overrides the parent
		// both ways.
		if(constraint instanceof PrimaryClockSetting)
			ans= ((PrimaryClockSetting) constraint).isPrimaryClock();
		return ans;
	}
	
	
}

/*
 * Constraint panel base whose setValues and resetEditor forward to the DelayItem held in
 * constraintTable, treating it as a BaseConstraintDialog.
 */
package ui.dlg.clock;

import ui.views.ProjectDesignWindow;

/**
 * General class for constraint creation/editing panels.
 */
public abstract class TimingDialogBase extends ConstraintPanel {

	public TimingDialogBase(ProjectDesignWindow window) {
		super(window);
	}
	
	public TimingDialogBase(ProjectDesignWindow window, DelayItem constraintTable, boolean editMode) {
		super(window, constraintTable, editMode);
	}
	
    /**
     * Both methods cast constraintTable, so the DelayItem given to the constructor must be a
     * BaseConstraintDialog or a ClassCastException follows.
     */
    public void setValues(String pinOrcellName, String pinName) {
    	((BaseConstraintDialog)constraintTable).setFromTo(pinOrcellName, pinName);
    }
    
    public void resetEditor() {
    	((BaseConstraintDialog)constraintTable).refresh();
    }
}

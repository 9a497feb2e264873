/*
 * Dialog for the SET_CLOCK_GROUPS constraint, built around a ClockGroupsCreation panel that
 * setClockNames can prefill.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

public class ClockGroupsDialog extends ConstraintDialog {

    public ClockGroupsDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_CLOCK_GROUPS);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new ClockGroupsCreation(mainView, this, false);
    }


    /**
     * The cast holds because createEditor returns a ClockGroupsCreation; call this before cleanup,
     * which sets constraintPanel to null.
     */
    public void setClockNames(String[] clockNames) {
        ((ClockGroupsCreation)constraintPanel).setGroups(clockNames);
    }

}

/*
 * Dialog for the SET_CLOCK_LATENCY constraint whose body is the ClockLatencyDialog3 panel returned
 * by createEditor during construction.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

/**
 * Set Clock latency.
 */
public class ClockLatencyDialog extends ConstraintDialog {

    public ClockLatencyDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_CLOCK_LATENCY);
    }

    @Override
    protected ConstraintPanel createEditor() {
        return new ClockLatencyDialog3(mainView, this, false);
    }
}

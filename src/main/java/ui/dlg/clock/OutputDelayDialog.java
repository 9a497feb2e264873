/*
 * Output-delay dialog: the shared I/O delay panel and editor, with the editor reporting
 * SET_OUTPUT_DELAY as its command type.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.ProjectDesignWindow;

public class OutputDelayDialog extends BaseIODelayPanel {
	public OutputDelayDialog(ProjectDesignWindow proj, DelayItem item, boolean isPorts) {
        super(proj, item, isPorts);
    }

    @Override
    protected CommandPanel createConstraintTable() {
        return new IODelayEditor() {
            @Override
            public ConstraintType2 getCommandType() {
                return ConstraintType2.SET_OUTPUT_DELAY;
            }
        };
    }
}

/*
 * Specializes the min/max delay table model for set_max_delay. It reports SET_MAX_DELAY as its
 * command type and supplies the reset-path help text from a max-delay resource entry.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.resources.PAResource;

public class MaxDelayTableModel extends EditMinMaxDelayTableModel {
    public MaxDelayTableModel(ConstraintManager cm) {
        super(cm);
    }

    @Override
    protected String getResetPathLabel() {
        String help = "(Optional) Indicates that existing rising or falling edge max delays should be cleared before applying the new specified path delay. If only -to is specified all paths leading to the specified endpoints are cleared. If only -from is specified, all paths leading from the specified start points are cleared. When -from/-to or -from/-through/-to are specified, the defined paths are reset. Using this argument is the same as running reset_paths before using set_max_delay.";
        return getDescriptionHtml(PAResource.EditSetMaxDelayTableModel_OPTIONAL_INDICATES_THAT_EXISTING_RISING);
    }

    @Override
    public ConstraintType getCommandType() {
        return ConstraintType2.SET_MAX_DELAY;
    }
}

package ui.views.xdc.constraints;

import ui.views.FloorplanView;

/**
 * Command for a path delay constraint (false path, minimum or maximum delay), whose dialog takes
 * start and end points.
 */
public abstract class XdcDelayConstraintAction extends XdcConstraintAction {

    public XdcDelayConstraintAction(FloorplanView designView) {
        super(designView);
    }
}

/*
 * Sends a device-change command after a part change as an incremental action. The base execute
 * therefore prepares the view right after the reply with the pending flag set, and the base finish
 * skips that step.
 */
package ui.pdm.calc;

import ui.pdm.engine.api.CalcCommand;
import ui.pdm.engine.api.CalcRequest;
import ui.views.PlanaheadTab;

/**
 * The calc request sent after a device change.
 */
public class UpdatePartAction extends CalcAction
{ 
    public UpdatePartAction(PlanaheadTab view) {
        super(view, true);
    }

    @Override
    public String getName() {
        return "Update Part";
    }
    
    @Override
    public String getLocalizedName() {
        return "Updating part...";
    }

    @Override
    protected CalcRequest buildRequest() {
        CalcRequest.Builder req = CalcRequest.newBuilder();
        req.getCommandBuilder().setType(CalcCommand.CommandType.DEVICE_CHANGE);
        return req.build();
    }
}

/*
 * Asks the engine to clear highlights in a tab, using the base class's send and finish steps
 * unchanged.
 */
package ui.pdm.calc;

import ui.pdm.engine.api.CalcCommand;
import ui.pdm.engine.api.CalcRequest;
import ui.utils.StringUtils2;
import ui.views.PlanaheadTab;

/**
 * Calc request to clear highlights.
 */
public class ClearHighlightsAction extends CalcAction
{ 
    public ClearHighlightsAction(PlanaheadTab view) {
        super(view);
    }

    @Override
    public String getName() {
        return "Clear Highlights";
    }
    
    @Override
    public String getLocalizedName() {
        return StringUtils2.toProgressText("Clear Highlights");
    }

    @Override
    protected CalcRequest buildRequest() {
        CalcRequest.Builder req = CalcRequest.newBuilder();
        // No application context is added; the request carries only the command type.
        req.getCommandBuilder().setType(CalcCommand.CommandType.CLEAR_HIGHLIGHTS);
        return req.build();
    }
}

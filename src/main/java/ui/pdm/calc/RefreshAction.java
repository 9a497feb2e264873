/*
 * Requests a full calculation for a tab. The request is sent in execute, and finish prepares the
 * view with the reply and then refreshes it only if no handler took the result.
 */
package ui.pdm.calc;

import ui.pdm.engine.api.CalcCommand;
import ui.pdm.engine.api.CalcRequest;
import ui.pdm.gui.AppContext2;
import ui.views.PlanaheadTab;

/**
 * The calc request to invoke a full calculate.
 */
public class RefreshAction extends CalcAction
{ 
    public RefreshAction(PlanaheadTab view) {
        super(view);
    }

    @Override
    public String getName() {
        return "Refresh";
    }
    
    @Override
    public String getLocalizedName() {
        return "Refreshing...";
    }

    @Override
    protected CalcRequest buildRequest() {
        CalcRequest.Builder req = CalcRequest.newBuilder();
        req.getCommandBuilder().setType(CalcCommand.CommandType.FULL_CALCULATE);
        AppContext2.addContext(req);
        return req.build();
    }

    @Override
    public void execute() {
        // Only the send happens here; the view is prepared later, in finish.
        result = AppContext2.sendRequest(buildRequest());
    }
    
    @Override
    public void finish(int exitcode) {
        AppContext2.prepareView(view, result, false);
        
        boolean handled = AppContext2.handleResult(view, result);
        if (handled)
            return;
        
        AppContext2.refreshView(view);
    }
}

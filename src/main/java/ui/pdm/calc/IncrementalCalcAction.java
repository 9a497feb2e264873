/*
 * Requests an incremental calculation, but sends it only when the built request reports changes.
 * hasChanges links the two steps: execute records it, and finish uses it to choose between full
 * result handling and a plain refresh.
 */
package ui.pdm.calc;

import ui.pdm.engine.api.CalcCommand;
import ui.pdm.engine.api.CalcRequest;
import ui.pdm.gui.AppContext2;
import ui.utils.StringUtils2;
import ui.views.PlanaheadTab;

/**
 * The calc request to invoke an incremental calculate.
 */
public class IncrementalCalcAction extends CalcAction
{ 
    /**
     * Set by execute and read by finish. When it is false nothing is sent and result is not
     * updated.
     */
    private boolean hasChanges;
    
    public IncrementalCalcAction(PlanaheadTab view) {
        super(view);
    }

    @Override
    public String getName() {
        return "Incremental-Calculate";
    }
    
    @Override
    public String getLocalizedName() {
        return StringUtils2.toProgressText("Incremental-Calculate");
    }

    @Override
    protected CalcRequest buildRequest() {
        CalcRequest.Builder req = CalcRequest.newBuilder();
        req.getCommandBuilder().setType(CalcCommand.CommandType.INCREMENTAL_CALCULATE);
        AppContext2.addContext(req);
        return req.build();
    }

    @Override
    public void execute() {
        // The request is built with its context first, so its change flag can be checked before
        // deciding to send.
        CalcRequest req = buildRequest();
        hasChanges = req.hasChanges();
        if (hasChanges)
            result = AppContext2.sendRequest(req);
    }
    
    @Override
    public void finish(int exitcode) {
        if (hasChanges) {
            AppContext2.prepareView(view, result, false);
            
            boolean handled = AppContext2.handleResult(view, result);
            if (handled)
                return;
        }
        
        // Reached with no changes, or with changes whose result no handler took.
        AppContext2.refreshView(view);
    }
}

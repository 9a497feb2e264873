/*
 * Base for engine requests tied to a tab. execute sends whatever buildRequest returns and keeps
 * the reply in result. finish then prepares the view, lets the result handler take over, and
 * otherwise refreshes the tab. Incremental actions prepare the view already in execute, so finish
 * skips that step for them. Subclasses override buildRequest and may replace execute or finish.
 */
package ui.pdm.calc;

import com.google.protobuf.Message;

import ui.pdm.engine.api.CalcRequest;
import ui.pdm.gui.AppContext2;
import ui.utils.AppEnvironment;
import ui.views.PlanaheadTab;
import ui.views.messages.MessageDialogBase;

/**
 * The abstract base class for calc actions.
 */
public abstract class CalcAction extends MessageDialogBase {
    /**
     * The reply from the last send; it is null until execute runs, and finish reads it, so execute
     * must come first.
     */
    protected CalcRequest result = null;
    protected PlanaheadTab view;
    private boolean incremental;
    
    public CalcAction(PlanaheadTab view) {
        this.view = view;
    }
    
    public CalcAction(PlanaheadTab view, boolean incremental) {
        this.view = view;
        this.incremental = incremental;
    }
    
    @Override
    public boolean isEnabled() {
        return false;
    }
    
    @Override
    public boolean isVisible() {
        return true;
    }
    
    @Override
    public boolean isCancelable() {
        return false;
    }
    
    /**
     * The default yields no request, so subclasses that keep this execute must override it.
     */
    protected Message buildRequest() {
        return null;
    }

    @Override
    public void execute() {
        result = AppContext2.sendRequest(buildRequest());
        if (incremental) {
        	// incremental actions prepare the view right away, with the pending flag set
        	AppEnvironment.setPendingFlag(true);
        	AppContext2.prepareView(view, result, true);
        	AppEnvironment.setPendingFlag(false);

        }
        
    }
    
    
    @Override
    public void finish(int exitcode) {
    	if (!incremental)
    		AppContext2.prepareView(view, result, false);
        
        // A handled result ends finish, so the tab is refreshed only when no handler took the
        // result.
        boolean handled = AppContext2.handleResult(view, result);
        if (handled)
            return;
        
        AppContext2.refreshView(view);
    }
}

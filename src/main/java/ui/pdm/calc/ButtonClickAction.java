/*
 * Sends a button-click command to the calculation engine, naming the button by its uid, and
 * updates the tab when the reply comes back. The inherited execute sends the request built here
 * and keeps the reply in result. finish then notifies the dialog session if asked, prepares the
 * view and refreshes it only when no handler took the result.
 */
package ui.pdm.calc;

import ui.pdm.engine.api.CalcCommand;
import ui.pdm.engine.api.CalcRequest;
import ui.pdm.gui.AppContext2;
import ui.h.l.project.RemoteDialogSession;
import ui.utils.StringUtils2;
import ui.views.PlanaheadTab;

/**
 * The calc request to send a button click.
 */
public class ButtonClickAction extends CalcAction
{
    private String m_title;
    private long buttonId;
    private String buttonUid;
    private RemoteDialogSession callback;
    private boolean runCallback;

    public ButtonClickAction(PlanaheadTab view, String menutitle, long id, String uid, RemoteDialogSession session, boolean doCallback) {
        super(view);
        m_title = menutitle;
        buttonId = id;
        buttonUid = uid;
        callback = session;
        runCallback = doCallback;
    }

    @Override
    public String getName() {
        return m_title;
    }
    
    @Override
    public String getLocalizedName() {
        return StringUtils2.toProgressText(m_title);
    }

    @Override
    protected CalcRequest buildRequest() {
        CalcRequest.Builder req = CalcRequest.newBuilder();
        req.getCommandBuilder().setType(CalcCommand.CommandType.BUTTON_CLICK);
        // The button is named to the engine by its uid alone.
        req.getCommandBuilder().getButtonClickBuilder().getButtonBuilder().setUid(buttonUid);
        AppContext2.addContext(req);
        return req.build();
    }
    
    @Override
    public void finish(int exitcode) {
		// The session is told before the view is touched, and only when one was supplied and the
		// caller asked for the callback.
		if(callback!=null&&runCallback){
			callback.onRequestFinished();
		}
        AppContext2.prepareView(view, result, false);
        
        // When a handler takes the result, finish stops here and the tab is not refreshed.
        boolean handled = AppContext2.handleResult(view, result);
        if (handled)
            return;
        
        AppContext2.refreshView(view);
    }
}

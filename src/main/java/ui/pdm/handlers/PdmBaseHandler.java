/*
 * Base for the PDM command handlers: run empties the shared action list, lets the subclass fill
 * it, then makes the handler's view active.
 */
package ui.pdm.handlers;

import ui.frmwork.cmd.CommandHandler;
import ui.pdm.gui.AppContext2;
import ui.utils.AppEnvironment;
import ui.views.PlanaheadTab;

public abstract class PdmBaseHandler extends CommandHandler
{

    public PdmBaseHandler(PlanaheadTab view)
    {
        super(view);
    }

    @Override
    protected void run()
    {
        // Clearing first means entries queued by an earlier command never run along with this
        // one's.
        AppContext2.getActionList().clear();
        executeAction();
        AppContext2.setActiveView(view);
    }

    /**
     * No-op default, so a subclass that queues nothing still clears the list and activates its
     * view.
     */
    protected void executeAction() {}

    /**
     * Shown and enabled only in PDM mode unless a subclass overrides.
     */
    @Override
    public boolean isVisibleDefault()
    {
        return AppEnvironment.isPdmMode();
    }

    @Override
    protected boolean isAvailable()
    {
        return AppEnvironment.isPdmMode();
    }

}

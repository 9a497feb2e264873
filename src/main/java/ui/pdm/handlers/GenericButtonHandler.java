/*
 * Command handler for a generic button that queues a button-click action carrying its title,
 * object id, subtitle, an optional dialog session and a visible flag, sometimes after an
 * incremental calculation.
 */
package ui.pdm.handlers;

import ui.pdm.calc.ButtonClickAction;
import ui.pdm.calc.IncrementalCalcAction;
import ui.pdm.gui.AppContext2;
import ui.h.l.project.RemoteDialogSession;
import ui.views.PlanaheadTab;

public class GenericButtonHandler extends PdmBaseHandler
{
    private String m_title;
    private long objectId;
    private String subtitle;
    private boolean visible;
    private RemoteDialogSession action;

    public GenericButtonHandler(PlanaheadTab view, String title, long objectId, String subtitle)
    {
        // Short form used when there is no dialog session: session is null and visible is false,
        // which also makes executeAction queue the incremental calculation.
        this(view, title, objectId, subtitle, null, false);
    }

    public GenericButtonHandler(PlanaheadTab view, String title, long objectId, String subtitle,
        RemoteDialogSession action, boolean visible)
    {
        super(view);
        m_title = title;
        this.objectId = objectId;
        this.subtitle = subtitle;
        this.action = action;
        this.visible = visible;
    }

    @Override
    public String getHandlerName()
    {
        return "PdmGenericButtonHandler";
    }

    @Override
    protected void executeAction()
    {
        // Without a session the list becomes [incremental calc, button click]; with a session it
        // holds only the button click.
        if (action == null)
            AppContext2.getActionList().add(new IncrementalCalcAction(view));
        AppContext2.getActionList().add(new ButtonClickAction(view, m_title, objectId, subtitle, action, visible));
    }

}

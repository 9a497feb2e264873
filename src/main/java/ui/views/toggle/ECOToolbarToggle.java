/*
 * Shows or hides the ECO navigator by toggling its autohide state in the owner's layout manager.
 * It is enabled only for a temporary project and never in the lab environment, and visibility
 * reuses that same check.
 */
package ui.views.toggle;

import ui.PlanAheadTab;
import ui.frmwork.cmd.Command;
import ui.utils.AppEnvironment;
import ui.views.ViewType2;
import ui.views.commands.ViewCommand;
import ui.views.designs.DesignStage;

public class ECOToolbarToggle extends ViewCommand
{
    public ECOToolbarToggle(PlanAheadTab planAheadTab)
    {
        super(planAheadTab);
    }

    @Override
    public boolean isAvailable()
    {
        if (AppEnvironment.isVivadoLab())
            return false;

        return designView.isTemporaryProject();
    }

    @Override
    public boolean isVisibleDefault()
    {
        return isAvailable();
    }

    @Override
    public void executeFor(Command sender, DesignStage stage)
    {
        // Only delegates to the inherited handling of sender and stage.
        super.executeFor(sender, stage);
    }

    @Override
    public void run()
    {
        // Each run flips the autohide state, so two runs restore the starting state.
        owner.getLayoutManager().toggleAutohideState(ViewType2.ECO_NAVIGATOR.getName());
    }

    @Override
    public boolean isAllowed()
    {
        return false;
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleECOToolbar";
    }
}

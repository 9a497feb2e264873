/*
 * Puts the design view into BEL constraint creation mode; the command is always enabled and
 * visible.
 */
package ui.views.toggle;

import ui.utils.FloorplanMode;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class CreateBelConstrainToggle extends ProjectCommand
{
    public CreateBelConstrainToggle(FloorplanView projectView)
    {
        super(projectView);
    }

    @Override
    public boolean isAvailable()
    {
        return true;
    }

    @Override
    public boolean isVisibleDefault()
    {
        return true;
    }

    @Override
    public void run()
    {
        // The mode changes directly, without the modified-design check or the pending-state
        // clearing that the pblock toggles do first.
        designView.setMode(FloorplanMode.CREATE_BEL_CONST_MODE);
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleCreateBELConstrainMode";
    }
}

/*
 * Switches the project view into the mode for assigning instances to a pblock, offered once the
 * design data holds at least one instance.
 */
package ui.views.toggle;

import ui.utils.FloorplanMode;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class AssignInstanceToggle extends ProjectCommand
{
    public AssignInstanceToggle(FloorplanView projectView)
    {
        super(projectView);
    }

    @Override
    public boolean isAvailable()
    {
        // A count of zero disables the command; any positive count enables it.
        return projectView.getDesignData().getInstanceCount() > 0;
    }

    @Override
    public boolean isVisibleDefault()
    {
        return true;
    }

    @Override
    public void run()
    {
        projectView.setMode(FloorplanMode.ASSIGN_INSTANCE_TO_PBLOCK_MODE);
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleAssignInstanceMode";
    }

}

/*
 * Switches the project view into site constraint creation mode; always enabled and visible.
 */
package ui.views.toggle;

import ui.utils.FloorplanMode;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class CreateSiteConstrainToggle extends ProjectCommand
{
    public CreateSiteConstrainToggle(FloorplanView projectView)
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
        // Goes through projectView rather than designView, and nothing is checked or cleared
        // beforehand.
        projectView.setMode(FloorplanMode.CREATE_SITE_CONST_MODE);
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleCreateSiteConstrainMode";
    }
}

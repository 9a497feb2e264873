/*
 * Sets the project window into area-selection interaction mode, enabled once the window's panel
 * reports ready.
 */
package ui.views.toggle;

import ui.utils.InteractionMode;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class SelectAreaToggle extends ProjectAwareCommand
{
    public SelectAreaToggle(ProjectDesignWindow projectView)
    {
        super(projectView);
    }

    @Override
    public boolean isAvailable()
    {
        return projectView.isPanelReady();
    }

    @Override
    public void run()
    {
        projectView.setMode(InteractionMode.SELECT_AREA_MODE);
        // Menus are refreshed after the mode change so their state follows the new mode.
        frame.refreshMenus();
    }

    @Override
    public boolean isAllowed()
    {
        return false;
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleSelectAreaMode";
    }

    @Override
    protected boolean isExcluded()
    {
        return true;
    }
}

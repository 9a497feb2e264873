/*
 * Shows or hides the application window's left panel, flipping its current visibility on each run.
 * Enabled once the view manager has a design view; visibility is decided by the window's
 * shouldShowSource for the project.
 */
package ui.views.toggle;

import ui.AppWindow;
import ui.views.commands.ViewCommand;
import ui.views.designs.MainViewManager;

public class ViewNavigatorToggle extends ViewCommand
{
    /**
     * Same object passed to the superclass, kept with its MainViewManager type for the calls
     * below.
     */
    private MainViewManager viewHost;

    public ViewNavigatorToggle(MainViewManager viewHost)
    {
        super(viewHost);
        this.viewHost = viewHost;
    }

    @Override
    public boolean isAvailable()
    {
        // disabled until the layout is ready
        return viewHost.getDesignView() != null;
    }

    @Override
    public boolean isVisibleDefault()
    {
        return viewHost.getHost2().shouldShowSource(project);
    }

    @Override
    public boolean isAllowed()
    {
        return false;
    }

    @Override
    public void run()
    {
        AppWindow appWindow = viewHost.getHost2();
        // Reads the current visibility and sets the opposite, so two runs restore the starting
        // state.
        if (appWindow.isLeftPanelVisible())
            appWindow.setLeftPanelVisible(false);
        else
            appWindow.setLeftPanelVisible(true);
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleViewNavigator";
    }
}

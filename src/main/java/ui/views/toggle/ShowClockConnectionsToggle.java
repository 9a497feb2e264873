/*
 * Flips the shared color scheme's SHOW_CLOCK_CONNECTIONS flag on each run. It reads the flag with
 * false as the default, so the first run on an unset value turns it on; always enabled.
 */
package ui.views.toggle;

import ui.frmwork.ColorScheme;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

//Show/Hide clock connectivity
public class ShowClockConnectionsToggle extends ProjectCommand
{
    public ShowClockConnectionsToggle(FloorplanView loadDesignFiles)
    {
        super(loadDesignFiles);
    }

    @Override
    public boolean isAvailable()
    {
        return true;
    }

    @Override
    public void run()
    {
        ColorScheme theColorScheme = ColorScheme.getInstance();
        theColorScheme.setBoolSetting("SHOW_CLOCK_CONNECTIONS", !theColorScheme.getBoolSetting(
            "SHOW_CLOCK_CONNECTIONS", false));
    }

    @Override
    public String getHandlerName()
    {
        // Yields "ShowClockConnectionsToggle", so renaming the class changes the handler name.
        return getClass().getSimpleName();
    }
}

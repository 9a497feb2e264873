/*
 * Opens a SaveLayoutDialog for the tab, centred, whenever the command has a view to pass to it.
 */
package ui.views.commands;

import ui.dlg.SaveLayoutDialog;
import ui.frmwork.cmd.CommandHandler;
import ui.views.PlanaheadTab;

/**
 * Saves the current layout
 */
public class SaveLayoutAsCommand extends CommandHandler
{
    public SaveLayoutAsCommand(PlanaheadTab view)
    {
        super(view);
    }
    
    public boolean isAvailable()
    {
        // Disabled only when the command was built without a view.
        return view != null;
    }

    protected void run()
    {
       new SaveLayoutDialog(view).showCentered();
    }
    
    public String getHandlerName()
    {
        return "SaveLayoutAs";
    }
}

/*
 * Flips the SHOW_DESCRIPTION_AREA boolean in the ColorScheme singleton. A missing value reads as
 * false, so the first run stores true. The command is always visible and available.
 */
package ui.views.commands;

import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.CommandHandler;
import ui.views.PlanaheadTab;

public class ToggleDescriptionAreaAction extends CommandHandler
{

	public ToggleDescriptionAreaAction(PlanaheadTab view)
	{
		super(view);
	}

	@Override
	public boolean isVisibleDefault()
	{
		return true;
	}

	@Override
	public boolean isAvailable()
	{
		return true;
	}

	public void run()
	{
		boolean status = ColorScheme.getInstance().getBooleanValue("SHOW_DESCRIPTION_AREA", false);
		ColorScheme.getInstance().setBooleanValue("SHOW_DESCRIPTION_AREA", !status);
	}

	public String getHandlerName()
	{
		return "toggle_description_area";
	}
}

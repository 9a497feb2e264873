/*
 * Background worker that builds the shared settings dialog ahead of time. It does nothing when a
 * dialog already exists or there is no active window or top view, and it clears its owner's
 * initTask when done.
 */
package ui.views.commands;

import ui.PlanAhead;
import ui.frmwork.BackgroundWorker;

class SettingsInitTask extends BackgroundWorker
{
	final SettingsInitTimer timer;

	public SettingsInitTask(SettingsInitTimer timer)
	{
		super();
		this.timer = timer;
	}

	public Object doInBackground()
	{
		if (VivadoSettingsCommand.settingsDialog != null ||
				PlanAhead.getInstance().getActiveWindow() == null ||
				timer.outer.getTopView() == null)
		{
			return null;
		}
		else
		{
			try
			{
				timer.outer.createSettingsDialog(PlanAhead.getInstance().getActiveWindow(), false);
			}
			catch (Exception ex)
			{
				return null;
			}
			return null;
		}
	}

	public void done()
	{
		// Clearing initTask means openOrFocusSettings no longer waits on this finished worker.
		timer.outer.initTask = null;
	}
}

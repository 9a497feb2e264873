/*
 * Repeating timer that waits until the GUI reports ready, then stops itself and starts a
 * SettingsInitTask to build the settings dialog. It stops without starting any work if a dialog
 * already exists, the Y flag is set, or there is no active window or top view.
 */
package ui.views.commands;

import ui.PlanAhead;
import ui.utils.AppEnvironment;
import ui.utils.timer.ActionTimer;

/** Creates the settings dialog in the background once the GUI is ready.
 */
class SettingsInitTimer extends ActionTimer
{
	final VivadoSettingsCommand outer;

	public SettingsInitTimer(VivadoSettingsCommand outer, int delayMs, boolean repeats, boolean coalesce, String scheduler)
	{
		super(delayMs, repeats, coalesce, scheduler);
		this.outer = outer;
	}

	public void timerActionPerformed()
	{
		if (VivadoSettingsCommand.settingsDialog == null && !AppEnvironment.isFlagY())
		{
			if (!PlanAhead.getInstance().isGuiReady())
				return;
		}
		else
		{
			stop();
			return;
		}

		if (PlanAhead.getInstance().getActiveWindow() == null || outer.getTopView() == null)
		{
			stop();
			return;
		}

		// Stopping before the worker starts keeps the repeating timer from starting a second
		// worker.
		stop();
		outer.initTask = new SettingsInitTask(this);
		outer.initTask.start();
	}
}

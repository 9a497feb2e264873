/*
 * Tests for Sdx users only: ten seconds after start, exits the process with -1 if AppEnvironment
 * reports a non-zero pending status, otherwise disables FrankHelper.
 */
package ui.frank;

import ui.utils.AppEnvironment;
import ui.utils.timer.ActionTimer;

public class SpriteTestTimer {

	public static void startSpriteTestTimer() {
		// in test mode, shut down automatically after a delay
		
		if (!AppEnvironment.isSdxUser()) {
			return;
		}
		
		final int delay = 10 * 1000;
		
		new ActionTimer(delay, true, false, "Vitis Sprite Test Mode Timer") {
			
			@Override
			public void timerActionPerformed() {
				
				if (AppEnvironment.getPendingStatus() != 0) {
					AppEnvironment.printLine("Error encountered in " + AppEnvironment.getProductName());
					AppEnvironment.exitProcess(-1, AppEnvironment.getProductName());
				} else {
					FrankHelper.setEnabled(false);
				}
			}
		};
	}
}

/*
 * Opens the options dialog for the frame's window. If an OptionsDialog owned by that window is
 * already visible, it is brought to the front instead of creating a second one.
 */
package ui.views.commands;

import java.awt.Dialog;
import java.awt.Window;

import ui.PlanAheadTab;
import ui.dlg.strategy.OptionsDialog;
import ui.utils.swing.ComponentUtils;

public class ToolsOptionsAction extends ViewCommand {
    public ToolsOptionsAction(PlanAheadTab planAheadTab) {
        super(planAheadTab);
    }

    public boolean isAvailable() {
        return true;
    }

    public void run() {
        Window w = frame.getWindow();
        for (Dialog d : ComponentUtils.getVisibleOwnedDialogs(w)) {
            // The method returns after raising the first matching dialog, so a new OptionsDialog
            // is built only when none is visible.
            if (d instanceof OptionsDialog) {
                d.toFront();
                return;
            }
        }
        
        OptionsDialog dialog = new OptionsDialog(frame);
        dialog.showCentered();
    }

    public boolean isAllowed() {
        return false;
    }

	public String getHandlerName()
	{
		return "ToolsOptions";
	}
}

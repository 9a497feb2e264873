package ui.views;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import ui.utils.help.QuickHelp;

/**
 * Shows help for a design window and the dialogs over it: the help of the window in front, by
 * its title, as the F1 key asks for it.
 */
public class HelpHandler {

	private final ProjectDesignWindow window;

	public HelpHandler(ProjectDesignWindow window) {
		this.window = window;
	}

	/**
	 * Shows the help of the active window: a dialog's help by the dialog's title, else the help of
	 * the window by its title. Without an active window, the design window's own window is used.
	 */
	public void showHelp() {
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if (active == null) {
			active = window.getParentWindow();
		}
		String topic;
		if (active instanceof Dialog) {
			topic = ((Dialog) active).getTitle();
		} else if (active instanceof Frame) {
			topic = ((Frame) active).getTitle();
		} else {
			topic = active != null ? active.getName() : null;
		}
		QuickHelp.HelpType type = active instanceof Dialog ? QuickHelp.HelpType.DIALOG : QuickHelp.HelpType.WINDOW;
		QuickHelp.sharedInstance().displayDynamicHelp(null, active, topic, type);
	}
}

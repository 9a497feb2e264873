/*
 * Drives the Settings dialog through the Tools menu as a user would, switches the stored default
 * target language between VHDL and Verilog, confirms with OK, then checks both the stored value
 * and the selected button when the dialog is opened again. The dialog fills its buttons and
 * applies presses on the event thread after the request, so openSettings and waitSelected poll
 * with deadlines instead of reading state at once.
 */
package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramUnderTest;
import ui.frmwork.ColorScheme;

/** Tools > Settings opens the settings dialog; a setting changed there is kept after OK and shown again. */
class ToolsSettingsCommandTest {

	@AfterEach
	void closeDialogs() throws Exception {
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void changedTargetLanguageIsKeptAfterOk() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		// Picks whichever language is not stored now, so the test always makes a real change; an
		// unset value is not "VHDL", so VHDL is picked.
		String other = "VHDL".equals(ColorScheme.getInstance().getStringSetting("DEFAULT_TARGET_LANGUAGE", "")) ? "Verilog" : "VHDL";

		Dialog settings = openSettings(window);
		ProgramUnderTest.press(settings, other);
		waitSelected(settings, other);
		ProgramUnderTest.press(settings, "OK");
		// OK closes the dialog later; the setting is read only once it is gone, or after 20
		// seconds.
		long end = System.currentTimeMillis() + 20000;
		while (ProgramUnderTest.onEdt(settings::isShowing) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(other, ColorScheme.getInstance().getStringSetting("DEFAULT_TARGET_LANGUAGE", ""));

		Dialog again = openSettings(window);
		assertTrue(ProgramUnderTest.onEdt(() -> ProgramUnderTest.button(again, other).isSelected()));
		ProgramUnderTest.press(again, "Cancel");
	}

	private static Dialog openSettings(AppWindow window) throws Exception {
		JMenuItem item = ProgramUnderTest.onEdt(() -> ProgramUnderTest.item(ProgramUnderTest.menu(window, "Tools"), "Settings..."));
		ProgramUnderTest.later(item::doClick);
		Dialog settings = ProgramUnderTest.waitForDialog("Settings");
		long end = System.currentTimeMillis() + 20000;
		// The dialog may show before its contents exist, so the VHDL button is polled for as the
		// sign it is filled.
		while (ProgramUnderTest.onEdt(() -> ProgramUnderTest.button(settings, "VHDL")) == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		return settings;
	}

	private static void waitSelected(Dialog settings, String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Returns once the pressed button reads as selected, or after 10 seconds, letting the
		// press take effect before OK.
		while (!ProgramUnderTest.onEdt(() -> ProgramUnderTest.button(settings, text).isSelected()) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
	}
}

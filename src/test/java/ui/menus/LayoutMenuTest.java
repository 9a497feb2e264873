/*
 * Drives the Layout menu through the ProgramUnderTest helpers. The save item is clicked through
 * later, and the test waits for the Save Layout As dialog by its title. On the event thread it
 * then fills the name field and presses OK. Once the dialog is gone, the item named after the
 * layout is clicked, the main view's layout key must equal the name, and Reset Layout runs last.
 */
package ui.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramUnderTest;

/** The Layout menu saves the window's layout under a name, switches to it and resets the layout. */
class LayoutMenuTest {

	@AfterEach
	void closeDialogs() throws Exception {
		// Closes any dialog left open, such as Save Layout As when the test fails before OK, so it
		// does not stay up for the next test.
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void layoutSavedUnderANameIsListedAndApplied() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		// nanoTime makes the name unique per run, so a layout saved by an earlier run cannot
		// already be listed under it.
		String name = "layout" + System.nanoTime();
		ProgramUnderTest.later(() -> ProgramUnderTest.item(ProgramUnderTest.menu(window, "Layout"), "Save Layout As...").doClick());
		Dialog save = ProgramUnderTest.waitForDialog("Save Layout As");
		JTextField field = ProgramUnderTest.onEdt(() -> ProgramUnderTest.find(save, JTextField.class, "name"));
		assertNotNull(field);
		ProgramUnderTest.onEdt(() -> {
			// typed as a user types it
			field.setText(name);
			// setText sends no key event, so the field's key listeners are called by hand;
			// listeners that react only to typed keys would otherwise not run.
			for (KeyListener l : field.getKeyListeners()) {
				l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
			}
			return null;
		});
		ProgramUnderTest.press(save, "OK");
		// Polls every 100 ms for at most ten seconds until the dialog stops showing; a timeout is
		// not a failure here, the item lookup below fails instead.
		long end = System.currentTimeMillis() + 10000;
		while (ProgramUnderTest.onEdt(save::isShowing) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}

		JMenuItem saved = ProgramUnderTest.onEdt(() -> ProgramUnderTest.item(ProgramUnderTest.menu(window, "Layout"), name));
		assertNotNull(saved);
		ProgramUnderTest.onEdt(() -> {
			saved.doClick();
			return null;
		});
		assertEquals(name, ProgramUnderTest.onEdt(() -> window.getMainView().getLayoutKey()));
		ProgramUnderTest.onEdt(() -> {
			// Reset Layout runs last so the window does not stay on the saved layout for the tests
			// after this one.
			ProgramUnderTest.item(ProgramUnderTest.menu(window, "Layout"), "Reset Layout").doClick();
			return null;
		});
	}
}

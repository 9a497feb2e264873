package ui.views.ipcommands;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramUnderTest;

/** Manage IP on the welcome page offers a new IP location, whose wizard opens from the main view's handler. */
class NewIpLocationHandlerTest {

	@AfterEach
	void closeDialogs() throws Exception {
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void manageIpOpensTheNewIpLocationWizard() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		ProgramUnderTest.press(window, "Manage IP");
		JMenuItem item = null;
		long end = System.currentTimeMillis() + 10000;
		while (item == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			item = ProgramUnderTest.onEdt(() -> {
				for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
					for (MenuElement sub : e.getSubElements()) {
						if (sub instanceof JMenuItem && "New IP Location".equals(((JMenuItem) sub).getText())) {
							return (JMenuItem) sub;
						}
					}
				}
				return null;
			});
		}
		assertNotNull(item);
		JMenuItem newLocation = item;
		ProgramUnderTest.later(newLocation::doClick);
		ProgramUnderTest.waitFor("ui.dlg.compatible.NewIpLocationWizard", "New IP Location");
	}
}

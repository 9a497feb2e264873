package ui.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ui.ProgramStart.onEdt;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProgramUnderTest;
import ui.utils.check.FileUtils3;

/**
 * File > Open Recent Project follows the recent list each time File opens, in the same session:
 * disabled while the list holds only the open project, enabled with the project once it closed.
 */
class RecentMenusTest {

	@Test
	void openRecentProjectIsEnabledWithTheProjectOfTheSession() throws Exception {
		ProgramStart.start();
		assertFalse(onEdt(() -> recentProjects().isEnabled()));

		ProgramStart.closeProject();
		JMenu recent = onEdt(RecentMenusTest::recentProjects);
		assertTrue(onEdt(recent::isEnabled));
		assertEquals(FileUtils3.normalizePath(ProgramStart.started.getCanonicalPath()), onEdt(() -> recent.getItem(0).getText()));
	}

	/** File > Open Recent Project as the user finds it on opening File; its own listeners are not run. */
	private static JMenu recentProjects() {
		return (JMenu) ProgramUnderTest.item(ProgramUnderTest.menu(ProgramStart.window(), "File"), "Open Recent Project");
	}
}

/*
 * Checks the menu bar shown before any project opens, all in one event-thread call. File > New
 * Project is visible and enabled, and its command button's handler is the same object the main
 * view finds for NEW_PROJECT. Close Project is absent, and Tools, Layout and Help each carry their
 * expected item.
 */
package ui.menus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramUnderTest;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandButton;
import ui.frmwork.cmd.StandardCommand;

/** Before a project is open the menus are bound to the main view's handlers and show as they say. */
class MainMenuTest {

	@Test
	void menusOfTheWelcomePageRunTheMainViewsHandlers() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		ProgramUnderTest.onEdt(() -> {
			JMenu file = ProgramUnderTest.menu(window, "File");
			JMenuItem newProject = ProgramUnderTest.item(file, "New Project");
			assertTrue(newProject.isVisible() && newProject.isEnabled());
			// The menu manager's commands are keyed by the id's full name, so the lookup uses
			// getFullName.
			CommandButton button = window.getMenuManager().getCommands().get(CommandId.NEW_PROJECT.getFullName());
			assertSame(window.getMainView().findCommand(CommandId.NEW_PROJECT), button.getHandler());
			// a command no view handles is not shown
			assertNull(ProgramUnderTest.item(file, "Close Project"));

			assertNotNull(ProgramUnderTest.item(ProgramUnderTest.menu(window, "Tools"), StandardCommand.SETTINGS.getLabel()));
			assertNotNull(ProgramUnderTest.item(ProgramUnderTest.menu(window, "Layout"), StandardCommand.SAVE_LAYOUT_AS.getLabel()));
			assertNotNull(ProgramUnderTest.item(ProgramUnderTest.menu(window, "Help"), "Documentation and Tutorials"));
			// The checks above assume the welcome state; this confirms the main view still has no
			// project open.
			assertFalse(window.getMainView().isProjectOpen());
			return null;
		});
	}
}

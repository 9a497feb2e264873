/*
 * Writes a minimal project file into a temporary folder, opens it through the main view and closes
 * it again. It then searches the welcome page and the File menu for the file's normalized
 * canonical path. The open is posted with later, and the test waits for the project's name before
 * closing it on the event thread. A polling loop then waits up to 30 seconds for the window to
 * drop its project. The lists helper walks the component tree recursively for a showing JList
 * holding the path.
 */
package ui.menus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramUnderTest;
import ui.bdcmd.ProjectCommands;
import ui.utils.check.FileUtils3;

/** A project once opened is offered again by the welcome page and File > Open Recent Project. */
class RecentProjectsMenuTest {

	@Test
	void openedProjectIsOfferedByTheWelcomePageAndTheFileMenu() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		File xpr = new File(Files.createTempDirectory("recent").toFile(), "recent1.xpr");
		Files.write(xpr.toPath(), "<Project Version=\"7\" Name=\"recent1\" Part=\"gp10-cs144-1\"/>".getBytes(StandardCharsets.UTF_8));
		// Both checks compare against this canonical, normalized form, so links in the temporary
		// folder's path or its separators do not cause a mismatch.
		String path = FileUtils3.normalizePath(xpr.getCanonicalPath());

		ProgramUnderTest.later(() -> window.getMainView().openProjectNoList(xpr.getPath()));
		ProgramUnderTest.waitFor("ui.MainWindow$1", "recent1");
		ProgramUnderTest.onEdt(() -> {
			ProjectCommands.closeProject(window.getProject(), true);
			return null;
		});
		long end = System.currentTimeMillis() + 30000;
		// The loop does not fail on timeout; a project still open shows up instead as the
		// assertions below failing.
		while (ProgramUnderTest.onEdt(() -> window.getProject() != null) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}

		assertTrue(ProgramUnderTest.onEdt(() -> lists(window, path)), "welcome page");
		assertTrue(ProgramUnderTest.onEdt(() -> {
			JMenu recent = (JMenu) ProgramUnderTest.item(ProgramUnderTest.menu(window, "File"), "Open Recent Project");
			for (int i = 0; i < recent.getItemCount(); i++) {
				JMenuItem item = recent.getItem(i);
				// the path, or its clipped label with the path as tool tip
				if (item != null && (path.equals(item.getText()) || path.equals(item.getToolTipText()))) {
					return true;
				}
			}
			return false;
		}), "File menu");
	}

	/** Whether a list shown in the container holds the path. */
	private static boolean lists(Container c, String path) {
		for (Component child : c.getComponents()) {
			if (child instanceof JList && child.isShowing()) {
				JList<?> list = (JList<?>) child;
				for (int i = 0; i < list.getModel().getSize(); i++) {
					if (path.equals(String.valueOf(list.getModel().getElementAt(i)))) {
						return true;
					}
				}
			}
			// Every child container is searched, JList included, so a list nested at any depth is
			// found.
			if (child instanceof Container && lists((Container) child, path)) {
				return true;
			}
		}
		return false;
	}
}

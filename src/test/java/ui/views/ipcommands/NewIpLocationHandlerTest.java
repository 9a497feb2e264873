/*
 * Drives the welcome page's Manage IP menu in the shared running window and checks the project
 * that results. Both tests reach their menu item through manageIp, which presses Manage IP and
 * polls the menu selection path until an item with the wanted text shows. The first test walks New
 * IP Location, replaces the default part through Select Device and types a temporary folder. The
 * second writes a minimal project file into a folder and picks that folder. Each test waits for
 * the expected engine command, then checks the open project's file, its IP-only flag and the frame
 * title; dialogs left open go to ProgramUnderTest.closeDialogs after each test.
 */
package ui.views.ipcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramStart;
import ui.ProgramUnderTest;
import ui.dlg.base.FilePathField;
import ui.dlg.chooser.FileDialogs;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Manage IP on the welcome page: New IP Location offers the default part, takes the part picked
 * in Select Device and makes the IP location on it, whose project opens; Open IP Location opens such a location again.
 */
class NewIpLocationHandlerTest {

	@AfterEach
	void closeDialogs() throws Exception {
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void newIpLocationMakesTheLocationOnThePickedPartAndOpensIt() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		// The item's doClick is handed to ProgramUnderTest.later, and the wizard is then awaited
		// by its class name and title.
		ProgramUnderTest.later(manageIp(window, "New IP Location")::doClick);
		Window wizard = ProgramUnderTest.waitFor("ui.dlg.compatible.NewIpLocationWizard", "New IP Location");
		ProgramUnderTest.press(wizard, "Next >");
		// A FilePathField appears only after Next >, so its presence marks the location page as
		// showing before the part field is read.
		ProgramStart.waitFor(() -> ProgramUnderTest.find(wizard, FilePathField.class, "") != null);
		// The default part carries the suffix " (active)", which a picked part does not, as the
		// wait after Select Device shows.
		assertEquals("gp10-cs144-1 (active)", ProgramUnderTest.onEdt(() -> ProgramUnderTest.find(wizard, ResourceTextField.class, "NewIPProjectWizard_PART").getText()));
		// Part "...": the part picked in Select Device is the location's.
		ProgramUnderTest.later(() -> ProgramUnderTest.find(wizard, BrowseButton.class, "NewIPProjectWizard_PART").doClick());
		ProgramUnderTest.pickPart("gp25-fg256-1");
		// A wait rather than an assertion, since the field gets its text only after Select Device
		// has closed.
		ProgramStart.waitFor(() -> "gp25-fg256-1".equals(ProgramUnderTest.find(wizard, ResourceTextField.class, "NewIPProjectWizard_PART").getText()));

		// An empty temporary folder, so the wizard makes its project beneath it.
		File location = Files.createTempDirectory("ip-location").toFile();
		// The path goes into the field's editor on the EDT; onEdt takes a callable with a result,
		// hence the return null.
		ProgramUnderTest.onEdt(() -> {
			ProgramUnderTest.find(wizard, FilePathField.class, "").getEditor().setText(location.getPath());
			return null;
		});
		ProgramUnderTest.press(wizard, "Finish");
		// The wizard's project lies at manage_ip_project/manage_ip_project.xpr under the chosen
		// location.
		File project = new File(location, "manage_ip_project/manage_ip_project.xpr");
		// The expected text uses the canonical path of the project's folder, followed by the
		// picked part and -force.
		ProgramUnderTest.waitForEngine("create_project manage_ip_project " + project.getParentFile().getCanonicalPath() + " -part gp25-fg256-1 -force");
		// Both must hold: a project state exists and the wizard no longer shows.
		ProgramStart.waitFor(() -> window.getProjectState() != null && !wizard.isShowing());
		ProgramStart.idle();

		// The .xpr must exist on disk and be the open project's file, marked IP-only, with the
		// frame title ending in its name.
		assertTrue(project.isFile());
		assertEquals(project.getCanonicalPath(), ProgramStart.project().getFileName());
		assertTrue(ProgramUnderTest.onEdt(() -> window.getProjectState().isIpOnlyProject()));
		assertTrue(ProgramUnderTest.onEdt(() -> window.getFrame().getTitle()).endsWith(" - manage_ip_project"));
		// Any log text containing Exception fails the test, and the whole log becomes the failure
		// message.
		assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
	}

	@Test
	void openIpLocationOpensItsProject() throws Exception {
		File location = Files.createTempDirectory("ip-location").toFile();
		File project = new File(location, "manage_ip_project/manage_ip_project.xpr");
		// The file sits at the same relative path that New IP Location makes, so only its folder
		// is given to the chooser.
		project.getParentFile().mkdirs();
		Files.write(project.toPath(), "<Project Version=\"7\" Name=\"manage_ip_project\" Part=\"gp10-cs144-1\"/>\n".getBytes(StandardCharsets.UTF_8));
		AppWindow window = ProgramUnderTest.window();
		ProgramUnderTest.later(manageIp(window, "Open IP Location")::doClick);
		Window chooser = ProgramUnderTest.waitForDialog("Select IP Location");
		ProgramUnderTest.onEdt(() -> {
			FileDialogs.folderChooser.setSelectedFile(location);
			return null;
		});
		ProgramUnderTest.press(chooser, "Select");
		// Here the expected command uses getPath, not the canonical path as in the first test.
		ProgramUnderTest.waitForEngine("open_project " + project.getPath());
		ProgramStart.waitFor(() -> window.getProjectState() != null);
		ProgramStart.idle();

		assertEquals(project.getCanonicalPath(), ProgramStart.project().getFileName());
		assertTrue(ProgramUnderTest.onEdt(() -> window.getProjectState().isIpOnlyProject()));
		assertTrue(ProgramUnderTest.onEdt(() -> window.getFrame().getTitle()).endsWith(" - manage_ip_project"));
	}

	/** The item of the menu that Manage IP on the welcome page opens. */
	private static JMenuItem manageIp(AppWindow window, String text) throws Exception {
		// Pressing Manage IP shows a menu, whose items are found through the menu selection path.
		ProgramUnderTest.press(window, "Manage IP");
		JMenuItem item = null;
		// Polls for up to 10000 ms, one try every 100 ms, so about 100 tries.
		long end = System.currentTimeMillis() + 10000;
		while (item == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			// The selection path is read on the EDT, and each element's sub-elements are searched
			// for a JMenuItem whose text equals the wanted one.
			item = ProgramUnderTest.onEdt(() -> {
				for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
					for (MenuElement sub : e.getSubElements()) {
						if (sub instanceof JMenuItem && text.equals(((JMenuItem) sub).getText())) {
							return (JMenuItem) sub;
						}
					}
				}
				return null;
			});
		}
		// If the item never showed within the 10 s, item is still null and the test fails here.
		assertNotNull(item);
		return item;
	}
}

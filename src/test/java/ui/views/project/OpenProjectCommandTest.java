/*
 * Opens files through the Open Project command's chooser. choose runs the command, waits for the
 * Open Project dialog and selects and approves a file in its JFileChooser. A text file is tried
 * first and its refusal dialog disposed; then a minimal .xpr in the same temporary folder must
 * reach the engine as open_project and open a window titled made1, after which the project is
 * closed.
 */
package ui.views.project;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramUnderTest;
import ui.bdcmd.ProjectCommands;
import ui.frmwork.CommandId;

/** Open Project takes a project file from the chooser: other files are refused, a project file goes to the engine. */
class OpenProjectCommandTest {

	@AfterEach
	void closeDialogs() throws Exception {
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void textFileIsRefusedAndProjectFileIsOpenedByTheEngine() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		File dir = Files.createTempDirectory("open").toFile();
		File text = new File(dir, "notes.txt");
		Files.write(text.toPath(), "notes".getBytes(StandardCharsets.UTF_8));
		File xpr = new File(dir, "made1.xpr");
		// A single Project element, with version, name and part only.
		Files.write(xpr.toPath(), "<Project Version=\"7\" Name=\"made1\" Part=\"gp10-cs144-1\"/>".getBytes(StandardCharsets.UTF_8));

		choose(window, text);
		ProgramUnderTest.waitForDialog("Unsupported Project File Type").dispose();

		choose(window, xpr);
		ProgramUnderTest.waitForEngine("open_project " + xpr.getPath());
		// Waits for a window of class ui.MainWindow$1 titled made1.
		ProgramUnderTest.waitFor("ui.MainWindow$1", "made1");
		assertTrue(ProgramUnderTest.onEdt(() -> window.getProject() != null));
		ProgramUnderTest.onEdt(() -> {
			ProjectCommands.closeProject(window.getProject(), true);
			return null;
		});
	}

	/** Runs File > Open Project as the welcome page does and picks the file in its chooser. */
	private static void choose(AppWindow window, File file) throws Exception {
		// execute goes through later, so this thread can wait for the chooser that it opens.
		ProgramUnderTest.later(() -> window.getMainView().findCommand(CommandId.OPEN_PROJECT).execute());
		Dialog chooser = ProgramUnderTest.waitForDialog("Open Project");
		JFileChooser files = ProgramUnderTest.onEdt(() -> ProgramUnderTest.find(chooser, JFileChooser.class, ""));
		assertNotNull(files);
		// Selecting and approving happen in one task.
		ProgramUnderTest.later(() -> {
			files.setSelectedFile(file);
			files.approveSelection();
		});
	}
}

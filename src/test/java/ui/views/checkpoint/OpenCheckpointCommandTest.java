/*
 * Drives Open Checkpoint through its file chooser with a small .dcp file in a fresh temporary
 * folder, then checks the outcome in two cases. In the first, the engine receives open_checkpoint
 * with the file's path and the normalized path appears among the recent checkpoints. In the
 * second, with a project open, the close-project question is dismissed by its close button;
 * neither the engine command nor the recent entry may appear, and the project stays open.
 * Executing the command and approving the chooser are queued with later, so the test thread stays
 * free to wait for the dialogs they open.
 */
package ui.views.checkpoint;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.AppWindow;
import ui.PlanAhead;
import ui.ProgramStart;
import ui.ProgramUnderTest;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.utils.check.FileUtils3;

/** Open Checkpoint hands the chosen checkpoint to the engine and lists it under the recent checkpoints. */
class OpenCheckpointCommandTest {

	@AfterEach
	void closeDialogs() throws Exception {
		// Closes dialogs a failed test left open, so they cannot block the next test.
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void chosenCheckpointIsReadByTheEngineAndRemembered() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		// Each test uses its own folder and file name, so a recent-checkpoint entry made by one
		// test cannot satisfy or spoil the other.
		File dcp = new File(Files.createTempDirectory("dcp").toFile(), "design1.dcp");
		Files.write(dcp.toPath(), new byte[] { 'P', 'K' });

		ProgramUnderTest.later(() -> window.getMainView().findCommand(CommandId.OPEN_CHECKPOINT).execute());
		Dialog chooser = ProgramUnderTest.waitForDialog("Open Checkpoint");
		JFileChooser files = ProgramUnderTest.onEdt(() -> ProgramUnderTest.find(chooser, JFileChooser.class, ""));
		assertNotNull(files);
		ProgramUnderTest.later(() -> {
			files.setSelectedFile(dcp);
			files.approveSelection();
		});

		ProgramUnderTest.waitForEngine("open_checkpoint " + dcp.getPath());
		// The recent list may change after the engine command, so it is polled every 100 ms for up
		// to 10 seconds; the assertion after the loop reports a missed deadline.
		long end = System.currentTimeMillis() + 10000;
		while (!PlanAhead.getInstance().getUiStateStore().getRecentCheckpoints().contains(FileUtils3.normalizePath(dcp.getPath()))
				&& System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(PlanAhead.getInstance().getUiStateStore().getRecentCheckpoints().contains(FileUtils3.normalizePath(dcp.getPath())));
	}

	@Test
	void closingTheCloseProjectQuestionOpensNoCheckpoint() throws Exception {
		ProjectWindowJobs.designWindow();
		AppWindow window = ProgramStart.window();
		File dcp = new File(Files.createTempDirectory("dcp").toFile(), "design2.dcp");
		Files.write(dcp.toPath(), new byte[] { 'P', 'K' });

		ProgramUnderTest.later(() -> window.getMainView().findCommand(CommandId.OPEN_CHECKPOINT).execute());
		Dialog chooser = ProgramUnderTest.waitForDialog("Open Checkpoint");
		JFileChooser files = ProgramUnderTest.onEdt(() -> ProgramUnderTest.find(chooser, JFileChooser.class, ""));
		assertNotNull(files);
		ProgramUnderTest.later(() -> {
			files.setSelectedFile(dcp);
			files.approveSelection();
		});

		// The user closes the "close the open project?" question with the window's close button.
		Dialog question = ProgramUnderTest.waitForDialog("Open a Checkpoint");
		// A WINDOW_CLOSING event acts like the title-bar close button instead of pressing either
		// answer.
		ProgramUnderTest.later(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
		ProgramStart.waitFor(() -> !question.isShowing());
		ProgramStart.idle();

		// The last engine command must not be this file's open_checkpoint, and a non-null
		// ProgramStart.project() shows the open project was kept.
		assertFalse(("open_checkpoint " + dcp.getPath()).equals(EngineStore.lastCommand()));
		assertFalse(PlanAhead.getInstance().getUiStateStore().getRecentCheckpoints().contains(FileUtils3.normalizePath(dcp.getPath())));
		assertNotNull(ProgramStart.project());
	}
}

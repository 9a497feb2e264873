/*
 * Checks that Restore Settings with every row checked, confirmed with Yes, deletes the preferences
 * file. Before running, the test saves the file's bytes and the ColorScheme.autoSave flag. If no
 * file exists, it writes a minimal one so that the deletion can be seen. After each test, putBack
 * restores both. The option panes are answered in order: Yes to confirm, then OK.
 */
package ui.dlg.settings;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.ProgramUnderTest;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;

/**
 * Restore Settings with every row checked, confirmed with Yes: the preferences file is gone, so the
 * next start comes up with the factory settings.
 */
class RestoreSettingsDialogTest {

	/**
	 * These are the settings file's bytes before the test, or null when there was no file; putBack
	 * either writes them back or deletes the file.
	 */
	private byte[] saved;
	private boolean autoSave;

	@AfterEach
	void putBack() throws Exception {
		ProgramUnderTest.closeDialogs();
		File settings = new File(AppEnvironment.getSettingsFilePath());
		if (saved != null) {
			Files.write(settings.toPath(), saved);
		} else {
			settings.delete();
		}
		// Puts back the flag read at the start of the test.
		ColorScheme.autoSave = autoSave;
	}

	@Test
	void allCheckedRestoreDeletesSettingsFile() throws Exception {
		// Read first so that putBack can restore it.
		autoSave = ColorScheme.autoSave;
		File settings = new File(AppEnvironment.getSettingsFilePath());
		if (settings.exists()) {
			saved = Files.readAllBytes(settings.toPath());
		} else {
			// A minimal file is written when none exists, so its disappearance shows that the
			// restore deleted it.
			settings.getParentFile().mkdirs();
			Files.write(settings.toPath(), "<settings/>".getBytes());
		}

		JDialog owner = ProgramUnderTest.onEdt(() -> new JDialog());
		RestoreSettingsDialog dialog = ProgramUnderTest.onEdt(() -> new RestoreSettingsDialog(owner));
		// The dialog is shown later on the event thread, so the test thread is not held while it
		// is up.
		ProgramUnderTest.later(() -> dialog.setVisible(true));
		// OK is pressed only once it shows and is enabled.
		waitUntil(() -> ProgramUnderTest.onEdt(() -> {
			AbstractButton ok = ProgramUnderTest.button(dialog, "OK");
			return ok != null && ok.isEnabled();
		}));
		ProgramUnderTest.press(dialog, "OK");

		pressInOptionPane("Yes");
		// After Yes, a second pane with OK must be dismissed before the dialog closes.
		pressInOptionPane("OK");
		waitUntil(() -> ProgramUnderTest.onEdt(() -> !dialog.isShowing()));

		assertFalse(settings.exists());
	}

	/** Waits for the showing option pane that has the button, then presses it. */
	private static void pressInOptionPane(String text) throws Exception {
		waitUntil(() -> ProgramUnderTest.onEdt(() -> {
			JDialog pane = HOptionPane.getDialog();
			return pane != null && pane.isShowing() && ProgramUnderTest.button(pane, text) != null;
		}));
		JDialog pane = ProgramUnderTest.onEdt(HOptionPane::getDialog);
		ProgramUnderTest.press(pane, text);
		// Waits for the pane to close, so the next call cannot find this same pane again.
		waitUntil(() -> ProgramUnderTest.onEdt(() -> !pane.isShowing()));
	}

	/**
	 * Polls the condition in a busy loop until it returns true, throwing an AssertionError once 30
	 * seconds have passed. An exception thrown by the condition ends the wait at once.
	 */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30_000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.onSpinWait();
		}
	}
}

package ui.views.project;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramUnderTest;
import ui.utils.swing.textfield.ResourceTextField;

/** Create Project on the welcome page opens the new project wizard, whose name page checks the name. */
class NewProjectCommandTest {

	@AfterEach
	void closeDialogs() throws Exception {
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void createProjectLinkOpensTheWizardWhichRefusesBadNames() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		ProgramUnderTest.press(window, "Create Project");
		Dialog wizard = ProgramUnderTest.waitForDialog("New Project");
		ProgramUnderTest.press(wizard, "Next >");
		ResourceTextField name = waitForNameField(wizard);

		// an ASCII name with a character that Tcl scripts cannot take gets the wizard's own message
		ProgramUnderTest.onEdt(() -> {
			name.setText("bad name!");
			return null;
		});
		ProgramUnderTest.press(wizard, "Next >");
		Dialog message = ProgramUnderTest.waitForDialog("Illegal Characters");
		ProgramUnderTest.onEdt(() -> {
			message.dispose();
			// an empty name leaves no way on
			name.setText("");
			return null;
		});
		assertFalse(ProgramUnderTest.onEdt(() -> ProgramUnderTest.button(wizard, "Next >").isEnabled()));

		// a good name in a made folder leads to the next page
		JTextField location = ProgramUnderTest.onEdt(() -> ProgramUnderTest.find(wizard, JTextField.class, "CHOOSE_PROJECT_LOCATION"));
		assertNotNull(location);
		String folder = java.nio.file.Files.createTempDirectory("projects").toString();
		ProgramUnderTest.onEdt(() -> {
			name.setText("demo1");
			location.setText(folder);
			return null;
		});
		ProgramUnderTest.press(wizard, "Next >");
		ProgramUnderTest.waitForDialog("New Project");
		long end = System.currentTimeMillis() + 10000;
		while (ProgramUnderTest.onEdt(() -> name.isShowing()) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(ProgramUnderTest.onEdt(() -> ProgramUnderTest.button(wizard, "< Back").isEnabled() && !name.isShowing()));
	}

	private static ResourceTextField waitForNameField(Dialog wizard) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		ResourceTextField field = null;
		while (field == null && System.currentTimeMillis() < end) {
			field = ProgramUnderTest.onEdt(() -> ProgramUnderTest.find(wizard, ResourceTextField.class, "PROJECT_NAME"));
			Thread.sleep(100);
		}
		assertNotNull(field);
		return field;
	}
}

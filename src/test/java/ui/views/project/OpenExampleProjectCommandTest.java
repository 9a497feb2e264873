/*
 * Presses the welcome page's Open Example Project link in the shared window, waits for the dialog
 * with that title and checks its class. Dialogs left open go to ProgramUnderTest.closeDialogs
 * after the test.
 */
package ui.views.project;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramUnderTest;
import ui.dlg.project.example.ExampleProjectWizard;

/** Open Example Project on the welcome page opens the example project wizard. */
class OpenExampleProjectCommandTest {

	@AfterEach
	void closeDialogs() throws Exception {
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void openExampleProjectLinkOpensTheWizard() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		ProgramUnderTest.press(window, "Open Example Project");
		Dialog wizard = ProgramUnderTest.waitForDialog("Open Example Project");
		// A dialog with that title but of another class fails here.
		assertTrue(wizard instanceof ExampleProjectWizard);
	}
}

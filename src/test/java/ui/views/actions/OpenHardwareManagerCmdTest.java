package ui.views.actions;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramUnderTest;

/** Open Hardware Manager on the welcome page has the engine open the hardware manager. */
class OpenHardwareManagerCmdTest {

	@AfterEach
	void closeDialogs() throws Exception {
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void hardwareManagerLinkOpensTheHardwareManagerInTheEngine() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		ProgramUnderTest.press(window, "Open Hardware Manager");
		ProgramUnderTest.waitForEngine("open_hw_manager");
	}
}

package ui.views.gettingstarted;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramUnderTest;

/** The Learning Center links of the welcome page hand their address on to be shown in a browser. */
class LearningCenterTest {

	@AfterEach
	void closeDialogs() throws Exception {
		ProgramUnderTest.closeDialogs();
	}

	@Test
	void documentationLinkHandsTheAddressToTheBrowser() throws Exception {
		AppWindow window = ProgramUnderTest.window();
		ProgramUnderTest.press(window, "Documentation and Tutorials");
		ProgramUnderTest.waitForEngine("open_html https://www.acme.example/support/documentation/");
	}
}

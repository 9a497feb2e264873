package ui.dlg.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ui.utils.swing.border.HeaderLabel;

/** A command line panel shows the title it is given above its field. */
class CommandLinePanelTest {

	@Test
	void borderTitleIsShownOnAFreshPanel() {
		CommandLinePanel panel = new CommandLinePanel();
		panel.setBorderTitle("Tcl Command", null);
		assertEquals("Tcl Command", ((HeaderLabel) panel.getBorder()).getTitle());
	}
}
